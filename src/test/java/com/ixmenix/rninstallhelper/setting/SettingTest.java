/*
 * Covers the settings screen, reached from the main screen after logging in: changing the password
 * with an SMS code, the online update, the agreement and privacy rows, and logout. For the update,
 * server.newestVersion is compared with the installed "1.0.0": an equal version gives a toast, a
 * newer one an AlertDialog whose positive button enqueues a DownloadManager request. When that
 * download completes, the screen hands the file to the system installer, but first opens the
 * unknown-apps settings if the package manager cannot request installs. Each step is driven
 * through Robolectric shadows and the main looper.
 */
package com.ixmenix.rninstallhelper.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixmenix.base.DefaultWebActivity;
import com.ixmenix.rninstallhelper.MainActivity;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rninstallhelper.login.LoginActivity;
import com.ixmenix.testsupport.AppTest;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class SettingTest extends AppTest {

    /**
     * Clicks the button id on from, then builds the screen from the intent that click started, so
     * the new screen receives the real extras.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        return Robolectric.buildActivity(screen, waitForStarted(screen)).setup().get();
    }

    /** Logs in, then main screen → settings. */
    private SettingActivity openSettings() {
        // Logs in as INSTALLER, then opens the main screen and its settings button.
        login(INSTALLER);
        return open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.btn_setting, SettingActivity.class);
    }

    private ChangePasswordActivity openChangePassword() {
        return open(openSettings(), R.id.rr_updatePassword, ChangePasswordActivity.class);
    }

    @Test
    public void changedPasswordLogsIn() {
        ChangePasswordActivity change = openChangePassword();
        click(change, R.id.tv_code);
        waitForToast("短信验证码已发送，请注意查收！");
        type(change, R.id.et_code, server.codes.get(INSTALLER));
        type(change, R.id.et_password, "654321");
        type(change, R.id.et_confirmPassword, "654321");
        click(change, R.id.btn_yes);
        waitForToast("修改密码成功");

        // A fresh login with the new password reaches the main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_userName, INSTALLER);
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        waitForStarted(MainActivity.class);
    }

    @Test
    public void changePasswordNeedsTheCodeAndTwoEqualPasswords() {
        ChangePasswordActivity change = openChangePassword();
        // The missing code is reported first, even though both passwords are filled in.
        type(change, R.id.et_password, "654321");
        type(change, R.id.et_confirmPassword, "654321");
        click(change, R.id.btn_yes);
        waitForToast("请输入验证码");
        type(change, R.id.et_code, "000000");
        type(change, R.id.et_confirmPassword, "654320");
        click(change, R.id.btn_yes);
        waitForToast("两次输入的密码不一致");
        // Neither local failure adds a request; the count stays at one.
        assertEquals(1, server.requests.size());
        type(change, R.id.et_confirmPassword, "654321");
        // With equal passwords the server checks the code and rejects it.
        click(change, R.id.btn_yes);
        waitForToast("验证码错误");
    }

    /** 在线升级 → 升级, then the download numbered id completes. */
    private void downloadNewerVersion(SettingActivity setting, DownloadManager downloads, long id) {
        // Clearing the started activities means the next started activity seen is the one this
        // download causes.
        shadowOf(setting).clearNextStartedActivities();
        // The previous update dialog stays the latest, so the wait is for a different dialog to
        // appear.
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        click(setting, R.id.rr_online_update);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request was given the id the caller passes; its URI is the newest version's file.
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals("http://install.appserver.example:38000/download/jhzs_V1.0.1.apk",
                shadowOf(request).getUri().toString());
        // The download is marked successful, the completion broadcast is sent with the id, and the
        // main looper is idled so the receiver runs before the caller checks.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system installer is handed the download numbered id, and the unknown-apps screen is not asked for. */
    private void assertInstalls(SettingActivity setting, DownloadManager downloads, long id) {
        // Checks that a view intent with the package MIME type carries the downloaded file's URI,
        // and that nothing else was started afterwards.
        Intent install = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(downloads.getUriForDownloadedFile(id), install.getData());
        assertNull(shadowOf(setting).getNextStartedActivityForResult());
    }

    @Test
    public void onlineUpdateDownloadsAndInstallsANewerVersion() {
        SettingActivity setting = openSettings();
        assertEquals("1.0.0", ((TextView) setting.findViewById(R.id.tv_code)).getText().toString());
        // An equal version shows a toast and opens no dialog.
        server.newestVersion = "1.0.0";
        click(setting, R.id.rr_online_update);
        waitForToast("当前已是最新版本！");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // fewer parts than 1.0.0 and still newer; the offer can be declined
        server.newestVersion = "1.1";
        click(setting, R.id.rr_online_update);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Button decline = offer.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The negative button is visible, so the update can be declined.
        assertEquals(View.VISIBLE, decline.getVisibility());
        decline.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());

        server.newestVersion = "1.0.1";
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // a device numbers downloads from 1, Robolectric from 0, which UpdateUtil.query takes for none
        downloads.enqueue(new DownloadManager.Request(Uri.parse("http://install.appserver.example:38000/other")));
        downloadNewerVersion(setting, downloads, 1);
        // Installs cannot be requested yet, so the screen first opens the unknown-apps settings
        // with request code 10086.
        ShadowActivity.IntentForResult allow = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.intent.getAction());
        assertEquals(10086, allow.requestCode);
        // declined: back in the settings, nothing asks again
        shadowOf(setting).receiveResult(allow.intent, Activity.RESULT_CANCELED, null);
        // Even after the settings are declined, the download is still handed to the installer.
        assertInstalls(setting, downloads, 1);

        // Once installs are allowed, the second download, id 2, goes straight to the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        downloadNewerVersion(setting, downloads, 2);
        assertInstalls(setting, downloads, 2);
    }

    @Test
    public void agreementAndPrivacyRowsOpenTheirPages() {
        SettingActivity setting = openSettings();
        click(setting, R.id.rr_agreement);
        // The agreement row opens the web page with type "1" and the privacy row with type "2".
        assertEquals("1", waitForStarted(DefaultWebActivity.class).getStringExtra("type"));
        click(setting, R.id.rr_privacy);
        assertEquals("2", waitForStarted(DefaultWebActivity.class).getStringExtra("type"));
    }

    @Test
    public void logoutTellsTheServerAndReturnsToLogin() {
        login(INSTALLER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity setting = open(main, R.id.btn_setting, SettingActivity.class);
        click(setting, R.id.btn_exit);
        waitForStarted(LoginActivity.class);
        // The last request is Logout, carrying the phone and the push token; the stored user is
        // cleared and both screens finish.
        Map<String, JsonElement> logout = server.requests.get(server.requests.size() - 1);
        assertEquals("Logout", logout.get("svcName").getAsString());
        assertEquals(INSTALLER, logout.get("regTel").getAsString());
        assertEquals(XGPushConfig.getToken(app), logout.get("tokenID").getAsString());
        assertNull(app.getLoginUser());
        assertTrue(main.isFinishing() && setting.isFinishing());
    }
}
