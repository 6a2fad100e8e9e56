/*
 * Collects an installation review: device number, VIN, a master or deputy choice, and photos taken
 * with the camera or picked from the gallery. The form can be prefilled from an Order passed in
 * the intent. Camera and gallery results come back through onActivityResult and are appended to
 * the image grid by disPlay. On submit, the form and the adapter's upload statuses are validated
 * and a SubmitPhoto request is sent through HttpManager. On success, an OrderEvent carrying the
 * returned order is posted on RxBus before the screen closes.
 */
package com.ixmenix.rninstallhelper.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.adapter.ImagesAdapter;
import com.ixmenix.base.BaseActivity;
import com.ixmenix.pojo.Image;
import com.ixmenix.pojo.Order;
import com.ixmenix.pojo.OrderEvent;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rnlibrary.base.RxBus;
import com.ixmenix.rnlibrary.interfaces.Init;
import com.ixmenix.rnlibrary.network.HttpManager;
import com.ixmenix.rnlibrary.network.api.NetworkSub;
import com.ixmenix.rnlibrary.network.api.RequestImp;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;
import com.ixmenix.rnlibrary.ui.ImagePickerDialog;
import com.ixmenix.rnlibrary.utils.CustomToast;
import com.ixmenix.rnlibrary.utils.ImageUtil;
import com.ixmenix.rnlibrary.utils.TakePhotoUtils;
import com.ixmenix.rnlibrary.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提交审核
 */
public class UpdatePhotoActivity extends BaseActivity implements Init, ImagePickerDialog.IGetImage, View.OnClickListener {

