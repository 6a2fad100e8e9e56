/*
 * Starts the system camera or gallery for a result that comes back to the activity's
 * onActivityResult under the given requestCode. For the camera, the caller must keep the returned
 * path, because the photo is written to that file.
 */
package com.ixmenix.rnlibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 说明：调用系统相机拍照、打开相册选图，结果回到 onActivityResult 的 requestCode
 */
public class TakePhotoUtils {

    /**
     * 相机把照片写入新文件，返回该文件路径
     */
    public static String takePhoto(Activity activity, int requestCode) {
        // The name is the current time in milliseconds plus .jpg, so each call targets a new file
        // in the app's external pictures folder.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }

    public static void pickPhoto(Activity activity, int requestCode) {
        // The picked image's content URI comes back as the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }
}
