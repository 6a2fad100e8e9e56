/*
 * Lists nine Fragment lifecycle stages, from attach to detach, as enum constants.
 */
package com.ixmenix.rnlibrary.event;

public enum FragmentEvent {
    ATTACH,CREATE, VIEW_CREATED, START, RESUME, PAUSE, STOP, DESTROY, DETACH
}
