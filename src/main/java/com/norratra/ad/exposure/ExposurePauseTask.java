/*
 * Runnable that marks an exposure policy as backgrounded and releases its listeners and check task
 * while a view is tracked.
 */
package com.norratra.ad.exposure;

public final class ExposurePauseTask implements Runnable {
    public final ExposurePolicy exposurePolicy;

    public ExposurePauseTask(ExposurePolicy exposurePolicy) {
        this.exposurePolicy = exposurePolicy;
    }

    @Override
    public final void run() {
        ExposurePolicy exposurePolicy = this.exposurePolicy;
        exposurePolicy.inForeground = false;
        if (exposurePolicy.exposedView != null) {
            // exposedView is kept, so a resume task can restart checking on the same view.
            exposurePolicy.release();
        }
    }
}
