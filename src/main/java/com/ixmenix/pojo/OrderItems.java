/*
 * Pairs Paging's page index and total with a list of Order records.
 */
package com.ixmenix.pojo;

import java.util.List;

public class OrderItems extends Paging{
	private List<Order> Data;

	public List<Order> getData() {
		return Data;
	}

	public void setData(List<Order> data) {
		Data = data;
	}
}
