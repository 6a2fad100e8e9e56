/*
 * Holds a video's first-frame bitmap, its width and height, and its duration as text, all written
 * through the setters.
 */
package com.ixmenix.pojo;

import android.graphics.Bitmap;

/**
 * A video's first frame, size and formatted duration.
 */
public class MediaEntity {
    private Bitmap bitmap;
    private int width;
    private int height;
    private String duration;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
