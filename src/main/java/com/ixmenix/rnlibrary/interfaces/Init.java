/*
 * Declares two setup hooks, one for building views and one for loading data.
 */
package com.ixmenix.rnlibrary.interfaces;

public interface Init {
    void initView();
    void initData();
}
