/*
 * Static helpers that change focus, visibility and colours of Android views. setInvisible hides
 * with GONE, so the view also gives up its layout space, and both visibility helpers write only
 * when the state actually differs. The two changeLayoutChildStatus overloads recolour children:
 * one touches only direct children plus the group's own background, the other walks nested groups
 * to any depth.
 */
package com.ixmenix.rnlibrary.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 说明：View辅助类
 */
public class ViewUtil {
    /**
     * 获取焦点
     *
     * @param view
     */
    public static void requstFocus(View view) {
        // Focusable in touch mode is also set so that requestFocus succeeds on touch screens, not
        // only with keys.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * View设置不可见
     *
     * @param view
     */
    public static void setInvisible(View view) {
        // Only a VISIBLE view is changed; one already INVISIBLE stays INVISIBLE rather than
        // becoming GONE.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * View设置可见
     *
     * @param view
     */
    public static void setVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改一个view 下子类的属性
     *
     * @param viewGroup       view
     * @param backgroudColor  背景颜色资源
     * @param textColor       文字颜色资源
     * @param imageRes  图片资源
     */
    public static void changeLayoutChildStatus(ViewGroup viewGroup, int backgroudColor, int textColor, int imageRes) {
        // Both colour arguments are resource ids resolved through the group's context, while
        // imageRes is a drawable id applied as is.
        viewGroup.setBackgroundColor(viewGroup.getContext().getResources().getColor(backgroudColor));
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            // TextView is tested first, so TextView subclasses such as buttons get the text colour
            // and ImageView children get the image.
            if (childAt instanceof TextView) {
                ((TextView) childAt).setTextColor(viewGroup.getContext().getResources().getColor(textColor));
            } else if (childAt instanceof ImageView) {
                ((ImageView) childAt).setImageResource(imageRes);
            }
        }
    }


    /**
     * 修改一个view 下子类的属性
     */
    public static void changeLayoutChildStatus(ViewGroup viewGroup, int textColor, int textBgColor) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            // Nested groups are entered recursively but not recoloured themselves; only TextView
            // leaves at any depth change.
            if (childAt instanceof ViewGroup) {
                changeLayoutChildStatus(((ViewGroup) childAt), textColor, textBgColor);
            } else {
                if (childAt instanceof TextView) {
                    ((TextView) childAt).setTextColor(viewGroup.getContext().getResources().getColor(textColor));
                    // A value of -1 leaves the background alone; any other value is used as a
                    // drawable or colour resource id.
                    if (textBgColor != -1) {
                        ((TextView) childAt).setBackgroundResource(textBgColor);
                    }
                }
            }
        }
    }


}
