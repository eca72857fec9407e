package com.qq.e.comm.pi;

import android.view.View;

import com.qq.e.comm.plugin.base.ad.AntiSpamInfo;

import java.lang.ref.WeakReference;

/**
 * Told when an ad view passes the strict exposure check.
 */
public interface TangramExposureCallback {
    void onExposure(WeakReference<View> view);

    default void reportExposure(int type, AntiSpamInfo antiSpamInfo) {
    }
}
