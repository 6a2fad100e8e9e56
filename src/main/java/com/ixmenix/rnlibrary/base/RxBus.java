/*
 * Process-wide event bus: post pushes any object into a PublishSubject, serialized so posts from
 * several threads are delivered one at a time, and toObservable filters by class. A subscriber
 * gets only the events posted after it subscribes.
 */
package com.ixmenix.rnlibrary.base;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 说明：事件总线，post 的事件交给所有订阅了该类型的观察者
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes subclasses, so an OrderEvent reaches subscribers of PostEvent.
        return bus.ofType(eventType);
    }
}
