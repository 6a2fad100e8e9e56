/*
 * Holds one record of values named like NM_LONGITUDE, NM_SPEED, Mileage and Text1 to Text5, nearly
 * all kept as strings. The class offers getters only: nothing in it assigns a field, so every
 * value keeps its Java default (null for strings, 0 for ints) unless it is set from outside these
 * methods. Being Serializable, instances can be written with Java object serialization.
 */
package com.ixmenix.pojo;

import java.io.Serializable;

public class GPSInfo implements Serializable{
    private String ID_SEQ;
    private String ID_SIM;
    /**
     * Kept as an int, while StrState below is a separate string that is never derived from this
     * value.
     */
    private int NM_STATE;
    private String DT_GPSDATETIME;
    /**
     * Coordinates are strings, so callers must parse them before any arithmetic; nm_prilongitude
     * and nm_prilatitude are separate fields and never change with these.
     */
    private String NM_LONGITUDE;
    private String NM_LATITUDE;
    private String NM_HEIGHT;
    private String NM_SPEED;
    private String NM_DIRECTION;
    
    /**
     * An int, so absent data reads as 0, not null.
     */
    private int IN_EFF;
    private String nm_prilongitude;
    private String nm_prilatitude;
    
    private String OBDSpeed;
    private String Mileage;
    private String RunOneMileage;
    private String HourOilWare;
    private String MileageOilWare;
    
    private String OBDFlagID;
    private String OBDFlagValue;
    private String Cells;
    private String Wifis;
    /**
     * Also an int, so a missing value reads as 0.
     */
    private int BoxVol;
    private String Text1;
    private String Text2;
    private String Text3;
    private String Text4;
    private String Text5;
    
    private String Address;
    private String StrState;
    private String RemoveAlarm;


	public String getID_SEQ() {
		return ID_SEQ;
	}

	public String getID_SIM() {
		return ID_SIM;
	}

	public int getNM_STATE() {
		return NM_STATE;
	}

	public String getDT_GPSDATETIME() {
		return DT_GPSDATETIME;
	}

	public String getNM_LONGITUDE() {
		return NM_LONGITUDE;
	}

	public String getNM_LATITUDE() {
		return NM_LATITUDE;
	}

	public String getNM_HEIGHT() {
		return NM_HEIGHT;
	}

	public String getNM_SPEED() {
		return NM_SPEED;
	}

	public String getNM_DIRECTION() {
		return NM_DIRECTION;
	}

	public int getIN_EFF() {
		return IN_EFF;
	}

	public String getNm_prilongitude() {
		return nm_prilongitude;
	}

	public String getNm_prilatitude() {
		return nm_prilatitude;
	}

	public String getOBDSpeed() {
		return OBDSpeed;
	}

	public String getMileage() {
		return Mileage;
	}

	public String getRunOneMileage() {
		return RunOneMileage;
	}

	public String getHourOilWare() {
		return HourOilWare;
	}

	public String getMileageOilWare() {
		return MileageOilWare;
	}

	public String getOBDFlagID() {
		return OBDFlagID;
	}

	public String getOBDFlagValue() {
		return OBDFlagValue;
	}

	public String getCells() {
		return Cells;
	}

	public String getWifis() {
		return Wifis;
	}

	public int getBoxVol() {
		return BoxVol;
	}

	public String getText1() {
		return Text1;
	}

	public String getText2() {
		return Text2;
	}

	public String getText3() {
		return Text3;
	}

	public String getText4() {
		return Text4;
	}

	public String getText5() {
		return Text5;
	}

	public String getAddress() {
		return Address;
	}

	public String getStrState() {
		return StrState;
	}

	public String getRemoveAlarm() {
		return RemoveAlarm;
	}
}