    private EditText et_deviceID;
    private RadioButton cb_master_Device;
    private RadioButton cb_deputyDevice;
    private EditText et_vin;
    private Button btn_submit;
    private TextView tv_example;
    private RecyclerView mRecyclerView;
    ImagesAdapter mAdapter;
    /**
     * Holds the file path returned when the camera is launched, so the TAKE_PHOTO result can find
     * the picture. It is cleared once the picture is displayed.
     */
    String takePhotoPath;
    /**
     * Request codes matched against requestCode in onActivityResult to tell camera results from
     * gallery results.
     */
    public final int TAKE_PHOTO = 100;
    public final int GALLERY_PHOTO = 101;
    /**
     * Index of the order in the caller's list. -1 means none was given, which selects event type
     * 200 instead of 100 after submit.
     */
    private int position = -1;
    private Order order;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_update_photo);
        initView();
        initData();
    }

    /**
     * 初始化UI
     */
    @Override
    public void initView() {
        et_deviceID = findViewById(R.id.et_deviceID);
        et_vin = findViewById(R.id.et_vin);
        btn_submit = findViewById(R.id.btn_submit);
        tv_example = findViewById(R.id.tv_example);

        btn_submit.setOnClickListener(this);
        tv_example.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setOnClickListener(this);
        cb_master_Device = findViewById(R.id.cb_master_Device);
        cb_deputyDevice = findViewById(R.id.cb_deputyDevice);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

        mToolBarHelper.setTitle("提交审核");

        // Lays out the grid three images per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));

        // The list starts with one blank Image. The submit loop begins at index 1, so this first
        // entry is never treated as an upload.
        List<Image> mData = new ArrayList<>();
        mData.add(new Image());
        mAdapter = new ImagesAdapter(this, mData);   //设置相册接口
        mRecyclerView.setAdapter(mAdapter);

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                // Bundle.getInt returns 0 when the key is absent, so position stays -1 only when
                // the intent carries no extras at all.
                position = getIntent().getExtras().getInt("Position");
                order = (Order) getIntent().getExtras().getSerializable("Order");

                if (order != null) {
                    et_deviceID.setText(order.getOldDeviceID());
                    et_vin.setText(order.getVinNo());

                    // Repair type 1 checks the master button, and any other value checks the
                    // deputy button. This matches the 1 or 2 sent back on submit.
                    if (order.getRepairType() == 1) {
                        cb_master_Device.setChecked(true);
                    } else {
                        cb_deputyDevice.setChecked(true);
                    }
                }


            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture returns here without clearing takePhotoPath; the next takePhoto call
        // overwrites it.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case TAKE_PHOTO://拍照处理
                if (!TextUtils.isEmpty(takePhotoPath)) {
                    disPlay(takePhotoPath);//调用显示图片方法
                    takePhotoPath = null;
                }
                break;
            case GALLERY_PHOTO://相册处理
                // On RESULT_OK the gallery is expected to return an Intent, whose data Uri
                // ImageUtil resolves to a file path.
                Uri uri = data.getData();
                String imgPath = ImageUtil.getImagePathFromUri(this, uri);
                disPlay(imgPath);//显示图片
                break;
        }
    }

    //显示图片方法
    public void disPlay(String path) {
        // The new Image gets only a path here, so the submit loop leaves it out until its status
        // reads 上传成功.
        Image image = new Image();
        image.setPath(path);
        mAdapter.getDatas().add(image);
        mAdapter.notifyDataSetChanged();
        // Scrolls to the last adapter position so the just-added picture is visible.
        mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
    }


    /**
     * 拍照
     */
    @Override
    public void takePhoto() {
        // The returned path is kept until the TAKE_PHOTO result arrives.
        takePhotoPath = TakePhotoUtils.takePhoto(this, TAKE_PHOTO);
    }

    /**
     * 相册
     */
    @Override
    public void pickPhoto() {
        TakePhotoUtils.pickPhoto(this, GALLERY_PHOTO);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                //提交审核

                int customerType = 0;  //默认客户

                String orderCode = "";
                if (order != null) {
                    orderCode = order.getOrderCode();
                }

                boolean masterDevice = cb_master_Device.isChecked();
                boolean deputyDevice = cb_deputyDevice.isChecked();
                // repairType depends only on the deputy button: 2 when it is checked, otherwise 1,
                // including when neither button is checked.
                int repairType = 1;   //默认主机
                if (deputyDevice) {
                    repairType = 2;
                }

                String deviceIDorJobID = et_deviceID.getText().toString().trim();
                if (TextUtils.isEmpty(deviceIDorJobID)) {
                    CustomToast.showCustomToast(this, "请输入车载号！");
                    return;
                }

                // Only the trimmed length and the leading character are checked. "12345678901" (11
                // characters, starts with 1) passes. "2234567890123" passes the length check but
                // fails the prefix check.
                if (deviceIDorJobID.length() != 11 && deviceIDorJobID.length() != 13) {
                    CustomToast.showCustomToast(this, "只支持11位或者13位车载号！");
                    return;
                }

                if (!deviceIDorJobID.startsWith("1")) {
                    CustomToast.showCustomToast(this, "车载号是以1开头的数字！");
                    return;
                }

                String vin = et_vin.getText().toString().trim();
                if (TextUtils.isEmpty(vin)) {
                    CustomToast.showCustomToast(this, "请输入车架号！");
                    return;
                }

                // The VIN must have at least 7 characters after trimming. For example, "ABC1234"
                // passes and "ABC123" is rejected.
                if (vin.length() < 7) {
                    CustomToast.showCustomToast(this, "请输入至少7位车架号！");
                    return;
                }

                String serviceType = "业务";
                if (!user.isBusiness()) {
                    serviceType = "接单";
                }

                //上传图片
                List<String> filenames = new ArrayList<>();
                // Any item still uploading or failed aborts the whole submit with a toast. Items
                // marked as uploaded contribute their server file name, and items with any other
                // status are silently omitted.
                for (int i = 1; i < mAdapter.getDatas().size(); i++) {
                    if (TextUtils.equals(mAdapter.getDatas().get(i).getStatus(), "正在上传")) {
                        CustomToast.showCustomToast(this, "图片上传中，请稍后再试！");
                        return;
                    }

                    if (TextUtils.equals(mAdapter.getDatas().get(i).getStatus(), "上传失败")) {
                        CustomToast.showCustomToast(this, "有上传失败文件，请点击重新上传，或者删除后重试！");
                        return;
                    }

                    if (TextUtils.equals(mAdapter.getDatas().get(i).getStatus(), "上传成功")) {
                        filenames.add(mAdapter.getDatas().get(i).getUpdateFileName());
                    }
                }

                HashMap<String, Object> myMap = new HashMap<>();
                myMap.put("rmCode", user.getRMCode());
                myMap.put("orderCode", orderCode);
                myMap.put("customerType", customerType);
                myMap.put("deviceIDorJobID", deviceIDorJobID);
                myMap.put("vinno", vin);
                myMap.put("repairType", repairType);
                myMap.put("serviceType", serviceType);
                // With no uploaded files, the fileNames key is left out of the request rather than
                // sent as an empty list.
                if (filenames.size() != 0) {
                    myMap.put("fileNames", filenames);
                }
                myMap.put("svcName", "SubmitPhoto");

                HttpManager.getInstance().submit(myMap)
                        .compose(applyIoSchedulers())
                        .subscribe(new NetworkSub(UpdatePhotoActivity.this, new RequestImp() {
                            @Override
                            public void onRequestSucceed(ResponseInfo info) {
                                CustomToast.showCustomToast(UpdatePhotoActivity.this, "提交成功！");

                                Order myOrder = info.getObject(Order.class);
                                OrderEvent orderEvent = new OrderEvent();
                                // Event type 100 carries the list position, and 200 is used when
                                // position is -1. Both carry the order parsed from the response.
                                if (position != -1) {
                                    orderEvent.setPosition(position);
                                    orderEvent.setEventType(100);
                                } else {
                                    orderEvent.setEventType(200);
                                }
                                orderEvent.setObject(myOrder);
                                RxBus.getDefault().post(orderEvent);

                                // The screen closes only after a successful response, right after
                                // the event is posted.
                                finish();
                            }
                        }, "提交审核"));
                break;
            case R.id.tv_example:
                // Opens the static photo example screen.
                jumpActivity(false, null, PhotoExampleActivity.class);
                break;
        }
    }
}
