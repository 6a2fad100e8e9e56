/*
 * Loads an image from url into imageView through GlideApp with the given context.
 */
package com.ixmenix.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url).into(imageView);
    }
}
