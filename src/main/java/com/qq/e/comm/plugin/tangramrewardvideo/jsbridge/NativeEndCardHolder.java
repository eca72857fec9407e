package com.qq.e.comm.plugin.tangramrewardvideo.jsbridge;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity the native end card is shown in. The page replaces it with a holder of null
 * when it is destroyed, so the card no longer reaches the finished activity.
 */
public class NativeEndCardHolder {

    private final WeakReference<Activity> activityRef;

    public NativeEndCardHolder(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public boolean isAttached() {
        Activity activity = activityRef.get();
        return activity != null && !activity.isFinishing();
    }
}
