/*
 * Image loader that PictureSelector calls to draw previews, folder covers, GIFs and grid
 * thumbnails, each through Glide with the given context. One shared instance is handed out by
 * createGlideEngine.
 */
package com.ixmenix.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 的图片加载引擎，用 Glide 加载
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    /**
     * Lazily created on first call; later calls return the same object.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Long-image and callback variants load into the plain imageView the same way as the
        // three-argument overload.
        loadImage(context, url, imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        loadImage(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap decodes a single still frame, and override with centerCrop scales the cover to
        // a 180 by 180 pixel square.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif makes Glide decode and animate the GIF.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Thumbnails are cropped to 200 by 200 pixels, slightly larger than folder covers.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
