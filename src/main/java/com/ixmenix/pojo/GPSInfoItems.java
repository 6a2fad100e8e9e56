/*
 * Pairs Paging's page index and total with one page of GPSInfo records.
 */
package com.ixmenix.pojo;

import java.util.List;

public class GPSInfoItems extends Paging {

	private List<GPSInfo> Data;

	public List<GPSInfo> getData() {
		return Data;
	}

	public void setData(List<GPSInfo> data) {
		Data = data;
	}
}
