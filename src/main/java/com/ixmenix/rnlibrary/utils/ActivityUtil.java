/*
 * Starts an activity of the given class from a context, adding the bundle's extras when a bundle
 * is given.
 */
package com.ixmenix.rnlibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 说明：页面跳转
 */
public class ActivityUtil {

    public static void jumpActivity(Context context, Bundle bundle, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
