// Stand-in for the RxPermissions library's RxPermissions: requestEach emits a Permission at once for
// each name already granted and asks Android (Activity.requestPermissions) for the rest; the
// permission dialog pauses the activity, and when it resumes, one Permission per asked name is
// emitted with its answer.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    private boolean granted(String name) {
        return mActivity.checkPermission(name, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> ask = new ArrayList<>();
            for (String name : permissions) {
                if (granted(name)) {
                    emitter.onNext(new Permission(name, true, false));
                } else {
                    ask.add(name);
                }
            }
            // Before API 23 every permission is granted at install.
            if (ask.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                emitter.onComplete();
                return;
            }
            mActivity.getApplication().registerActivityLifecycleCallbacks(new Answer(ask, emitter));
            mActivity.requestPermissions(ask.toArray(new String[0]), 42);
        });
    }

    /** Waits for the pause the dialog causes and reads the answers on the resume after it. */
    private class Answer implements Application.ActivityLifecycleCallbacks {
        private final List<String> mAsked;
        private final ObservableEmitter<Permission> mEmitter;
        private boolean mPaused;

        Answer(List<String> asked, ObservableEmitter<Permission> emitter) {
            mAsked = asked;
            mEmitter = emitter;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            mPaused |= activity == mActivity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity != mActivity || !mPaused) return;
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            for (String name : mAsked) {
                boolean granted = granted(name);
                mEmitter.onNext(new Permission(name, granted, !granted && mActivity.shouldShowRequestPermissionRationale(name)));
            }
            mEmitter.onComplete();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == mActivity) mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
