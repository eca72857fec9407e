package com.qq.e.comm.pi;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Told when an ad view passes the strict exposure check.
 */
public interface TangramExposureCallback {
    void onExposure(WeakReference<View> view);
}
