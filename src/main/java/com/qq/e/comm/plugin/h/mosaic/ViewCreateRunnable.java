/*
 * Starts the controller's exposure check on the posting thread, but only when the listener was
 * given a container.
 */
package com.qq.e.comm.plugin.h.mosaic;

/**
 * MosaicViewCreateListener里面的实现
 */
class ViewCreateRunnable implements Runnable {
    final MosaicViewCreateListener listener;

    public ViewCreateRunnable(MosaicViewCreateListener ownerListener) {
        this.listener = ownerListener;
    }

    @Override
    public void run() {
        if (this.listener.container != null) {
            this.listener.controller.startExposureCheck();
        }
    }
}
