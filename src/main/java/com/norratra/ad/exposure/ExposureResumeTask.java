/*
 * Runnable that marks an exposure policy as foregrounded and restarts checking on the view it
 * still holds, if any.
 */
package com.norratra.ad.exposure;

import android.view.View;

public final class ExposureResumeTask implements Runnable {
    public final ExposurePolicy exposurePolicy;

    public ExposureResumeTask(ExposurePolicy exposurePolicy) {
        this.exposurePolicy = exposurePolicy;
    }

    @Override
    public final void run() {
        ExposurePolicy exposurePolicy = this.exposurePolicy;
        exposurePolicy.inForeground = true;
        View view = exposurePolicy.exposedView;
        if (view != null) {
            // A paused policy's release set status to 4, so startCheck goes ahead; at status 2 it
            // declines.
            exposurePolicy.startCheck(view);
        }
    }
}
