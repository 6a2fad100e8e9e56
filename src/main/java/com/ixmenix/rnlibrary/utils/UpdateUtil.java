/*
 * Starts an APK download through the system DownloadManager and later reads its progress back into
 * an UpdateInfo. downAPP enqueues the request and returns the download id; query takes that id and
 * reports the id, status and sizes in KB, plus the local file path once the download has
 * succeeded. A single eagerly created instance serves all callers and keeps no state between
 * calls.
 */
package com.ixmenix.rnlibrary.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.ixmenix.rnlibrary.pojo.UpdateInfo;

import java.io.File;

/**
 * 说明：更新的工具类
 */
public class UpdateUtil {

    private static UpdateUtil ourInstance = new UpdateUtil();

    public static UpdateUtil getInstance() {
        return ourInstance;
    }

    private UpdateUtil() {
    }

    /**
     * 下载app
     */
    public long downAPP(Context context, UpdateInfo updateInfo) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request fetches whatever URL getAPKUrl returns, parsed without checking.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateInfo.getAPKUrl()));
        // The system notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(AppUtil.getAppInfo(context).getName());
        request.setDescription("新版本：" + updateInfo.getVersionName());
        // Target is a folder named after the app under external storage, e.g. app name Demo and
        // version 1.2 give Demo/Demo_V1.2.apk there.
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "/" + AppUtil.getAppInfo(context).getName()
                        + "/"+ AppUtil.getAppInfo(context).getName()
                        + "_V" + updateInfo.getVersionName() + ".apk")));
        // The returned id is the handle that query needs to find this download again.
        return downloadManager.enqueue(request);
    }

    public UpdateInfo query(Context context, long downloadId) {
        // An id of 0 is taken to mean no download was started, so null comes back instead of an
        // UpdateInfo.
        if (downloadId == 0){
            return null;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // When the cursor has no row for the id, this empty UpdateInfo is returned rather than
        // null.
        UpdateInfo info = new UpdateInfo();
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

            cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            //下载file的地址
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String localFilename;
            // Above Marshmallow the path is read from the local URI, empty while the system has
            // not assigned one; older versions read the filename column directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (localUri != null){
                    Uri uri = Uri.parse(localUri);
                    localFilename = uri.getPath();
                }else{
                    localFilename = "";
                }
            } else {
                localFilename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            }
            long downLoadedSofar/*下载的数量*/ = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long totelSize/*下载的总大小*/ = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            info.setId(id);
            // Integer division truncates to whole KB, e.g. 1,500,000 bytes becomes 1464.
            info.setDownloadedSoFar(downLoadedSofar / (1024));
            info.setTotalSize(totelSize / (1024));
            info.setStatus(status);

            // The local filename is filled in only for a successful download, so callers can use
            // it as the file to install.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                info.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                info.setLocalFilename(localFilename);
            }
        }
        // Closed on both the found and not-found paths before returning.
        cursor.close();
        return info;
    }
}
