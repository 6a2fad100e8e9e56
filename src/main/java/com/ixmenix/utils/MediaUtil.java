/*
 * Reads the duration and a representative frame of a video from a local path, a content URI or a
 * network URL into a MediaEntity, and asks Glide to show a chosen frame of a video in an
 * ImageView. Both readers open a MediaMetadataRetriever, pull the duration and a frame, and
 * release the retriever in finally. An empty path gives null. A failed read still returns the
 * entity, holding whatever was set before the failure.
 */
package com.ixmenix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.DateUtils;
import com.ixmenix.pojo.MediaEntity;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 *
 * 从网络URl中或者视频中获取视频大小，以及截图
 */
public class MediaUtil {

    public static MediaEntity getMediaPath(Context context, String path) {
        MediaEntity mediaEntity=new MediaEntity();
        // Returns null only here. A read that fails further down returns an entity whose fields
        // are partly or wholly unset.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // content: URIs need the Context-based data source; plain file paths go straight in.
            if (PictureMimeType.isContent(path)) {
                mmr.setDataSource(context, Uri.parse(path));
            } else {
                mmr.setDataSource(path);
            }
            String duration=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // With no time given, the retriever returns any representative frame it can find, or
            // null for a source without video.
            Bitmap bitmap=mmr.getFrameAtTime();
            // A source without a video frame, such as audio, keeps only its duration.
            if (bitmap != null) {
                int w=bitmap.getWidth();
                int h=bitmap.getHeight();
                mediaEntity.setBitmap(bitmap);
                mediaEntity.setHeight(h);
                mediaEntity.setWidth(w);
            }
            // A missing duration makes parseLong throw NumberFormatException, which the
            // IllegalArgumentException catch takes. The entity then keeps the frame and size set
            // above but has no duration.
            mediaEntity.setDuration(DateUtils.formatDurationTime(Long.parseLong(duration)));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                // release() declares IOException from API 33 on
                e.printStackTrace();
            }
        }
        return mediaEntity;
    }
    /**
     * 获取网络视频的宽高
     */
    public static MediaEntity getMediaInfo(String path) {
        MediaEntity mediaEntity =new MediaEntity();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // The header-map overload opens network URLs; the empty map sends no extra headers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mmr.setDataSource(path, new HashMap<String, String>());
            } else {
                mmr.setDataSource(path);
            }
            String duration=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Bitmap bitmap=mmr.getFrameAtTime();
            // This is parsed before the frame is stored, so a missing duration makes the
            // NumberFormatException skip the block below. The entity then comes back with neither
            // a duration nor a frame.
            mediaEntity.setDuration(DateUtils.formatDurationTime(Long.parseLong(duration)));
            if (bitmap != null) {
                int w=bitmap.getWidth();
                int h=bitmap.getHeight();
                mediaEntity.setBitmap(bitmap);
                mediaEntity.setHeight(h);
                mediaEntity.setWidth(w);
            }

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                // release() declares IOException from API 33 on
                e.printStackTrace();
            }
        }
        return mediaEntity;
    }
    /***
     * 加载指定帧内的视频画面
     */
    public static void loadVideoScreenshot(final Context context, String videoPath, ImageView imageView, long frameTime) {
        // frameTime is in microseconds, as Glide's frame option reads it. OPTION_CLOSEST decodes
        // the frame nearest that time rather than the nearest sync frame. The return values of set
        // and transform are not kept, so these calls rely on changing options in place.
        RequestOptions options = RequestOptions.frameOf(frameTime);
        options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        // Returns the decoded frame unchanged; the only effect is that its disk cache key mixes in
        // the package name and a fixed suffix.
        options.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Glide.with(context)
                .load(videoPath)
                .apply(options)
                .into(imageView);
    }

}
