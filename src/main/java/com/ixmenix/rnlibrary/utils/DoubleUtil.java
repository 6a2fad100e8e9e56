/*
 * Compares two doubles and rounds a double half-up to a chosen number of decimal places, both by
 * way of BigDecimal.
 */
package com.ixmenix.rnlibrary.utils;

import android.util.Log;

import java.math.BigDecimal;

/**
 * 说明：double运算工具类
 */
public class DoubleUtil {
    /**
     * double 比较:-1小于,0等于,1大于
     *
     */
    public static int compare(double dValue,double dMax) {
        BigDecimal db1 = new BigDecimal(dValue);
        BigDecimal db2 = new BigDecimal(dMax);
        Log.d("TAG", "compare: "+ db1.compareTo(db2));
        return db1.compareTo(db2);
    }

    /**
     * 四舍五入保留指定位数小数
     */
    public static double getDouble(double dValue, int iSize){
        // valueOf goes through the double's shortest decimal text, so 2.675 with iSize 2 rounds up
        // to 2.68 rather than down.
        BigDecimal bg = BigDecimal.valueOf(dValue);
        return bg.setScale(iSize, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
