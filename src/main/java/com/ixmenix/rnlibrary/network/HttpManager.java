/*
 * Lazily builds one shared Retrofit client and sends requests through it. The private constructor
 * wires an OkHttpClient into Retrofit with body-level logging and equal connect, read and write
 * timeouts. Retrofit uses Gson to parse responses and RxJava to return Observables, and the
 * constructor then creates the NetWorkApi proxy. submit JSON-encodes each map value, encrypts
 * every value, adds an encrypted osType entry and posts the result as form fields. submitFile
 * posts a multipart body as it is given. Both return Observables, and nothing is sent until a
 * caller subscribes.
 */
package com.ixmenix.rnlibrary.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixmenix.rnlibrary.network.api.NetWorkApi;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;
import com.ixmenix.rnlibrary.utils.RNEncryptUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class HttpManager {

    public static final String PostUrl="http://install.appserver.example:38000/RA_WebAPI/Ajax/phoneAPI.ashx/";

    /**
     * The same number of seconds applies to the connect, read and write timeouts.
     */
    private final int DEFAULT_TIMEOUT = 60;
    NetWorkApi  iSubmit;

    /**
     * Marked volatile so that the double-checked lock in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile HttpManager INSTANCE;

    private HttpManager( ){
        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //打印返回内容
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {
                Log.i("RetrofitLog", "retrofitBack = " + message);
            }
        });

        // BODY level logs the full request and response bodies, including the encrypted form
        // fields.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        builder.addInterceptor(loggingInterceptor);
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(PostUrl)
                .build();


        iSubmit = retrofit.create(NetWorkApi.class);
    }

    public static HttpManager getInstance(){

        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer one from each building a client.
        if(INSTANCE == null){
            synchronized (HttpManager.class){

                if(INSTANCE == null){
                    INSTANCE = new HttpManager();
                }
            }
        }

        return INSTANCE;
    }




    /**
     * Returns a cold Observable, so the POST is made only when it is subscribed.
     */
    public Observable<ResponseInfo> submit(Map<String, Object> map){
        return iSubmit.submit(getHeader(),getEncryptJsonMap(map));
    }

    public Observable<ResponseInfo> submitFile(MultipartBody body){
        return iSubmit.upFile(body);
    }






    private Map<String,Object> getJsonMap(Map<String, Object> map){
        Map<String, Object> params=new HashMap<>();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()){
            String key=it.next();
            // svcName is copied unchanged, and every other value is Gson-encoded. For example, the
            // String abc becomes "abc" with the quotes included.
            if(TextUtils.equals("svcName",key)){
                params.put("svcName",map.get("svcName"));
            }else{
                params.put(key,new Gson().toJson(map.get(key)));
            }
        }
        params.put("osType",new Gson().toJson("android"));
        return params;
    }

    private Map<String,Object> getEncryptJsonMap(Map<String, Object> map){
        Map<String, Object> params=new HashMap<>();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()){
            String key=it.next();
            if(TextUtils.equals("svcName",key)){
                // svcName is cast to String and encrypted without JSON encoding, so a non-String
                // value throws ClassCastException. Every other value is JSON-encoded before it is
                // encrypted.
                params.put("svcName",encrypt((String) map.get("svcName")));
            }else{
                params.put(key,encrypt(new Gson().toJson((map.get(key)))));
            }
        }
        // Put after the loop, so it overwrites any osType entry the caller supplied.
        params.put("osType",encrypt(new Gson().toJson("android")));

        return params;
    }

    private String encrypt(String str){
        return RNEncryptUtil.Encrypt(str,"<ENCRYPTION_KEY>");
    }



    /**
     * Its result is sent as the "Header" request header on every submit.
     */
    private String getHeader() {
        return "";
    }
}
