package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the VideoProcessor transcoder (a video transcoder, not served by Maven Central).
 * It does not re-encode: cutVideo copies the source video to dest unchanged, ignoring the size
 * and time range, so the caller's upload of dest still runs.
 */
public class VideoProcessor {

    public static void cutVideo(Context context, Uri source, int width, int height, String dest,
                                int startTimeMs, int endTimeMs) throws Exception {
        InputStream in = source.getScheme() == null ? new FileInputStream(source.getPath())
                : context.getContentResolver().openInputStream(source);
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }
}
