/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, with typed reads
 * that fall back to a default and writes for long and boolean values.
 */
package com.ixmenix.rnlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 说明：SharedPreferences 存取
 */
public class SPUtil {

    private SharedPreferences sp;

    public SPUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
