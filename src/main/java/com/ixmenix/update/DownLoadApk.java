/*
 * Downloads an APK with the system DownloadManager and installs it when that download finishes.
 * download enqueues the request and registers a one-shot receiver that waits for this download's
 * completion broadcast. On success it keeps the id in downloadId and either opens the installer or
 * first sends the user to the unknown-sources setting. install reads downloadId, so the host
 * activity's onActivityResult for that request code must call install to finish the flow.
 */
package com.ixmenix.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.ixmenix.rnlibrary.cons.BaseConstance;
import com.ixmenix.rnlibrary.pojo.UpdateInfo;
import com.ixmenix.rnlibrary.utils.UpdateUtil;

/**
 * 说明：用系统下载管理器下载新版本apk，下载完成后打开安装
 */
public class DownLoadApk {

    /**
     * The Android package MIME type, set on the download and on the install intent so the system
     * picks a package installer.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /** 最近一次下载完成的apk */
    private static long downloadId;

    public static void download(final Activity activity, String apkUrl, String title, String name) {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(title);
        request.setMimeType(APK_TYPE);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        // The id identifies this download in the completion broadcast and in later DownloadManager
        // queries.
        final long id = downloadManager.enqueue(request);
        // Registered on the application context and removed inside onReceive, so it lives until
        // this download's broadcast arrives.
        activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completion broadcasts for other downloads carry other ids and are ignored
                // without unregistering.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // Unregistered before the status is checked, so a failed download also ends the
                // listening and nothing is installed.
                context.unregisterReceiver(this);
                UpdateInfo info = UpdateUtil.getInstance().query(context, id);
                if (info != null && info.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                    // Stored statically because install may run later from onActivityResult, after
                    // this receiver is gone.
                    downloadId = id;
                    //8.0起需先允许本应用安装未知应用，返回时（请求码10086）再安装
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + activity.getPackageName())), BaseConstance.REQUEST_CODE);
                        return;
                    }
                    install(activity);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static void install(Activity activity) {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns null unless the download with this id completed, in which case nothing is
        // launched.
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // Lets the installer read the content URI handed out by DownloadManager.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
