/*
 * Bridges ResultCallback events to a ProgressListener for one tag and one view. Results carrying
 * another tag are ignored, matching ones are forwarded, and a valid one also registers the tag on
 * the view through the ViewTagManager singleton. Progress-only updates pass straight through
 * without any tag check.
 */
package com.norratra.ad.exposure2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norratra.ad.exposure.AdExposureHandler2;
import com.norratra.ad.tracking.ViewTagManager;

public final class ViewEventForwarder implements com.norratra.ad.callback2.ResultCallback {
    public final String tag;
    public final ProgressListener listener;
    public final View view;

    public ViewEventForwarder(final String tag, final AdExposureHandler2 listener, final ViewGroup view) {
        this.tag = tag;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onResult(final boolean isValid, final int count, final String callbackTag, final int state) {
        // TextUtils.equals counts two null tags as equal, so a forwarder built with a null tag
        // accepts null-tagged results.
        if (!TextUtils.equals(this.tag, callbackTag)) {
            return;
        } else {
            // Arguments are remapped: count becomes progress, state becomes total and isValid
            // becomes isFinished.
            this.listener.onProgressChanged(count, state, isValid);
            if (isValid) {
                ViewTagManager.Companion.getInstance().attachTag(this.view, callbackTag);
            }
        }
    }

    @Override
    public final void onProgress(int progress) {
        this.listener.onProgress(progress);
    }
}
