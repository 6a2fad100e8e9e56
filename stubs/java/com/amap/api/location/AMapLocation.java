/*
 * A fix built from a Location reads as successful: error code 0, text success and empty address
 * parts until package code sets them.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK (not served by Maven Central): a fix with its address parts,
 * or an error code (0 means success) and its text.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String address = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String poiName = "";

    public AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(String address, String province, String city, String district, String poiName) {
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.poiName = poiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1 GPS, 5 Wi-Fi/network. */
    public int getLocationType() {
        return "gps".equals(getProvider()) ? 1 : 5;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getPoiName() {
        return poiName;
    }
}
