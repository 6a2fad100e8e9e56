/*
 * Runs the screen where an installer enters a device number or installation job number and a VIN,
 * captures three required photos, extra grid photos and one video, and submits them as one order.
 * Each captured file is uploaded as soon as it is picked, and the name the server returns is kept
 * in a slot chosen by the request code. The request code goes from the picker, through
 * onActivityResult, to uploadFile. When the intent carries type 1 and an Order, initData pre-fills
 * the form and getImgPath loads that order's photos and videos with op flag 3. On submit the click
 * handler validates the form and builds fileNames, then putOrder posts everything, broadcasts an
 * OrderEvent on RxBus and finishes.
 */
package com.ixmenix.rninstallhelper.business;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.hw.videoprocessor.VideoProcessor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.ixmenix.adapter.DamageVideoAdapter;
import com.ixmenix.base.BaseActivity;
import com.ixmenix.pojo.GPSInfo;
import com.ixmenix.pojo.GPSInfoItems;
import com.ixmenix.pojo.Image;
import com.ixmenix.pojo.MediaEntity;
import com.ixmenix.pojo.Order;
import com.ixmenix.pojo.OrderEvent;
import com.ixmenix.pojo.VideoEntity;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rninstallhelper.update.PhotoExampleActivity;
import com.ixmenix.rnlibrary.base.RxBus;
import com.ixmenix.rnlibrary.interfaces.Init;
import com.ixmenix.rnlibrary.network.HttpManager;
import com.ixmenix.rnlibrary.network.api.NetworkSub;
import com.ixmenix.rnlibrary.network.api.RequestImp;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;
import com.ixmenix.rnlibrary.utils.CustomToast;
import com.ixmenix.utils.FileSizeUtil;
import com.ixmenix.utils.FileUtils;
import com.ixmenix.utils.GlideApp;
import com.ixmenix.utils.ImageLoader;
import com.ixmenix.utils.ImageUtil;
import com.ixmenix.utils.LoadingUtils;
import com.ixmenix.utils.PicSelectUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传合照
 */

