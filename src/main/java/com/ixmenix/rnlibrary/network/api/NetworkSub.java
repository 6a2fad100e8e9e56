/*
 * Connects an RxJava request to an OnRequestListener and can show a progress dialog while it runs.
 * The constructor reuses a ProgressFragment already registered under the tag "ProgressFragment",
 * or creates a new one. onStart shows the dialog, and onNext, onError and onCompleted each dismiss
 * it. onNext passes only a response whose status is exactly "Success" to onRequestSucceed. Any
 * other response, including null, goes to onRequestFailed.
 */
package com.ixmenix.rnlibrary.network.api;

import android.util.Log;

import com.google.gson.Gson;
import com.ixmenix.rnlibrary.base.ProgressFragment;
import com.ixmenix.rnlibrary.base.RNBaseActivity;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;

import rx.Subscriber;

public class NetworkSub extends Subscriber<ResponseInfo> {

    ProgressFragment dialog;
    RNBaseActivity act;
    OnRequestListener onRequestListener;
    private String TAG;
    boolean isShowDialog;

    public NetworkSub(RNBaseActivity act, OnRequestListener onRequestListener,String TAG) {
        // Defaults to showing the progress dialog.
        this(act,onRequestListener,true,TAG);
    }


    public NetworkSub(RNBaseActivity act, OnRequestListener onRequestListener,boolean isShowDialog,String TAG) {
        this.act=act;
        this.isShowDialog=isShowDialog;

        if (isShowDialog){
            // Looking the dialog up by tag lets subscribers share the one already on screen
            // instead of adding another copy.
            dialog= (ProgressFragment) act.getSupportFragmentManager().findFragmentByTag("ProgressFragment");
            if (dialog==null){
                dialog=new ProgressFragment();
            }
        }


        this.onRequestListener=onRequestListener;
        this.TAG=TAG;
    }

    @Override
    public void onCompleted() {
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (dialog!=null){
            dialog.dismiss();
        }
        onRequestListener.onError(act,e);
    }

    @Override
    public void onNext(ResponseInfo mInfo) {
        if (dialog!=null){
            dialog.dismiss();
        }

        Log.e(TAG,"RequestSucceed:"+new Gson().toJson(mInfo));
        // The comparison is case-sensitive, so "success" counts as a failure.
        if (mInfo!=null&&"Success".equals(mInfo.getStatus())){
            onRequestListener.onRequestSucceed(mInfo);
        }else{
            onRequestListener.onRequestFailed(act,mInfo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isAdded and isVisible checks stop a dialog that is already shown from being added a
        // second time.
        if(isShowDialog&&act!=null&&dialog!=null&&!dialog.isAdded()&&!dialog.isVisible()){
            dialog.show(act.getSupportFragmentManager(),"ProgressFragment");
        }
    }
}
