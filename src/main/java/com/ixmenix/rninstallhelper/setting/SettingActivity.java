/*
 * Settings screen offering password change, an online update check, logout, and two web pages
 * opened in DefaultWebActivity with a type extra of "1" or "2". The update check sends the
 * installed versionName and parses the reply into UpdateInfo. It shows an upgrade dialog only when
 * the server sets haveNewVersion to 1 and its version name is empty or higher. The dialog's
 * upgrade button starts DownLoadApk.download, and a later activity result carrying
 * BaseConstance.REQUEST_CODE calls DownLoadApk.install. Logout sends the phone number and push
 * token, and on a "true" result it clears app data and opens LoginActivity.
 */
package com.ixmenix.rninstallhelper.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmenix.base.BaseActivity;
import com.ixmenix.base.DefaultWebActivity;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rninstallhelper.login.LoginActivity;
import com.ixmenix.rnlibrary.cons.BaseConstance;
import com.ixmenix.rnlibrary.interfaces.Init;
import com.ixmenix.rnlibrary.network.HttpManager;
import com.ixmenix.rnlibrary.network.api.NetworkSub;
import com.ixmenix.rnlibrary.network.api.RequestImp;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;
import com.ixmenix.rnlibrary.pojo.UpdateInfo;
import com.ixmenix.rnlibrary.utils.AppUtil;
import com.ixmenix.rnlibrary.utils.CustomToast;
import com.ixmenix.update.DownLoadApk;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener,Init {

    private RelativeLayout rr_updatePassword;
    private RelativeLayout rr_online_update;
    private Button btn_exit;
    /**
     * Keeps the last update dialog, so a repeated check dismisses the old one before building a
     * new one.
     */
    private AlertDialog alertDialog;
    private RelativeLayout rr_agreement;
    private RelativeLayout rr_privacy;
    private TextView tvCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
    }

    @Override
    public void initView() {
        rr_updatePassword = findViewById(R.id.rr_updatePassword);
        rr_updatePassword.setOnClickListener(this);
        rr_online_update = findViewById(R.id.rr_online_update);
        rr_online_update.setOnClickListener(this);
        btn_exit = findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);
        rr_agreement = findViewById(R.id.rr_agreement);
        rr_agreement.setOnClickListener(this);
        rr_privacy = findViewById(R.id.rr_privacy);
        rr_privacy.setOnClickListener(this);
        tvCode = findViewById(R.id.tv_code);
        // The label is filled once at setup from the package's versionName, with the same fallback
        // used by the update check.
        tvCode.setText(getAPPLocalVersion(this));
    }

    @Override
    public void initData() {
        mToolBarHelper.setTitle("设置");
    }

    @Override
    public void onClick(View v) {
        // The intent is built on every click, but only the agreement and privacy entries use it;
        // they differ only in the type extra.
        Intent intent = new Intent(this, DefaultWebActivity.class);
        switch (v.getId()){
            case R.id.rr_updatePassword:
                jumpActivity(false, null, ChangePasswordActivity.class);
                break;
            case R.id.rr_online_update:
                updateOnline();
                break;
            case R.id.btn_exit:
                logout();
                break;
            case R.id.rr_agreement:
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.rr_privacy:
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //退出登录
    private void logout(){

        HashMap<String, Object> map = new HashMap<>();
        map.put("regTel", user.getRegTel());
        // Sends the push token from XGPushConfig for this device alongside the phone number.
        map.put("tokenID", XGPushConfig.getToken(getApplicationContext()));
        map.put("svcName", "Logout");
        HttpManager.getInstance().submit(map)
                .compose(applyIoSchedulers())
                .subscribe(new NetworkSub(SettingActivity.this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo info) {
                        // Cleanup and navigation run only on a "true" result; otherwise the user
                        // stays on this screen still logged in.
                        if (TextUtils.equals(info.getResult().toString(), "true")){
                            app.clearData();
                            app.finishAllActivities();
                            jumpActivity(true, null, LoginActivity.class);
                        }
                    }
                },"退出"));
    }

    //更新版本
    private void updateOnline(){
        // The version is captured as final so the callback compares against the same value that
        // was sent as localVersion.
        final String appVersionName = getAPPLocalVersion(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("localVersion", appVersionName);
        map.put("svcName", "CheckUpdateVersion");
        HttpManager.getInstance().submit(map)
                .compose(applyIoSchedulers())
                .subscribe(new NetworkSub(SettingActivity.this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo info) {
                        Log.d("updateCheck", info.getResult().toString() + "____" + appVersionName);

                        final UpdateInfo updateInfo = info.getObject(UpdateInfo.class);

                        String serverVersionName = updateInfo.getVersionName();
                        boolean serverIsNewer = false;
                        // An empty server version name cannot be compared, so it counts as newer
                        // and the haveNewVersion flag alone decides. For example, a flag of 1 with
                        // an empty name still offers the upgrade.
                        if (!TextUtils.isEmpty(serverVersionName)){

                            // For example, server "1.10.0" against local "1.9.3": the first
                            // segments are equal, then 10 > 9 gives a positive result, so the
                            // server is newer. "1.2" against "1.2.0" gives 0 and is not newer.
                            if (compareVersion(serverVersionName, appVersionName) > 0){
                                serverIsNewer = true;
                            }
                            Log.d("updateCheck", "老的"+appVersionName +"__"+ serverVersionName);
                        }else {
                            serverIsNewer = true;
                        }
                        // Both checks must pass to offer the upgrade. A flag of 1 with an equal or
                        // lower version name still gives the up-to-date toast.
                        if (updateInfo.getHaveNewVersion() != 1 || !serverIsNewer){
                            CustomToast.showCustomToast(SettingActivity.this, "当前已是最新版本！");
                            return;
                        }
                        if (alertDialog != null){
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                        // setCancelable(false) stops back presses and outside taps from closing
                        // the dialog, so the cancel button is the only way to dismiss it.
                        alertDialog = new AlertDialog.Builder(SettingActivity.this)
                                .setTitle("在线升级")
                                .setMessage("当前版本：V" + AppUtil.getAppInfo(SettingActivity.this).getVersionName() + "，最新版本：V" + updateInfo.getVersionName() + "，现在升级吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("升级",null)
                                .setCancelable(false)
                                .show();

                        // getButton returns the button only after show(). Attaching the listener
                        // here replaces the dialog's own click handling, so tapping upgrade starts
                        // the download without dismissing the dialog.
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //下载Apk，进行升级操作
                                DownLoadApk.download(SettingActivity.this,
                                        updateInfo.getAPKUrl(),
                                        "加号助手",
                                        "jhzs");
                            }
                        });
                    }
                },"在线升级"));
    }

    //逐段比较版本号，段内只计数字：大于0表示left较新
    private static int compareVersion(String left, String right) {
        // The dot is escaped because split takes a regex, and a bare "." would match every
        // character.
        String[] leftParts = left.split("\\.");
        String[] rightParts = right.split("\\.");
        // The loop runs to the longer array, and a missing segment counts as 0. For example, "1.0"
        // against "1.0.0" compares 0 with 0 at the third segment and returns 0.
        for (int i = 0; i < Math.max(leftParts.length, rightParts.length); i++) {
            // Non-digits are stripped from each segment, so "3-beta" becomes 3 and "rc" becomes
            // empty, which counts as 0.
            String leftDigits = i < leftParts.length ? leftParts[i].replaceAll("\\D", "") : "";
            String rightDigits = i < rightParts.length ? rightParts[i].replaceAll("\\D", "") : "";
            // Segments are compared numerically rather than as text, so "10" ranks above "9".
            int compared = Long.compare(leftDigits.isEmpty() ? 0 : Long.parseLong(leftDigits),
                    rightDigits.isEmpty() ? 0 : Long.parseLong(rightDigits));
            if (compared != 0) {
                return compared;
            }
        }
        return 0;
    }

    //获取版本号
    private String getAPPLocalVersion(Context ctx) {
        PackageManager manager = ctx.getPackageManager();
        PackageInfo info = null;
        try {
            // Flag 0 requests no extra package details; only versionName is read.
            info = manager.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package cannot be found, "1.0.0" is used both for display and as
            // the localVersion sent to the server.
            return "1.0.0";
        }
        return info.versionName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //请求码10086返回时安装apk
        if (requestCode == BaseConstance.REQUEST_CODE){
            DownLoadApk.install(SettingActivity.this);
        }
    }
}
