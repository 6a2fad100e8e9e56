/*
 * Wraps a map-SDK location client to get a single low-power position fix and pass it to one
 * registered listener. getLocationUtils returns one shared instance. Callers register a
 * MyOnLocationChangedListener and then call startLocation. The SDK calls back onLocationChanged,
 * which forwards the success or the failure to that listener. stopLocation halts the current
 * client, while destroyLocation releases it and clears both the client and option fields, so
 * getLocationClient returns null until the next start.
 */
package com.ixmenix.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationUtils implements AMapLocationListener {
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Volatile so that the double-checked lock in getLocationUtils never hands another thread a
     * half-built instance.
     */
    public static volatile LocationUtils sLocationUtils;
    private Context mContext;
    private static final int WRITE_COARSE_LOCATION_REQUEST_CODE=1;
    /**
     * Only one listener is held, and setting a new one replaces the old. While it is null,
     * successful fixes are dropped and failures are only logged.
     */
    private MyOnLocationChangedListener mMyOnLocationChangedListener;

    private LocationUtils(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to the
        // caller's Activity.
        mContext = context.getApplicationContext();
    }


    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static LocationUtils getLocationUtils(Context context) {
        if (sLocationUtils == null) {
            synchronized (LocationUtils.class) {
                if (sLocationUtils == null) {
                    sLocationUtils = new LocationUtils(context.getApplicationContext());
                }
            }
        }
        return sLocationUtils;
    }

    public void setMyOnLocationChangedListener(MyOnLocationChangedListener myOnLocationChangedListener) {
        mMyOnLocationChangedListener = myOnLocationChangedListener;
    }

    /**
     * 开启位置信息
     */
    public void startLocation() {
        // A client from an earlier start is destroyed before the new one replaces it.
        destroyLocation();
        //初始化AMapLocationClient,并绑定监听
        mLocationClient = new AMapLocationClient(mContext);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);//设置是否返回最新定位请求的地理位置信息。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//定位模式，选择的是低功耗定位模式。
        //间隔定位的时间
        mLocationOption.setInterval(3000);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 关闭位置信息
     */
    public void stopLocation() {
        // 停止定位
        if (mLocationClient != null) {
            // Stops requests but keeps the client object; the next startLocation destroys it and
            // builds a fresh one anyway.
            mLocationClient.stopLocation();
        }
    }

    /**
     * 销毁位置信息
     */
    public void destroyLocation() {
        // 销毁定位
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * 获取当前定位对象
     */
    public AMapLocationClient getLocationClient() {
        return mLocationClient;
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 is the success case. Any other code goes to onLocationFailed
            // along with the SDK's message, and is also written to the error log.
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();//获取当前定位结果来源
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                if (mMyOnLocationChangedListener != null) {
                    mMyOnLocationChangedListener.onLocationChanged(aMapLocation);
                }
            } else {
                //定位失败
                if (mMyOnLocationChangedListener != null) {
                    mMyOnLocationChangedListener.onLocationFailed(aMapLocation.getErrorCode(),aMapLocation.getErrorInfo());
                }
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    public interface MyOnLocationChangedListener {
        void onLocationChanged(AMapLocation aMapLocation);
        void onLocationFailed(int errorCode,String errorInfo);
    }
}
