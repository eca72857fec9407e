/*
 * Wraps the caller's ImageLoadingListener for one ImageTask. Each callback logs, updates this
 * load's ImageLoadingStats on the calling thread, and then, if a caller listener exists, forwards
 * the same arguments in a Runnable posted with ExecutorUtils.postInternal(..., true). Statistics
 * are therefore recorded even when the caller passed no listener.
 */
package com.norratra.ad.image;

import android.graphics.Bitmap;
import android.view.View;

import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.cache4.StringLogUtils;
import com.norratra.ad.log2.CoreLog;

public final class ImageLoadingDispatcher implements ImageLoadingListener {
    public final ImageLoadingListener listener;
    /**
     * Created together with the dispatcher, so its start time, and with it the reported load cost,
     * begins when the ImageTask is built, before the task waits in the executor queue.
     */
    public final ImageLoadingStats loadStats;

    public ImageLoadingDispatcher(ImageLoadingListener imageLoadingListener) {
        this.listener = imageLoadingListener;
        this.loadStats = new ImageLoadingStats();
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap bitmap) {
        StringLogUtils.logConcat("onLoadingComplete, imageUri:", imageUri, "DefaultImageLoadingListener");
        // Statistics are updated before the listener is forwarded, so the stats side never waits
        // on the posted caller callback.
        this.loadStats.onLoadingComplete(imageUri, view, bitmap);
        if (this.listener != null) {
            // The arguments are captured as finals, so the posted callback sees the values from
            // this call even though it runs later.
            ExecutorUtils.postInternal(new Runnable() {
                @Override
                public void run() {
                    ImageLoadingDispatcher.this.listener.onLoadingComplete(imageUri, view, bitmap);
                }
            }, true);
        }
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final int errorCode, final String errorMsg) {
        CoreLog.info("DefaultImageLoadingListener", "onLoadingFailed, imageUri:" + imageUri + ", errorCode:" + errorCode);
        this.loadStats.onLoadingFailed(imageUri, view, errorCode, errorMsg);
        if (this.listener != null) {
            ExecutorUtils.postInternal(new Runnable() {
                @Override
                public void run() {
                    ImageLoadingDispatcher.this.listener.onLoadingFailed(imageUri, view, errorCode, errorMsg);
                }
            }, true);
        }
    }

    @Override
    public void onLoadingStatus(final String imageUri, final boolean cacheHit) {
        CoreLog.info("DefaultImageLoadingListener", "onLoadingStatus, imageUri:" + imageUri + ",cacheHit:" + cacheHit);
        // This sets the stats field directly rather than calling the stats method; the effect is
        // the same, and LoadReportTask reads this flag when it builds its record.
        this.loadStats.cacheHit = cacheHit;
        if (this.listener != null) {
            ExecutorUtils.postInternal(new Runnable() {
                @Override
                public void run() {
                    ImageLoadingDispatcher.this.listener.onLoadingStatus(imageUri, cacheHit);
                }
            }, true);
        }
    }

    @Override
    public void onFormatDowngrade(final String originUri, final String downgradeUri) {
        CoreLog.info("DefaultImageLoadingListener", "onFormatDowngrade, originUri:" + originUri + ", downgradeUri:" + downgradeUri);
        // ImageLoadingStats turns this into a DowngradeReportTask.
        this.loadStats.onFormatDowngrade(originUri, downgradeUri);
        if (this.listener != null) {
            ExecutorUtils.postInternal(new Runnable() {
                @Override
                public void run() {
                    ImageLoadingDispatcher.this.listener.onFormatDowngrade(originUri, downgradeUri);
                }
            }, true);
        }
    }
}
