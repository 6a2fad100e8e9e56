/*
 * Hides the soft keyboard for the window that holds the given view. hideSoftInput is the same call
 * with its arguments in the other order.
 */
package com.ixmenix.rnlibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 说明：软键盘
 */
public class KeyboardUtil {

    public static void closeKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, View view) {
        closeKeybord(view, context);
    }
}
