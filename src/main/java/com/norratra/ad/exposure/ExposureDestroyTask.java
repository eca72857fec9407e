/*
 * Runnable that marks an exposure policy destroyed and, if it still tracks a view, releases it and
 * drops the view, ad info and callback.
 */
package com.norratra.ad.exposure;

public final class ExposureDestroyTask implements Runnable {
    public final ExposurePolicy exposurePolicy;

    public ExposureDestroyTask(ExposurePolicy exposurePolicy) {
        this.exposurePolicy = exposurePolicy;
    }

    @Override
    public final void run() {
        ExposurePolicy exposurePolicy = this.exposurePolicy;
        // This flag is set before the release, so a check run already in progress fails its guard.
        exposurePolicy.destroyed = true;
        if (exposurePolicy.exposedView != null) {
            exposurePolicy.release();
            exposurePolicy.exposedView = null;
            exposurePolicy.adInfo = null;
            exposurePolicy.exposureCallback = null;
        }
    }
}
