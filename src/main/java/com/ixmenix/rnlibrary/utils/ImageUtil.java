/*
 * Converts a Uri returned by the gallery into a file path.
 */
package com.ixmenix.rnlibrary.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 说明：图片工具
 */
public class ImageUtil {

    /**
     * 相册返回的 Uri 转为文件路径：file 直接取路径，content 从媒体库查 DATA 列
     */
    public static String getImagePathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the DATA column is requested, so getString(0) below reads it.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        // Null when the query gives no cursor or no row.
        return path;
    }
}
