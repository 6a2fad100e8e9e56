package com.ixmenix.pojo;

import com.ixmenix.rnlibrary.pojo.PostEvent;

/**
 * An order changed by a screen: eventType 100 replaces the list row at position, 200 adds a new
 * order at the top.
 */
public class OrderEvent extends PostEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
