package com.ixmenix.utils;

import android.os.Environment;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 应用自己的存储目录
 */
public class FileUtils {

    public enum StorageEnum {
        /** 应用自己的目录，卸载时一并删除 */
        APP_IN_PACKAGE
    }

    public enum FileEnum {
        PICTURES(Environment.DIRECTORY_PICTURES),
        MOVIES(Environment.DIRECTORY_MOVIES);

        private final String dir;

        FileEnum(String dir) {
            this.dir = dir;
        }
    }

    /** The app's own folder for the file type, on external storage when it is there. */
    public static String getAppStorageFile(StorageEnum storage, FileEnum type) {
        File dir = Utils.getApp().getExternalFilesDir(type.dir);
        if (dir == null) {
            dir = new File(Utils.getApp().getFilesDir(), type.dir);
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
