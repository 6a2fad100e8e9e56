/*
 * Base fragment that feeds each lifecycle step into a BehaviorSubject and offers two Rx
 * transformers that deliver on the main thread and stop on a lifecycle event: DETACH for the IO
 * variant, DESTROY for the immediate one. It reads the shared BaseApplication from the host in
 * onCreate and starts activities on the host's behalf, optionally finishing it.
 */
package com.ixmenix.rnlibrary.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixmenix.rnlibrary.event.FragmentEvent;
import com.ixmenix.rnlibrary.interfaces.IJumpActivity;
import com.ixmenix.rnlibrary.utils.ActivityUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import static android.content.ContentValues.TAG;

public abstract class RNBaseFragment extends Fragment implements IJumpActivity {

    /**
     * The latest event is replayed, so a stream composed after its transformer's stop event ends
     * as soon as it subscribes.
     */
    protected BehaviorSubject<FragmentEvent> statusSubject = BehaviorSubject.create();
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
        // The cast needs an attached host whose application is a BaseApplication.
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
        // Emitted before super.onDestroy, ending applySchedulers streams before framework
        // teardown.
        statusSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Emitted before super.onDetach while the host is still reachable, ending
        // applyIOSchedulers streams.
        statusSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * IO pool upstream and main-thread delivery; the stream keeps running past DESTROY and stops
     * only at DETACH.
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
     * Upstream on the subscribing thread, delivery on the main thread, cut off at DESTROY.
     */
    public <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(statusSubject.takeFirst(new Func1<FragmentEvent, Boolean>() {
                            @Override
                            public Boolean call(FragmentEvent fragmentEvent) {
                                // Logs every lifecycle event the filter sees, under the TAG
                                // constant imported from ContentValues rather than this class's
                                // name.
                                Log.d(TAG, "  : " + fragmentEvent.toString());
                                return fragmentEvent.equals(FragmentEvent.DESTROY);
                            }
                        }));
            }
        };
    }

    @Override
    public void jumpActivityForResult(Bundle bundle, Class<?> activity, int requestCode) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(getActivity(), activity);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void jumpActivity(boolean isfinish, Bundle bundle, Class<?> activity) {
        ActivityUtil.jumpActivity(getActivity(), bundle, activity);
        // isfinish finishes the whole host activity, not just this fragment.
        if (isfinish) {
            getActivity().finish();
        }
    }
}
