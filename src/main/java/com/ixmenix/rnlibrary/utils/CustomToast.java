/*
 * Shows the given text in a short Toast.
 */
package com.ixmenix.rnlibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 说明：提示
 */
public class CustomToast {

    public static void showCustomToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
