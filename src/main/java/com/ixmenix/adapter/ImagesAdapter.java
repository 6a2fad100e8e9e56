/*
 * Lists photos for submission, with position 0 always an add cell that opens ImagePickerDialog.
 * The hosting context must be an RNBaseActivity that also implements ImagePickerDialog.IGetImage,
 * because both casts are made on it. A photo whose status is null is uploaded as soon as it is
 * bound; it is marked "正在上传", then "上传成功" with the server's file name, or "上传失败". Tapping a failed
 * photo uploads it again, tapping any other opens it in ImageShowActivity, and delete removes it
 * from the list. Element 0 of the list is never shown as a photo, since that row is the add cell.
 */
package com.ixmenix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmenix.pojo.Image;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rninstallhelper.update.ImageShowActivity;
import com.ixmenix.rnlibrary.base.RNBaseActivity;
import com.ixmenix.rnlibrary.network.HttpManager;
import com.ixmenix.rnlibrary.network.api.NetworkSub;
import com.ixmenix.rnlibrary.network.api.RequestImp;
import com.ixmenix.rnlibrary.pojo.CommonViewHolder;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;
import com.ixmenix.rnlibrary.ui.ImagePickerDialog;
import com.ixmenix.rnlibrary.utils.ActivityUtil;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 提交审核的照片：第0项是添加按钮，其余每张照片添加后自行上传一次并显示上传状态
 */
public class ImagesAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private Context mContext;
    private List<Image> mDatas;

    public ImagesAdapter(Context context, List<Image> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public List<Image> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets view type 0, the add layout; every other position is a photo.
        return position == 0 ? 0 : 1;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_image_add : R.layout.item_image;
        return new CommonViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Returns early so the add cell gets none of the photo binding below.
        if (position == 0) {
            // 添加：选择拍照或相册，由页面（IGetImage）取图
            holder.itemView.setOnClickListener(v -> new ImagePickerDialog(mContext, (ImagePickerDialog.IGetImage) mContext).show());
            return;
        }
        final Image image = mDatas.get(position);
        // A null status means no upload was tried yet. upload sets "正在上传" before sending, so
        // binding the row again doesn't start a second upload.
        if (image.getStatus() == null) {
            upload(image);
        }
        Glide.with(mContext).load(image.getPath()).into((ImageView) holder.itemView.findViewById(R.id.img_photo));
        ((TextView) holder.itemView.findViewById(R.id.tv_status)).setText(image.getStatus());
        holder.itemView.setOnClickListener(v -> {
            if (TextUtils.equals(image.getStatus(), "上传失败")) {
                upload(image);  //点击重新上传
                // Redraws so the row shows the "正在上传" status that upload has just set.
                notifyDataSetChanged();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ImagePath", image.getPath());
                ActivityUtil.jumpActivity(mContext, bundle, ImageShowActivity.class);
            }
        });
        holder.itemView.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            // Removes this Image object, then redraws every row because the rows after it shift by
            // one.
            mDatas.remove(image);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private void upload(final Image image) {
        image.setStatus("正在上传");
        File file = new File(image.getPath());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The adapter has no device number at hand, so the part goes empty.
        builder.addFormDataPart("deviceId", "");
        // The file is sent as form part "data" under its own name, and submitFile posts the whole
        // body.
        builder.addFormDataPart("data", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // The cast supplies applyIoSchedulers and the NetworkSub owner; a context of any other
        // type throws ClassCastException here.
        RNBaseActivity act = (RNBaseActivity) mContext;
        HttpManager.getInstance().submitFile(builder.build())
                .compose(act.<ResponseInfo>applyIoSchedulers())
                .subscribe(new NetworkSub(act, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo responseInfo) {
                        // The request result, as text, is stored as this photo's updateFileName.
                        image.setUpdateFileName(responseInfo.getResult().toString());
                        setStatus(image, "上传成功");
                    }

                    @Override
                    public void onRequestFailed(Context act, ResponseInfo responseInfo) {
                        // The base failure handling runs first; then the row is marked failed, so
                        // a tap on it retries.
                        super.onRequestFailed(act, responseInfo);
                        setStatus(image, "上传失败");
                    }

                    @Override
                    public void onError(Context act, Throwable e) {
                        super.onError(act, e);
                        setStatus(image, "上传失败");
                    }
                }, false, "上传图片"));
    }

    private void setStatus(Image image, String status) {
        image.setStatus(status);
        // The image is looked up again because the list may have changed during the upload. If it
        // was deleted, index is -1 and nothing redraws. Index 0 is the add cell, never a photo.
        int index = mDatas.indexOf(image);
        if (index > 0) {
            notifyItemChanged(index);
        }
    }
}
