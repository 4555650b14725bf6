/*
 * Asks Android for runtime permissions from an activity through a view-less RxPermissionsFragment
 * and hands the answers out as an Observable. Both public methods share the private request, which
 * finds or adds the fragment, launches the system prompt, emits the answer list once and then
 * completes. requestEach splits that list into single answers, and requestEachCombined folds it
 * into one Permission.
 */
package com.privetix.permissions.rxpermissions;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * Asks the system for runtime permissions from an activity, through a fragment without a view.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private boolean logging;

    public RxPermissions(Activity activity) {
        // Must be a FragmentActivity: any other Activity fails this cast.
        this.activity = (FragmentActivity) activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * One answer per permission, in the order asked.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return request(permissions).flatMapIterable(list -> list);
    }

    /**
     * One answer for all the permissions together.
     */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return request(permissions).map(Permission::combine);
    }

    private Observable<List<Permission>> request(String... permissions) {
        // Cold: each subscription launches a new request.
        return Observable.create(emitter -> {
            if (logging) {
                Log.d(TAG, "request " + String.join(", ", permissions));
            }
            fragment().request(permissions, result -> {
                emitter.onNext(result);
                emitter.onComplete();
            });
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            // commitNow attaches the fragment at once, so the request made right after can launch
            // from it; the tag lets later calls reuse the same fragment.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
