/*
 * Opens the media picker, either its gallery or its camera, for a FragmentActivity after a runtime
 * permission request. Each entry point builds RxPermissions on the activity and subscribes to one
 * request. Only when that request emits true does it configure PictureSelector and launch it with
 * forResult, so the chosen media returns to the activity's result callback under the given
 * requestCode. A denial shows a short toast asking the user to enable permissions. The variants
 * differ in gallery versus camera, media type, count, duration limits, format filter and
 * compression threshold.
 */
package com.ixmenix.utils;

import android.Manifest;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 图片选择
 */

public class PicSelectUtils {

  /**
   * Single-image shortcut: a count of 1 gives SINGLE mode.
   */
  public static void selectPic(FragmentActivity context, int requestCode) {
    selectPic(context, 1, requestCode);
  }

  /**
   * selectNum sets both the maximum count and the mode. A value of 1 picks SINGLE; a value of 4,
   * for example, picks MULTIPLE with up to 4 images. The minimum stays 1 either way.
   */
  public static void selectPic(final FragmentActivity context, int selectNum, int requestCode) {
    RxPermissions rxPermissions = new RxPermissions(context);
    // RxPermissions emits one Boolean, which is true only when every requested permission is
    // granted, so a single refusal takes the toast branch.
    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Observer<Boolean>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(Boolean pass) {
            if (pass) {
              // The later maxSelectNum(selectNum) overrides the maxSelectNum(1) before it. Images
              // are compressed at quality 85 unless they are smaller than the minimumCompressSize
              // threshold of 3000. The grid shows 3 items per row with no camera tile, and
              // cropping is off.
              PictureSelector.create(context)
                  .openGallery(PictureMimeType.ofImage())
                  .imageEngine(GlideEngine.createGlideEngine())
                  .maxSelectNum(1)
                  .minSelectNum(1)
                  .maxSelectNum(selectNum)
                  .imageSpanCount(3)
                  .selectionMode(selectNum == 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                  .isPreviewImage(true)
                  .isCamera(false)
                  .isCompress(true)
                  .compressQuality(85)
                  .isZoomAnim(true)
                  .synOrAsy(true)
                  .isEnableCrop(false)
                  .freeStyleCropEnabled(false)
                  .isDragFrame(false)
                  .minimumCompressSize(3000)
                  .rotateEnabled(true)
                  .scaleEnabled(true)
                  .forResult(requestCode);
            } else {
              Toast.makeText(context, "请开启相关权限", Toast.LENGTH_SHORT).show();
            }
          }

          // Errors from the permission stream are swallowed here, so nothing opens and no message
          // appears.
          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * 选择视频
   */
  public static void selectVideo(final FragmentActivity context, int requestCode) {
    RxPermissions rxPermissions = new RxPermissions(context);
    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Observer<Boolean>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(Boolean pass) {
            if (pass) {
              Log.e("进啦了吗","我要选择视频了");
              // A gallery of videos only, with one pick, listing clips from 10 to 100 seconds long
              // and no camera tile.
              PictureSelector.create(context)
                  .openGallery(PictureMimeType.ofVideo())
                  .imageEngine(GlideEngine.createGlideEngine())
                  .maxSelectNum(1)
                  .minSelectNum(1)
                  .maxVideoSelectNum(1)
                  .imageSpanCount(3)
                  .videoMaxSecond(100)
                  .selectionMode(PictureConfig.SINGLE)
                  .isPreviewImage(true)
                  .videoMinSecond(10)
                  .isCamera(false)
                  .isCompress(true)
                  .compressQuality(85)
                  .isZoomAnim(true)
                  .synOrAsy(true)
                  .isEnableCrop(false)
                  .freeStyleCropEnabled(false)
                  .isDragFrame(false)
                  .minimumCompressSize(3000)
                  .rotateEnabled(true)
                  .scaleEnabled(true)
                  .forResult(requestCode);
            } else {
              Toast.makeText(context, "请开启相关权限", Toast.LENGTH_SHORT).show();
            }
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * 获取照相的视频
   */
  public  static  void  selectCameraVideo(final FragmentActivity context,int requestCode)
  {
    RxPermissions rxPermissions = new RxPermissions(context);
    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Observer<Boolean>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(Boolean pass) {
            if (pass) {
              // Records a video straight from the camera with a 10 to 60 second limit. The gallery
              // settings, such as span count and the JPEG suffix filter, are set as well.
              // maxSelectNum(1) appears twice with the same value.
              PictureSelector.create(context)
                  .openCamera(PictureMimeType.ofVideo())
                  .imageEngine(GlideEngine.createGlideEngine())
                  .maxSelectNum(1)
                  .minSelectNum(1)
                  .videoMinSecond(10)
                  .videoMaxSecond(60)
                  .maxSelectNum(1)
                  .imageSpanCount(3)
                  .selectionMode(PictureConfig.SINGLE)
                  .isPreviewImage(true)
                  .querySpecifiedFormatSuffix(PictureMimeType.ofJPEG())
                  .isCamera(true)
                  .isCompress(true)
                  .compressQuality(85)
                  .isZoomAnim(true)
                  .synOrAsy(true)
                  .isEnableCrop(false)
                  .freeStyleCropEnabled(false)
                  .isDragFrame(false)
                  .minimumCompressSize(3000)
                  .rotateEnabled(true)
                  .scaleEnabled(true)
                  .forResult(requestCode);
            } else {
              Toast.makeText(context, "请开启相关权限", Toast.LENGTH_SHORT).show();
            }
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }
  /**
   * 获取照相的图片
   */
  public  static  void selectCameraPic(final FragmentActivity context,int requestCode)
  {
    RxPermissions rxPermissions = new RxPermissions(context);
    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Observer<Boolean>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(Boolean pass) {
            if (pass) {
              // Despite the method name, this opens the gallery rather than the camera, with a
              // camera tile (isCamera true) so the user can pick one image or take one. Apart from
              // that tile, the configuration matches single-image selectPic.
              PictureSelector.create(context)
                  .openGallery(PictureMimeType.ofImage())
                  .imageEngine(GlideEngine.createGlideEngine())
                  .maxSelectNum(1)
                  .minSelectNum(1)
                  .maxSelectNum(1)
                  .imageSpanCount(3)
                  .selectionMode(PictureConfig.SINGLE)
                  .isPreviewImage(true)
                  .isCamera(true)
                  .isCompress(true)
                  .compressQuality(85)
                  .isZoomAnim(true)
                  .synOrAsy(true)
                  .isEnableCrop(false)
                  .freeStyleCropEnabled(false)
                  .isDragFrame(false)
                  .minimumCompressSize(3000)
                  .rotateEnabled(true)
                  .scaleEnabled(true)
                  .forResult(requestCode);
            } else {
              Toast.makeText(context, "请开启相关权限", Toast.LENGTH_SHORT).show();
            }
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }
  /**
   * 调用相机拿图片
   */
  public static void openCamera(final FragmentActivity context, int requestCode) {
    RxPermissions rxPermissions = new RxPermissions(context);
    // Adds CAMERA to the storage pair because this path launches the camera directly.
    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Observer<Boolean>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(Boolean pass) {
            if (pass) {
              // Direct photo capture with no count, span or mode settings; the compression
              // threshold drops to 2048.
              PictureSelector.create(context)
                  .openCamera(PictureMimeType.ofImage())
                  .imageEngine(GlideEngine.createGlideEngine())
                  .isPreviewImage(true)
                  .isCompress(true)
                  .compressQuality(85)
                  .synOrAsy(true)
                  .isEnableCrop(false)
                  .freeStyleCropEnabled(false)
                  .isDragFrame(false)
                  .minimumCompressSize(2048)
                  .rotateEnabled(true)
                  .scaleEnabled(true)
                  .forResult(requestCode);
            } else {
              Toast.makeText(context, "请开启相关权限", Toast.LENGTH_SHORT).show();
            }
          }
          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }

  public static void selectCamaraPic(final FragmentActivity context, int requestCode) {
    RxPermissions rxPermissions = new RxPermissions(context);
    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Observer<Boolean>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(Boolean pass) {
            if (pass) {
              // Like selectCameraPic, except that the gallery lists only JPEG-suffixed files, no
              // maxSelectNum is set, and the compression threshold is 2048 instead of 3000.
              PictureSelector.create(context)
                  .openGallery(PictureMimeType.ofImage())
                  .imageEngine(GlideEngine.createGlideEngine())
                  .maxSelectNum(1)
                  .minSelectNum(1)
                  .imageSpanCount(3)
                  .selectionMode(PictureConfig.SINGLE)
                  .isPreviewImage(true)
                  .querySpecifiedFormatSuffix(PictureMimeType.ofJPEG())
                  .isCamera(true)
                  .isCompress(true)
                  .compressQuality(85)
                  .isZoomAnim(true)
                  .synOrAsy(true)
                  .isEnableCrop(false)
                  .freeStyleCropEnabled(false)
                  .isDragFrame(false)
                  .minimumCompressSize(2048)
                  .rotateEnabled(true)
                  .scaleEnabled(true)
                  .forResult(requestCode);
            } else {
              Toast.makeText(context, "请开启相关权限", Toast.LENGTH_SHORT).show();
            }
          }

          @Override
          public void onError(Throwable e) {

          }
          @Override
          public void onComplete() {
          }
        });
  }

}
