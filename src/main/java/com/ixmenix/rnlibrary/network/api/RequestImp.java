/*
 * Supplies default failure handling for request listeners and leaves onRequestSucceed to
 * subclasses. A failed response shows its message as a toast. A timeout, a refused connection or a
 * network error shows a matching string resource. isShowTip, which defaults to true, turns all of
 * these toasts off.
 */
package com.ixmenix.rnlibrary.network.api;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;

import com.ixmenix.rnlibrary.R;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;
import com.ixmenix.rnlibrary.utils.CustomToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class RequestImp implements OnRequestListener {
    private boolean isShowTip;

    public RequestImp(){
        this(true);
    }

    public RequestImp(boolean isShowTip){
        this.isShowTip=isShowTip;
    }
    @Override
    public void onRequestFailed(Context act, ResponseInfo responseInfo) {
        if(responseInfo!=null)
        showTip(act,responseInfo.getMessage());
    }

    @Override
    public void onError(Context act,Throwable e) {
        Log.e("Error","onError: "+e.toString());
        // Throwables of any other type are only logged, with no toast.
        if(e instanceof SocketTimeoutException){
            showTip(act,act.getString(R.string.network_time_out));
        }else if(e instanceof ConnectException){
            showTip(act,act.getString(R.string.no_network));
        }else if(e instanceof NetworkErrorException){
            showTip(act,act.getString(R.string.network_error));
        }
    }

    private void showTip(Context act,String content){
        if(isShowTip){
            CustomToast.showCustomToast(act,content);
        }
    }
}
