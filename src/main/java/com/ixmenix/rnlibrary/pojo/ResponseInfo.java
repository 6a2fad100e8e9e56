/*
 * Models a server reply: Status, Result, Message and an extra obj, made Serializable. Result
 * arrives as a plain Object, so the two converters serialize it back to JSON and parse that into a
 * requested class or a List of it.
 */
package com.ixmenix.rnlibrary.pojo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class ResponseInfo implements Serializable {
    private String Status;
    private Object Result;

    private String Message;
    private String strResult;
    private Object obj;


    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public <T> T getObject(Class c){
        Gson gson=new Gson();
        // The cast to T is unchecked, so a wrong target type fails only where the result is used.
        return (T) gson.fromJson(gson.toJson(Result), c);
    }

    public <T,E> List<T> getListObject(Class<?> clazz) {
        Gson gson = new Gson();
        // getParameterized builds the List type at runtime, so elements come back as clazz instead
        // of Gson's default maps.
        return (List<T>) gson.fromJson(gson.toJson(Result),TypeToken.getParameterized(List.class, clazz).getType());
    }

    public Object getResult() {
        return Result;
    }

    public void setResult(Object result) {
        Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
