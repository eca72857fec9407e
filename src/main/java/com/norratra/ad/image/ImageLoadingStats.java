/*
 * Collects timing and outcome for one image load and reports it to PerformanceReporter. Completion
 * or failure produces a LoadReportTask at most once, guarded by the reported flag. A format
 * downgrade produces a separate DowngradeReportTask each time it happens. The cacheHit field is
 * kept here so the load record can state whether the image came from cache.
 */
package com.norratra.ad.image;

import android.graphics.Bitmap;
import android.view.View;

import com.norratra.ad.performance.report.PerformanceReporter;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageLoadingStats implements ImageLoadingListener {
    public boolean cacheHit = false;
    /**
     * Once set, later completions or failures are ignored; the fallback path can deliver a second
     * outcome, and only the first one is reported.
     */
    public final AtomicBoolean reported = new AtomicBoolean(false);
    public final long startTime = System.currentTimeMillis();

    @Override
    public void onFormatDowngrade(final String originUri, final String downgradeUri) {
        DowngradeReportTask downgradeReportTask = new DowngradeReportTask(downgradeUri, originUri);
        PerformanceReporter.runReport(downgradeReportTask, false);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        long currentTimeMillis = System.currentTimeMillis() - this.startTime;
        // The size reported is one row's byte count from getRowBytes, or 0 when a Movie or no
        // bitmap was delivered.
        long rowBytes = bitmap == null ? 0L : bitmap.getRowBytes();
        // A blank URI returns before the flag is touched, so a later call with a real URI can
        // still report.
        if (imageUri == null || imageUri.trim().length() == 0) {
            return;
        }
        if (this.reported.get()) {
            return;
        }
        this.reported.compareAndSet(false, true);
        // A success carries error code -1 and no message.
        LoadReportTask loadReportTask = new LoadReportTask(this, imageUri, currentTimeMillis, rowBytes, -1, null, true);
        PerformanceReporter.report(loadReportTask);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, int errorCode, String errorMsg) {
        long currentTimeMillis = System.currentTimeMillis() - this.startTime;
        long downBytes = 0;
        if (imageUri == null || imageUri.trim().length() == 0) {
            return;
        }
        if (this.reported.get()) {
            return;
        }
        this.reported.compareAndSet(false, true);
        LoadReportTask loadReportTask = new LoadReportTask(this, imageUri, currentTimeMillis, downBytes, errorCode, errorMsg, false);
        PerformanceReporter.report(loadReportTask);
    }

    @Override
    public void onLoadingStatus(String imageUri, boolean cacheHit) {
        this.cacheHit = cacheHit;
    }
}
