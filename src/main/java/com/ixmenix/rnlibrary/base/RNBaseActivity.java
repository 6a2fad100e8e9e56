/*
 * Base activity that pushes each lifecycle step into a BehaviorSubject, registers itself in the
 * application's activity list from onCreate to onDestroy, and hides the soft keyboard on unhandled
 * touches. Its two transformers deliver an Rx stream on the main thread and cut it off when
 * DESTROY is emitted, so subscriptions end with the screen. Navigation helpers build an intent
 * from an optional bundle and can finish this activity after starting the next one.
 */
package com.ixmenix.rnlibrary.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmenix.rnlibrary.event.ActivityEvent;
import com.ixmenix.rnlibrary.interfaces.IJumpActivity;
import com.ixmenix.rnlibrary.utils.ActivityUtil;
import com.ixmenix.rnlibrary.utils.KeyboardUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public abstract class RNBaseActivity extends AppCompatActivity implements IJumpActivity {

    /**
     * Simple name of the runtime subclass, so each screen logs under its own name.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * BehaviorSubject replays the latest event to new subscribers, so a stream composed after
     * onDestroy ends at once because the replayed DESTROY matches the cut-off filter.
     */
    protected BehaviorSubject<ActivityEvent> statusSubject = BehaviorSubject.create();


    /**
     * Cast in onCreate; the application must be a BaseApplication or subclass, otherwise the cast
     * throws ClassCastException.
     */
    protected BaseApplication BApp;

    public int PageIndex;

    public int PageTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statusSubject.onNext(ActivityEvent.CREATE);

        BApp=(BaseApplication) getApplication();

        BApp.getActivityList().add(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        statusSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        statusSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        statusSubject.onNext(ActivityEvent.PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        statusSubject.onNext(ActivityEvent.STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed before DESTROY is emitted, so the list no longer holds this activity when stream
        // cut-offs run.
        BApp.getActivityList().remove(this);
        statusSubject.onNext(ActivityEvent.DESTROY);
    }


    /**
     * Subscribes on the IO pool, delivers on the main thread, and unsubscribes from upstream on
     * the first DESTROY event.
     */
    public <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return new Observable.Transformer<T, T>() {

            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(statusSubject.takeFirst(new Func1<ActivityEvent, Boolean>() {
                            @Override
                            public Boolean call(ActivityEvent activityEvent) {
                                return activityEvent.equals(ActivityEvent.DESTROY);
                            }
                        }));
            }
        };
    }

    /**
     * Same cut-off as applyIoSchedulers, but upstream runs on the thread that subscribes instead
     * of the IO pool.
     */
    public <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {

            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.immediate())
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(statusSubject.takeFirst(new Func1<ActivityEvent, Boolean>() {
                            @Override
                            public Boolean call(ActivityEvent activityEvent) {
                                return activityEvent.equals(ActivityEvent.DESTROY);
                            }
                        }));
            }
        };
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch no view consumed reaches here, and the soft keyboard is closed before default
        // handling.
        KeyboardUtil.closeKeybord(getWindow().getDecorView(), this);
        return super.onTouchEvent(event);
    }

    @Override
    public void jumpActivityForResult(Bundle bundle, Class<?> activity, int requestCode) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, activity);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void jumpActivity(boolean isfinish, Bundle bundle, Class<?> activity) {
        ActivityUtil.jumpActivity(this, bundle, activity);
        // When isfinish is true this activity finishes right after the start call, so back does
        // not return to it.
        if (isfinish) {
            finish();
        }
    }
}
