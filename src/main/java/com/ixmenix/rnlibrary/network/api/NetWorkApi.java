/*
 * Declares the Retrofit endpoints: a form-encoded POST built from a field map plus one header, and
 * a multipart upload. Each @POST gives an absolute URL, which overrides the base URL.
 */
package com.ixmenix.rnlibrary.network.api;

import com.ixmenix.rnlibrary.network.HttpManager;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 请求
 */

public interface NetWorkApi {

    @FormUrlEncoded
    @POST(HttpManager.PostUrl)
    Observable<ResponseInfo> submit(@Header("Header") String header, @FieldMap Map<String, Object> params);

    @POST("http://install.appserver.example:38003/api/home/upload")
    Observable<ResponseInfo> upFile(@Body MultipartBody body);

}
