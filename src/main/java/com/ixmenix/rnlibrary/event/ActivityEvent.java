/*
 * Lists six Activity lifecycle stages, from creation to destruction, as enum constants.
 */
package com.ixmenix.rnlibrary.event;

/**
 * Activity 生命周期事件
 */

public enum ActivityEvent {
    CREATE,START,RESUME,PAUSE,STOP,DESTROY
}
