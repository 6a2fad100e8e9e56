/*
 * Checks every permission first and, if any is missing, launches the system request for every
 * permission passed, granted ones included, where RxPermissions asks only for the missing ones;
 * each Permission is then read back from the grant state after the answer.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

/**
 * Stand-in for RxPermissions (not served by Maven Central): asks the system for the permissions
 * not yet granted, through the activity's result registry, and reports the system's answer for
 * each permission in the order asked.
 */
public class RxPermissions {

    private static final AtomicInteger SEQ = new AtomicInteger();
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Boolean: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            boolean all = true;
            for (String p : permissions) {
                all &= isGranted(p);
            }
            if (all) {
                report(emitter, permissions);
                return;
            }
            final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String[]> asking = activity.getActivityResultRegistry().register(
                    "rxpermissions#" + SEQ.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher[0].unregister();
                        report(emitter, permissions);
                    });
            launcher[0] = asking;
            asking.launch(permissions);
        });
    }

    private void report(io.reactivex.ObservableEmitter<Permission> emitter, String[] permissions) {
        for (String p : permissions) {
            boolean granted = isGranted(p);
            emitter.onNext(new Permission(p, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, p)));
        }
        emitter.onComplete();
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