public class UpdateBusinessPhotoActivity extends BaseActivity
        implements Init, View.OnClickListener, BGASortableNinePhotoLayout.Delegate {


    private static final int REQUEST_CODE_PIC = 110;
    private static final int REQUEST_CODE_VIDEO = 120;

    @BindView(R.id.et_deviceID)
    EditText et_deviceID;
    @BindView(R.id.et_vin)
    EditText et_vin;
    @BindView(R.id.tv_deviceID)
    TextView tv_deviceID;
    @BindView(R.id.tv_installID)
    TextView tv_installID;
    @BindView(R.id.cb_deputyDevice)
    RadioButton cb_deputyDevice;
    @BindView(R.id.cb_master_Device)
    RadioButton cb_master_Device;
    @BindView(R.id.muilt_putimg)
    BGASortableNinePhotoLayout muiltPutimg;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.img_first)
    ImageView imgFirst;
    @BindView(R.id.img_second)
    ImageView imgSecond;
    @BindView(R.id.img_third)
    ImageView imgThird;
    @BindView(R.id.tv_example)
    TextView tv_example;
    @BindView(R.id.btn_find_location)
    Button btnFindLocation;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.recyclerViewVideo)
    RecyclerView recyclerViewVideo;

    /**
     * Stays -1 only when the intent has no extras bundle, because initData otherwise overwrites
     * it. putOrder uses it to choose event type 100, which carries this position, or 200 without a
     * position.
     */
    private int position = -1;
    /**
     * Server file names of the extra grid photos, kept index-aligned with muiltPutimg's data.
     * getImgPath, uploadFile, the delete callback and the exchange callback each update both lists
     * together.
     */
    private List<Image> muilnames = new ArrayList<>();
    /**
     * Server-returned names for the three fixed photos. An empty string means the slot has no
     * photo yet, and the submit handler then leaves that slot out of fileNames.
     */
    private String firststr = "";
    private String secondstr = "";
    private String thirdstr = "";
    /**
     * Op flags sent with each fixed photo. A fresh upload leaves 0, getImgPath sets 3 for a photo
     * loaded from an existing order, and uploadFile turns 3 into 2 when that photo is replaced.
     */
    private int firstOp = 0;
    private int secondOp = 0;
    private int thirdOp = 0;

    private Order order;
    private String orderCode;

    /**
     * Rebuilt from scratch on each submit click and read by putOrder, so it must be filled before
     * putOrder runs.
     */
    private List<Image> fileNames;
    /**
     * Cleared and refilled from videoEntities' paths inside putOrder on every submission.
     */
    private List<String> fileVideos = new ArrayList<>();
    private List<String> OrderVideos = new ArrayList<>();
    private List<String> originalPath = new ArrayList<>();
    private DamageVideoAdapter damageVideoAdapter;
    /**
     * Backing list of the video grid. The adapter is capped at one entry, and a new video upload
     * clears it before adding.
     */
    private List<VideoEntity> videoEntities = new ArrayList<>();
    /**
     * Holds the GPS result dialog so that the buttons inside it can dismiss it.
     */
    private Dialog dialog;

    private int customerType;
    private int repairType;
    private String deviceIDorJobID;
    private String address;
    private String vin;
    /**
     * Grid photos the user removed, each recorded with op flag 1. They are appended after the live
     * names in fileNames so that the submission also lists them.
     */
    private List<Image> delFiles;
    private int type;
    private File cameraFile;
    private boolean isAndroidQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_upload);
        // Binding must happen before initView, which uses the bound views, and it also wires the
        // @OnClick handler for the three fixed image views.
        ButterKnife.bind(this);
        initView();
        initData();
        // Set after initView and initData, but only onActivityResult reads it, and that runs after
        // onCreate has returned.
        isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
    }

    @Override
    public void initView() {
        muiltPutimg.setDelegate(this);

        // Device-number mode is the default tab. initData switches to installation-job mode when
        // an existing order's customerType is not 0.
        tv_deviceID.setSelected(true);

        tv_deviceID.setOnClickListener(this);
        tv_installID.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_example.setOnClickListener(this);
        btnFindLocation.setOnClickListener(this);
        damageVideoAdapter = new DamageVideoAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        recyclerViewVideo.setLayoutManager(gridLayoutManager);
        recyclerViewVideo.setAdapter(damageVideoAdapter);
        damageVideoAdapter.setDatas(videoEntities);
        // Limits the video grid to a single entry, which matches uploadFile clearing the list
        // before each new video.
        damageVideoAdapter.setSelectMax(1);
        damageVideoAdapter.setOnItemClickListener(new DamageVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Tapping a video and tapping add both open video capture with request code 4.
                // onActivityResult routes code 4 to the video branch, and uploadFile routes it
                // into videoEntities.
                selectVideo(4);
            }

            @Override
            public void onDeleteItem(int position) {
                // Removes the entry and hands the list back to the adapter so the grid redraws
                // without it.
                videoEntities.remove(position);
                damageVideoAdapter.setDatas(videoEntities);
            }

            @Override
            public void onAddPicClick() {



                selectVideo(4);
            }
        });

    }

    @Override
    public void initData() {
        mToolBarHelper.setTitle("提交审核");
        // Created before any delete callback or submit click can touch it, whether or not an order
        // was passed in.
        delFiles = new ArrayList<>();
        if (getIntent() != null) {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Bundle.getInt returns 0 when the key is missing, so with a bundle but no
                // "Position" key the event later carries position 0.
                position = bundle.getInt("Position");   //位置重回调
                order = (Order) getIntent().getExtras().getSerializable("Order");

                address = bundle.getString("address");
                type = bundle.getInt("type");
                // Only type 1 with an Order pre-fills the form. Any other case forces order to
                // null, and the submit handler then sends an empty orderCode.
                if (type == 1 && order != null) {
                    orderCode = order.getOrderCode();
                    et_vin.setText(order.getVinNo());
                    et_deviceID.setText(order.getOldDeviceID());

                    // customerType 0 selects device-number mode and shows the location button. Any
                    // other value selects installation-job mode and hides it.
                    if (order.getCustomerType() == 0) {
                        tv_type.setText("车载号：");
                        btnFindLocation.setVisibility(View.VISIBLE);
                        tv_deviceID.setSelected(true);
                        tv_installID.setSelected(false);
                    } else {
                        tv_type.setText("安装单号：");
                        btnFindLocation.setVisibility(View.GONE);
                        tv_deviceID.setSelected(false);
                        tv_installID.setSelected(true);
                    }

                    // repairType 1 checks the main-device radio, and every other value checks the
                    // deputy radio.
                    if (order.getRepairType() == 1) {
                        cb_master_Device.setChecked(true);
                    } else {
                        cb_deputyDevice.setChecked(true);
                    }

                    // Runs only after orderCode is set. getImgPath returns at once for an empty
                    // code.
                    getImgPath();

                } else {
                    order = null;
                }


            }


        }
    }

    private void getImgPath() {
        if (TextUtils.isEmpty(orderCode)) return;
        Map<String, Object> map = new HashMap<>();
        map.put("orderCode", orderCode);
        map.put("svcName", "GetOrderImageByOrderCode");
        // Asks the server for the order's stored media, then splits the returned images between
        // the three fixed slots and the grid.
        HttpManager.getInstance()
                .submit(map)
                .compose(applyIoSchedulers())
                .subscribe(new NetworkSub(this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo responseInfo) {
                        Order object = responseInfo.getObject(Order.class);
                        OrderVideos = object.getOrderVideos();

                        if (OrderVideos!=null&&OrderVideos.size()!=0){
                            // Each existing video is paired with the name at the same index of the
                            // JSON string array in getFileVideos.
                            String[] videoNames = new Gson().fromJson(object.getFileVideos(), String[].class);
                            for (int i = 0; i < OrderVideos.size(); i++) {
                                videoEntities.add(new VideoEntity(OrderVideos.get(i),videoNames[i],""));
                            }
                            damageVideoAdapter.setDatas(videoEntities);

                        }
                        // Names and image URLs are matched by index: names 0–2 fill the fixed
                        // slots, and later ones go to the grid and muilnames in the same order.
                        // For example, five names give slots 1–3 names 0–2 and grid positions 0
                        // and 1 names 3 and 4, all with op 3.
                        String[] fileNames = new Gson().fromJson(object.getFileNames(), String[].class);
                        for (int i = 0; i < fileNames.length; i++) {
                            if (i == 0) {
                                firstOp = 3;
                                ImageLoader.load(UpdateBusinessPhotoActivity.this, object.getOrderImages().get(i), imgFirst);
                                firststr = fileNames[i];
                            } else if (i == 1) {
                                secondOp = 3;
                                ImageLoader.load(UpdateBusinessPhotoActivity.this, object.getOrderImages().get(i), imgSecond);
                                secondstr = fileNames[i];
                            } else if (i == 2) {
                                thirdOp = 3;
                                ImageLoader.load(UpdateBusinessPhotoActivity.this, object.getOrderImages().get(i), imgThird);
                                thirdstr = fileNames[i];
                            } else {
                                muiltPutimg.addLastItem(object.getOrderImages().get(i));
                                muilnames.add(new Image(0, fileNames[i], 3));
                            }
                        }
                    }
                }, "获取订单图片信息"));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_find_location:
                // A device number must be non-empty, exactly 11 or 13 characters and start with
                // "1". For example, "12345678901" passes and "1234567890" (10 characters) is
                // rejected. The same three checks appear in the submit branch, SelectPic and
                // selectVideo.
                String deviceId = et_deviceID.getText().toString().trim();
                if (TextUtils.isEmpty(deviceId)) {
                    CustomToast.showCustomToast(this, "请输入车载号！");
                    return;
                } else if (deviceId.length() != 11 && deviceId.length() != 13) {
                    CustomToast.showCustomToast(this, "只支持11位或者13位车载号！");
                    return;
                } else if (!deviceId.startsWith("1")) {
                    CustomToast.showCustomToast(this, "车载号是以1开头的数字！");
                    return;
                }

                requestPosition(deviceId);
                break;
            case R.id.btn_submit:
                // Reset on every click, so a submission without an existing order sends an empty
                // orderCode.
                orderCode = "";
                if (order != null) {
                    orderCode = order.getOrderCode();
                }
                // The tab handlers always select exactly one tab. If both were ever selected, the
                // installation-job branch would win because it is checked last.
                customerType = 0;
                if (tv_deviceID.isSelected()) {
                    customerType = 0;
                }
                if (tv_installID.isSelected()) {
                    customerType = 1;
                }

                // Defaults to 1 when neither radio is checked. The deputy radio overrides it to 2.
                repairType = 1;
                if (cb_master_Device.isChecked())
                    repairType = 1;
                if (cb_deputyDevice.isChecked())
                    repairType = 2;

                // The same field holds either a device number or a job number, depending on the
                // tab. Only device-number mode checks the format; job mode only requires a
                // non-empty value.
                deviceIDorJobID = et_deviceID.getText().toString().trim();
                if (tv_deviceID.isSelected()) {
                    if (TextUtils.isEmpty(deviceIDorJobID)) {
                        CustomToast.showCustomToast(this, "请输入车载号！");
                        return;
                    } else if (deviceIDorJobID.length() != 11 && deviceIDorJobID.length() != 13) {
                        CustomToast.showCustomToast(this, "只支持11位或者13位车载号！");
                        return;
                    } else if (!deviceIDorJobID.startsWith("1")) {
                        CustomToast.showCustomToast(this, "车载号是以1开头的数字！");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(deviceIDorJobID)) {
                        CustomToast.showCustomToast(this, "请输入安装单号！");
                        return;
                    }
                }

                vin = et_vin.getText().toString().trim();
                if (TextUtils.isEmpty(vin)) {
                    CustomToast.showCustomToast(this, "请输入车架号！");
                    return;
                } else if (vin.length() < 7) {
                    CustomToast.showCustomToast(this, "请输入至少7位车架号！");
                    return;
                }

                user.isBusiness();
                // Order of entries: fixed slots 1–3 that have names, then grid names in grid
                // order, then the deleted entries from delFiles.
                fileNames = new ArrayList<>();
                if (!firststr.equals(""))
                    fileNames.add(new Image(1, firststr, firstOp));
                if (!secondstr.equals(""))
                    fileNames.add(new Image(2, secondstr, secondOp));
                if (!thirdstr.equals(""))
                    fileNames.add(new Image(3, thirdstr, thirdOp));
                if (muiltPutimg.getData().size() != 0) {
                    // Reads muilnames by grid index, which relies on muilnames having at least as
                    // many entries as the grid. The add, delete and exchange paths keep the two
                    // lists the same length.
                    for (int i = 0; i < muiltPutimg.getData().size(); i++) {
                        fileNames.add(muilnames.get(i));
                    }
                }
                fileNames.addAll(delFiles);
                // The three fixed photos are enforced only when the grid holds at least one extra
                // photo. With an empty grid, whichever fixed slots are filled are sent as they
                // are.
                if (muiltPutimg.getData().size() != 0) {
                    if (TextUtils.isEmpty(firststr)) {
                        CustomToast.showCustomToast(this, "请添加设备与车架号合照");
                        return;
                    }
                    if (TextUtils.isEmpty(secondstr)) {
                        CustomToast.showCustomToast(this, "请添加设备接线照片");
                        return;
                    }
                    if (TextUtils.isEmpty(thirdstr)) {
                        CustomToast.showCustomToast(this, "请添加设备安装位置照片");
                        return;
                    }
                }

                putOrder();

                break;
            case R.id.tv_deviceID:
                // Switching tabs changes the label and the visibility of the location button but
                // leaves the typed text in place.
                tv_deviceID.setSelected(true);
                tv_installID.setSelected(false);
                tv_type.setText("车载号：");
                btnFindLocation.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_installID:
                tv_deviceID.setSelected(false);
                tv_installID.setSelected(true);
                tv_type.setText("安装单号：");
                btnFindLocation.setVisibility(View.GONE);
                break;

            case R.id.tv_example:
                // Opens the example-photo page without finishing this screen.
                jumpActivity(false, null, PhotoExampleActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Queries the latest GPS data for a device and shows the first record in a custom dialog, or a
     * toast when the list is empty.
     */
    protected void requestPosition(String deviceId) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceID", deviceId);
        map.put("svcName", "GetGPSData");
        HttpManager.getInstance()
                .submit(map)
                .compose(applyIoSchedulers())
                .subscribe(new NetworkSub(this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo responseInfo) {
                        GPSInfoItems gpsInfoItems = responseInfo.getObject(GPSInfoItems.class);
                        List<GPSInfo> gpsInfos = gpsInfoItems.getData();
                        // Only the first GPS record in the list is shown; an empty list has no fix.
                        GPSInfo gpsInfo = gpsInfos.isEmpty() ? null : gpsInfos.get(0);
                        if (gpsInfo == null) {
                            CustomToast.showCustomToast(UpdateBusinessPhotoActivity.this, "暂无最新位置");
                            return;
                        }

                        View view = View.inflate(UpdateBusinessPhotoActivity.this, R.layout.dialog_my_message, null);
                        // The dialog reference is stored in the field so that both button
                        // listeners below can dismiss it.
                        dialog = DialogUIUtils.showCustomAlert(UpdateBusinessPhotoActivity.this, view).show();
                        TextView tv_deviceId = view.findViewById(R.id.tv_deviceId);
                        TextView tv_location = view.findViewById(R.id.tv_location);
                        TextView tv_location_time = view.findViewById(R.id.tv_location_time);
                        Button btn_submit = view.findViewById(R.id.btn_submit);
                        Button btn_cancel = view.findViewById(R.id.btn_cancel);

                        tv_deviceId.setText("设备号：" + gpsInfo.getID_SIM());
                        tv_location.setText("定位方式：" + gpsInfo.getStrState());
                        tv_location_time.setText("定位时间：" + gpsInfo.getDT_GPSDATETIME());

                        btn_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogUIUtils.dismiss(dialog);

                                // Confirm dismisses the dialog and runs the query again for the
                                // same device, so each press opens a fresh dialog with the newest
                                // record.
                                requestPosition(deviceId);
                            }
                        });
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogUIUtils.dismiss(dialog);
                            }
                        });
                    }
                }, "定位"));

    }


    /**
     * Sends the fields that the submit branch collected. It must run after fileNames has been
     * built, and address comes straight from the intent extras.
     */
    public void putOrder() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("rmCode", user.getRMCode());
        maps.put("orderCode", orderCode);
        maps.put("customerType", customerType);

        maps.put("deviceIDorJobID", deviceIDorJobID);
        maps.put("vinno", vin);
        maps.put("repairType", repairType);
        maps.put("serviceType", "");
        maps.put("address", address);

        /**
         * 订单视频
         */
        fileVideos.clear();
        // Only the path of each entry is sent. The video list holds at most one entry because of
        // the adapter cap.
        if (videoEntities!=null&&videoEntities.size()!=0){
            for (int i = 0; i <videoEntities.size() ; i++) {
                fileVideos.add(videoEntities.get(i).getPath());
            }

        }
        maps.put("fileVideos", fileVideos);
        maps.put("fileNames", fileNames);
        maps.put("svcName", "SubmitPhotoNew");

        HttpManager.getInstance()
                .submit(maps)
                .compose(applyIoSchedulers())
                .subscribe(new NetworkSub(this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo responseInfo) {
                        CustomToast.showCustomToast(UpdateBusinessPhotoActivity.this, "提交成功！");
                        Order object = responseInfo.getObject(Order.class);
                        OrderEvent event = new OrderEvent();
                        // With an incoming position the event is type 100 and carries that
                        // position; otherwise it is type 200. The screen finishes only on success,
                        // so after a failure the user can retry.
                        if (position != -1) {
                            event.setPosition(position);
                            event.setEventType(100);
                        } else {
                            event.setEventType(200);
                        }
                        event.setObject(object);
                        RxBus.getDefault().post(event);
                        finish();

                    }
                }, "提交审核"));
    }


    /**
     * The three fixed image views map to request codes 0, 1 and 2, which uploadFile uses to choose
     * the slot a returned name goes to.
     */
    @OnClick({R.id.img_first, R.id.img_second, R.id.img_third})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_first:
                SelectPic(0);
                break;
            case R.id.img_second:
                SelectPic(1);
                break;
            case R.id.img_third:
                SelectPic(2);
                break;
        }
    }

    /**
     * Capture is blocked until the device number passes validation, because uploadFile sends that
     * field as the deviceId form part with every file.
     */
    private void SelectPic(int reqCode) {
        String deviceId = et_deviceID.getText().toString().trim();
        if (TextUtils.isEmpty(deviceId)) {
            CustomToast.showCustomToast(this, "请输入车载号！");
            return;
        } else if (deviceId.length() != 11 && deviceId.length() != 13) {
            CustomToast.showCustomToast(this, "只支持11位或者13位车载号！");
            return;
        } else if (!deviceId.startsWith("1")) {
            CustomToast.showCustomToast(this, "车载号是以1开头的数字！");
            return;
        }

        // The request code travels with the camera result into onActivityResult and then into
        // uploadFile.
        PicSelectUtils.openCamera(this, reqCode);
    }

    /**
     * 选择视频
     */
    private void selectVideo(int reqCode) {
        String deviceId = et_deviceID.getText().toString().trim();
        if (TextUtils.isEmpty(deviceId)) {
            CustomToast.showCustomToast(this, "请输入车载号！");
            return;
        } else if (deviceId.length() != 11 && deviceId.length() != 13) {
            CustomToast.showCustomToast(this, "只支持11位或者13位车载号！");
            return;
        } else if (!deviceId.startsWith("1")) {
            CustomToast.showCustomToast(this, "车载号是以1开头的数字！");
            return;
        }
        PicSelectUtils.selectCameraVideo(this, reqCode);
    }


    /**
     * Path of the last picked video. It is kept in a field because the compression thread and
     * uploadFile's success callback read it after onActivityResult has returned.
     */
    private String videoUrl;

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result data there is nothing to process, so no state changes.
        if (data == null)
            return;
        // Code 4 is the video path. Codes 0–3 come from the fixed slots and the grid and take the
        // image path below.
        if (requestCode == 4) {
            if (requestCode == 4) {
                List<LocalMedia> mLocalMedial = PictureSelector.obtainMultipleResult(data);
                if (mLocalMedial == null || mLocalMedial.isEmpty()) return;
                final LocalMedia media = mLocalMedial.get(0);
                if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    if (isAndroidQ) {
                        videoUrl = media.getAndroidQToPath();
                    } else {
                        videoUrl = media.getPath();
                    }
                }


                // The loading dialog is shown before the size check. The direct-upload branch
                // closes it at once, and the compression branch closes it in executeCutVideo.
                showDialog();
                String fileAppStorageFile = FileUtils.getAppStorageFile(FileUtils.StorageEnum.APP_IN_PACKAGE, FileUtils.FileEnum.MOVIES);
                String dir = fileAppStorageFile + File.separator + "temp/";
                File file = new File(dir);
                if (!file.exists()) {
                    file.mkdir();
                }
                // Each compressed output gets a millisecond-timestamp name in the temp folder, so
                // successive compressions do not overwrite each other.
                String comProessPath = dir + System.currentTimeMillis() + ".mp4";
                try {
                    double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(videoUrl, 3);
                    // 10MB 以内直接上传，否则先压缩到 1280x720
                    if (fileOrFilesSize <= 10) {
                        // A small video skips compression and uploads from its original path.
                        closeDialog();
                        uploadFile(requestCode, videoUrl);
                    } else {
                        final String finalComProessPath = comProessPath;
                        // Compression runs on a new thread, and executeCutVideo continues on that
                        // same thread, including its closeDialog and uploadFile calls.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Uri source = Uri.parse(videoUrl);
                                // Compresses the whole clip, from 0 to the media duration in
                                // milliseconds, to a 1280×720 target written to the temp path.
                                executeCutVideo(requestCode, 1280, 720, source, finalComProessPath, 0, (int) media.getDuration());
                            }
                        }).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else {
            List<LocalMedia> mLocalMedial = PictureSelector.obtainMultipleResult(data);
            if (mLocalMedial == null || mLocalMedial.isEmpty()) return;
            final LocalMedia media = mLocalMedial.get(0);
            // Results that are not images are ignored, so a slot keeps its previous photo.
            if (PictureMimeType.isHasImage(media.getMimeType())) {
                String path = "";
                // Source choice: on Android Q and later the copied path is used; before that, the
                // compressed path if the picker compressed the image, otherwise the original path.
                if (isAndroidQ) {
                    path = media.getAndroidQToPath();
                } else {
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else {
                        path = media.getPath();
                    }
                }


                Bitmap bitmap = BitmapFactory.decodeFile(path);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                Log.e(TAG, "onActivityResult: " + height + "宽度" + width);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String format = simpleDateFormat.format(new Date());
                // Watermark text is the current time, the phone brand and model, and the app
                // version from getVersionName. ImageUtil draws it, together with the intent's
                // address, in white onto the photo.
                String content = format + "手机型号：" + Build.BRAND + Build.MODEL + "版本号：" + getVersionName();
                Bitmap newBitmap = ImageUtil.drawTextToLeftBottom(this, bitmap, address, content, 10, Color.WHITE, 10, 10);
                try {
                    // The watermarked bitmap is saved as a JPEG and uploaded with the same request
                    // code, so the returned name lands in the slot that was tapped. An IOException
                    // is only logged, and no upload happens.
                    uploadFile(requestCode, saveFile(newBitmap, System.currentTimeMillis() + ".jpg"));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Runs on the background thread started in onActivityResult. If cutVideo throws, the dialog
     * closes and nothing is uploaded; on success the compressed file is uploaded and its size is
     * logged.
     */
    private void executeCutVideo(final int code,
                                 final int width, final int height,
                                 final Uri source,
                                 final String dest,
                                 final int startTimeMs,
                                 final int endTimeMs) {
        boolean executed = false;
        try {

            VideoProcessor.cutVideo(this,
                    source,
                    width, height,
                    dest,
                    startTimeMs,
                    endTimeMs);

            executed = true;
        } catch (Exception e) {

            closeDialog();
            e.printStackTrace();
        }
        if (executed) {
            closeDialog();
            uploadFile(code, dest);
            try {
                String filesSize = FileSizeUtil.getAutoFileOrFilesSize(dest);
                Log.e(TAG, "run: " + filesSize);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes the bitmap as JPEG at quality 80 into the pictures temp folder and returns the full
     * path. The finally block closes the stream even if compress fails.
     */
    public String saveFile(Bitmap bm, String fileName) throws IOException {

        String fileAppStorageFile = FileUtils.getAppStorageFile(FileUtils.StorageEnum.APP_IN_PACKAGE, FileUtils.FileEnum.PICTURES);
        String dir = fileAppStorageFile + File.separator + "temp/";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdir();
        }

        // Also assigns the shared path field, so it holds the last saved image path.
        path = dir + fileName;
        File myCaptureFile = new File(path);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return path;
    }

    /**
     * Loading dialog, created lazily once. showDialog and closeDialog can both be called
     * repeatedly without stacking or failing.
     */
    private Dialog mDialog;
    protected boolean isNeedDialogWhite = false;
    MediaEntity mediaEntity;
    String path;

    protected void showDialog() {
        if (mDialog == null)
            mDialog = LoadingUtils.createLoadingDialog(this, isNeedDialogWhite);
        if (!mDialog.isShowing())
            mDialog.show();
    }

    /**
     * 关闭dialog
     */
    protected void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Posts the file as multipart with a deviceId part and a data part named after the file. The
     * server's result string is the stored name, and requestCode decides where it goes: 0–2 the
     * fixed slots, 3 the grid, 4 the video list.
     */
    private void uploadFile(final int requestCode, String path) {
        final File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        String fileName = file.getName();
        builder.addFormDataPart("deviceId", et_deviceID.getText().toString().trim());
        builder.addFormDataPart("data", fileName, body);
        HttpManager.getInstance().submitFile(builder.build())
                .compose(applyIoSchedulers())

                .subscribe(new NetworkSub(this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo responseInfo) {
                        // An empty result stores nothing, although the request counted as
                        // successful.
                        if (!TextUtils.isEmpty(responseInfo.getResult().toString())) {
                            Toast.makeText(UpdateBusinessPhotoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            switch (requestCode) {
                                case 0:
                                    // Only a photo that was loaded from the order (op 3) becomes
                                    // 2. A slot that was empty keeps op 0.
                                    if (firstOp == 3)
                                        firstOp = 2;
                                    firststr = responseInfo.getResult().toString();
                                    GlideApp.with(UpdateBusinessPhotoActivity.this).load(file.getAbsolutePath()).into(imgFirst);
                                    break;
                                case 1:
                                    if (secondOp == 3)
                                        secondOp = 2;
                                    secondstr = responseInfo.getResult().toString();
                                    GlideApp.with(UpdateBusinessPhotoActivity.this).load(file.getAbsolutePath()).into(imgSecond);
                                    break;
                                case 2:
                                    if (thirdOp == 3)
                                        thirdOp = 2;
                                    thirdstr = responseInfo.getResult().toString();
                                    GlideApp.with(UpdateBusinessPhotoActivity.this).load(file.getAbsolutePath()).into(imgThird);
                                    break;
                                case 3:
                                    // The name is appended to muilnames together with the grid
                                    // item, so both lists grow at the same index.
                                    muilnames.add(new Image(0, responseInfo.getResult().toString(), 0));
                                    muiltPutimg.addLastItem(file.getAbsolutePath());
                                    break;

                                case 4:
                                    // Clearing first keeps at most one video. The new entry's
                                    // third argument is the local path of the picked video.
                                    videoEntities.clear();
                                    videoEntities.add(new VideoEntity("", responseInfo.getResult().toString(), videoUrl));
                                    damageVideoAdapter.setDatas(videoEntities);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Context context, Throwable e) {
                        // Both error paths keep the base handling and then add a long "upload
                        // failed" toast; slot state is left as it was.
                        super.onError(context, e);
                        Toast.makeText(UpdateBusinessPhotoActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onRequestFailed(Context context, ResponseInfo responseInfo) {
                        super.onRequestFailed(context, responseInfo);
                        Toast.makeText(UpdateBusinessPhotoActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                    }
                }, "上传图片"));
    }

    /**
     * Draws the address and a timestamp/model line onto a mutable copy of src. Text size is the
     * source width divided by 35 using integer division, so a 1050-pixel-wide bitmap gets size 30.
     * StaticLayout wraps at the full canvas width starting from the translated (x, y). src is
     * recycled only when recycle is true and it is not already recycled.
     */
    public Bitmap addTextWatermark(Bitmap src, int textColor,
                                  float x, float y, boolean recycle, String address) {
        if (src == null) {
            throw new NullPointerException("src is null");
        }
        Bitmap ret = src.copy(src.getConfig(), true);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(ret);
        paint.setColor(textColor);
        paint.setTextSize(src.getWidth() / 35);
        Rect bounds = new Rect();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date());
        String content = address + "\n" + format + "手机型号：" + Build.BRAND + Build.MODEL;
        canvas.translate(x, y);
        StaticLayout sl = new StaticLayout(content, paint, canvas.getWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        sl.draw(canvas);
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return ret;
    }

    /**
     * Returns the versionName, and an empty string if the lookup fails.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        SelectPic(3);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The removed photo's server name is recorded with op 1 before removal. Its entry is then
        // removed from muilnames and the grid at the same position so the two stay aligned.
        delFiles.add(new Image(0, muilnames.get(position).getFilename(), 1));
        muilnames.remove(position);
        muiltPutimg.removeItem(position);

    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        // The grid has moved its photo the same way, so each server name stays at its photo's index.
        muilnames.add(toPosition, muilnames.remove(fromPosition));

    }
}
