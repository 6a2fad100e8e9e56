/*
 * Base dialog fragment that mirrors its lifecycle into a BehaviorSubject, offers Rx transformers
 * that end streams on a lifecycle event, and sizes or positions its dialog window. The IO
 * transformer stops on DETACH while the immediate one stops on DESTROY; both events are emitted
 * before the super call, so streams end before the framework's own teardown runs. setShowPosition,
 * setShowWidth and setShowHeight change one window attribute and pass the other two through
 * setShowStatus, so they need getDialog() to be non-null, that is after the dialog has been
 * created. Navigation goes through the host activity.
 */
package com.ixmenix.rnlibrary.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.ixmenix.rnlibrary.event.FragmentEvent;
import com.ixmenix.rnlibrary.interfaces.IJumpActivity;
import com.ixmenix.rnlibrary.utils.ActivityUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public abstract class RNBaseDialogFragment extends DialogFragment implements IJumpActivity {

    /**
     * Replays the latest event to late subscribers, so a stream given applyIOSchedulers after
     * DETACH ends as soon as it subscribes.
     */
    protected BehaviorSubject<FragmentEvent> statusSubject = BehaviorSubject.create();
    /**
     * Set in onCreate from the host activity's application.
     */
    protected BaseApplication BApp;
    public int PageIndex;
    public int PageTotal;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        statusSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusSubject.onNext(FragmentEvent.CREATE);
        // Needs an attached activity whose application is a BaseApplication, otherwise the cast
        // throws.
        BApp = (BaseApplication) getActivity().getApplication();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusSubject.onNext(FragmentEvent.VIEW_CREATED);
    }

    @Override
    public void onResume() {
        super.onResume();
        statusSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        statusSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onPause() {
        super.onPause();
        statusSubject.onNext(FragmentEvent.PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        statusSubject.onNext(FragmentEvent.STOP);
    }

    @Override
    public void onDestroy() {
        // Emitted before super.onDestroy so streams using applySchedulers stop first.
        statusSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Emitted before super.onDetach, while getActivity() still returns the host, ending
        // applyIOSchedulers streams.
        statusSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * Runs upstream on the IO pool and delivers on the main thread; unlike applySchedulers it
     * lasts past DESTROY until DETACH.
     */
    public <T> Observable.Transformer<T, T> applyIOSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(statusSubject.takeFirst(new Func1<FragmentEvent, Boolean>() {
                            @Override
                            public Boolean call(FragmentEvent fragmentEvent) {
                                return fragmentEvent.equals(FragmentEvent.DETACH);
                            }
                        }));
            }
        };
    }

    /**
     * Upstream runs on the subscribing thread, delivery on the main thread, cut off at DESTROY.
     */
    public <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(statusSubject.takeFirst(new Func1<FragmentEvent, Boolean>() {
                            @Override
                            public Boolean call(FragmentEvent fragmentEvent) {
                                return fragmentEvent.equals(FragmentEvent.DESTROY);
                            }
                        }));
            }
        };
    }


    /**
     * 设置显示位置
     *
     * @param gravity
     */
    public void setShowPosition(int gravity) {
        // Keeps the current width and height and replaces only the gravity.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        setShowStatus(layoutParams.width, layoutParams.height, gravity);
    }


    /**
     * Pixel width or a LayoutParams constant; height and gravity stay as they are.
     */
    public void setShowWidth(int width) {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        setShowStatus(width, layoutParams.height, layoutParams.gravity);
    }

    public void setShowHeight(int height) {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        setShowStatus(layoutParams.width, height, layoutParams.gravity);
    }


    /**
     * Width and height are pixels or the LayoutParams MATCH_PARENT/WRAP_CONTENT constants.
     */
    public void setShowStatus(int width, int height, int gravity) {
        // The attributes object is edited and then written back, since the window applies changes
        // through setAttributes.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.gravity = gravity;
        layoutParams.height = height;
        layoutParams.width = width;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    /**
     * 填充宽度
     *
     * @param height
     * @param gravity
     */
    public void showWidthFull(int height, int gravity) {
        // Paints the window white and sets the width to the display's pixel width, e.g. 1080 on a
        // 1080-pixel-wide screen, whatever the current width.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.gravity = gravity;
        DisplayMetrics dm = new DisplayMetrics();
        // Display size comes from the host activity's window manager, so the fragment must be
        // attached.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.height = height;
        layoutParams.width = dm.widthPixels;
        window.setAttributes(layoutParams);
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void jumpActivityForResult(Bundle bundle, Class<?> activity, int requestCode) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started from the fragment, so the result reaches this fragment's onActivityResult under
        // requestCode.
        intent.setClass(getActivity(), activity);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void jumpActivity(boolean isfinish, Bundle bundle, Class<?> activity) {
        ActivityUtil.jumpActivity(getActivity(), bundle, activity);
        // isfinish finishes the host activity, which takes this dialog down with it.
        if (isfinish) {
            getActivity().finish();
        }
    }
}
