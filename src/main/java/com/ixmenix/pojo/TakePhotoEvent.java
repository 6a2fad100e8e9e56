/*
 * Extends PostEvent only to add one integer type constant.
 */
package com.ixmenix.pojo;

import com.ixmenix.rnlibrary.pojo.PostEvent;

/**
 * 拍照返回
 */

public class TakePhotoEvent extends PostEvent {
    public static final int TYPE_TAKE_PHOTO = 2000;

}
