/*
 * Callbacks for a request's outcome: a successful response, a thrown error, or a response whose
 * status isn't success.
 */
package com.ixmenix.rnlibrary.network.api;

import android.content.Context;

import com.ixmenix.rnlibrary.pojo.ResponseInfo;

public interface OnRequestListener {
    void onRequestSucceed(ResponseInfo responseInfo);

    void onError(Context act,Throwable e);

    void onRequestFailed(Context act,ResponseInfo responseInfo);
}
