/*
 * Event carrying an integer type code and an untyped payload; receivers must know the payload's
 * class from eventType.
 */
package com.ixmenix.rnlibrary.pojo;

/**
 * 说明：RxBus 事件，eventType 区分事件，object 为其内容
 */
public class PostEvent {
    private int eventType;
    private Object object;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
