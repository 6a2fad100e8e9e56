/*
 * Holds a page index and a page total; the fields are public, so they can be written without the
 * setters.
 */
package com.ixmenix.pojo;

public class Paging {
	public int PageIndex;
	public int PageTotal;
	
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public int getPageTotal() {
		return PageTotal;
	}
	public void setPageTotal(int pageTotal) {
		PageTotal = pageTotal;
	}

}
