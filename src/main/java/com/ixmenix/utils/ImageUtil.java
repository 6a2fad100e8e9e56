package com.ixmenix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * 图片水印
 */
public class ImageUtil {

    /**
     * Draws content on the bottom line and address on the line above it, at the bottom left of a
     * copy of bitmap. size and the paddings are in dp.
     */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String address, String content,
                                              int size, int color, int paddingLeft, int paddingBottom) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size * density);
        Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        float x = paddingLeft * density;
        float y = copy.getHeight() - paddingBottom * density - paint.descent();
        canvas.drawText(content, x, y, paint);
        if (!TextUtils.isEmpty(address)) {
            canvas.drawText(address, x, y - paint.getFontSpacing(), paint);
        }
        return copy;
    }
}
