/*
 * Tracks whether an ad view stays on screen long enough to count as exposed and reports this
 * through a Boolean callback. startCheck registers a scroll listener and an attach-state listener,
 * sets status 2 and runs ExposureCheckTask on a background executor. That task posts itself again
 * every 200 ms for as long as checkTask is non-null. A run proceeds only with a view and a
 * callback, in the foreground, not destroyed and at status 2. Once at least half the view stays
 * visible through six runs in a row, the callback receives TRUE. release removes the listeners,
 * cancels the task and sets status 4; detaching, scrolling out of view, failed checks and the
 * pause and destroy tasks all reach it.
 */
package com.norratra.ad.exposure;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;

import com.norratra.ad.logging.AdLogFormatter;
import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.tracking.ViewVisibilityCalculator;
import com.norratra.ad.tmead.core.madmodel.AdInfo;
import com.norratra.ad.tmead.core.madmodel.ReportInfo;

public final class ExposurePolicy {
    /**
     * The view being checked. startCheck sets it and release leaves it in place, so a resume can
     * restart checking on it.
     */
    public View exposedView;
    /**
     * Non-null while the polling loop is live; release clears it, which also stops the run from
     * posting itself again.
     */
    public ExposureCheckTask checkTask = null;
    /**
     * May be null, in which case both already-tracked checks in the task are skipped.
     */
    public AdInfo adInfo = null;
    /**
     * Cleared by the pause task and set by the resume task; a check run at false releases the
     * view.
     */
    public boolean inForeground = true;
    public boolean destroyed = false;
    /**
     * The last on-screen state, sampled by startCheck and by each throttled scroll callback;
     * scroll-based release needs it to have been true.
     */
    public boolean viewVisible = false;
    public final AttachStateListener attachListener;
    public boolean requireWindowFocus = false;
    /**
     * Starts at 1, is 2 while checking, is set to 3 just before the release that follows a
     * reported exposure, and is 4 after any release; only 2 lets a check run proceed.
     */
    public int status = 1;
    /**
     * Throttled to one call per 200 ms of scrolling; it releases a view that was visible and has
     * just gone off screen.
     */
    public final ThrottledScrollListener scrollListener = new ThrottledScrollListener() {
        @Override
        public final void onScrollChangedOverDuration() {
            ExposurePolicy policy = ExposurePolicy.this;
            boolean keepTrack = policy.keepTrackOnScrollStop;
            boolean visible = false;
            // With keepTrackOnScrollStop set, scrolling never releases the view; the sampled
            // visibility below is still updated.
            if (keepTrack) {
                CoreLog.d("ExposurePolicyUtil", "keepTrackWhenScrollStop is true, keep track");
            } else {
                View view = policy.exposedView;
                // Release when a previously visible view is now not VISIBLE, not shown, or has no
                // global visible rect, or when no view is tracked; e.g. viewVisible true and
                // getGlobalVisibleRect false releases.
                if (view != null && (view.getVisibility() == 0 && view.isShown()
                        ? !view.getGlobalVisibleRect(new Rect()) : true) && ExposurePolicy.this.viewVisible
                        || ExposurePolicy.this.exposedView == null) {
                    ExposurePolicy.logExposure(ExposurePolicy.this, "onScrollChangedOverDuration view invisible");
                    ExposurePolicy.this.release();
                }
            }
            ExposurePolicy current = ExposurePolicy.this;
            View currentView = current.exposedView;
            // visible stays false, so a view that is not VISIBLE or not shown is recorded as
            // hidden without measuring its rect.
            if (currentView != null) {
                current.viewVisible = currentView.getVisibility() == 0 && currentView.isShown()
                        ? currentView.getGlobalVisibleRect(new Rect()) : visible;
            }
        }
    };
    /**
     * Fixed at construction; when true, only the check task and detach can end tracking, not
     * scrolling.
     */
    public final boolean keepTrackOnScrollStop;
    /**
     * Gets FALSE for a partial sighting and TRUE once exposure is confirmed.
     */
    public ValueCallback<Boolean> exposureCallback;
    /**
     * Passed to the visibility calculation; while it is null, no FALSE callback is sent.
     */
    public final Rect visibleRect;

    /** Polls the view every 200 ms and reports the exposure once it stayed visible long enough. */
    public final class ExposureCheckTask implements Runnable {
        /**
         * Qualifying runs in a row; it resets to 0 whenever a run falls below half visible or
         * lacks required focus.
         */
        public int count = 0;

        public ExposureCheckTask() {
        }

        @Override
        public final void run() {
            ExposurePolicy.logExposure(ExposurePolicy.this,
                    "print check params limitTimes = 5, areaPercent = 50,count = " + this.count);
            AdInfo adInfo = ExposurePolicy.this.adInfo;
            // An ad already marked strictly tracked skips measuring and goes to the else branch,
            // which only releases.
            if (adInfo == null || !adInfo.getStrictExposeTracked().get()) {
                View view = ExposurePolicy.this.exposedView;
                ValueCallback<Boolean> callback = ExposurePolicy.this.exposureCallback;
                // Any failed precondition logs the whole state and releases; release nulls
                // checkTask, so no further run is posted below.
                if (view == null || ExposurePolicy.this.destroyed || !ExposurePolicy.this.inForeground || callback == null || ExposurePolicy.this.status != 2) {
                    ExposurePolicy exposurePolicy = ExposurePolicy.this;
                    boolean destroyed = exposurePolicy.destroyed;
                    boolean inForeground = exposurePolicy.inForeground;
                    int status = exposurePolicy.status;
                    StringBuilder sb = new StringBuilder();
                    sb.append("check failed : ");
                    sb.append("isViewDestroyed ");
                    sb.append(destroyed);
                    sb.append(" ");
                    sb.append("isViewOnForeground ");
                    sb.append(inForeground);
                    sb.append(" ");
                    sb.append("status ");
                    sb.append(status);
                    sb.append(" ");
                    sb.append("no view:");
                    sb.append(view == null);
                    sb.append(" ");
                    sb.append("no callback:");
                    sb.append(callback == null);
                    CoreLog.d("ExposurePolicyUtil", sb.toString());
                    ExposurePolicy.this.release();
                } else {
                    double ratio = ViewVisibilityCalculator.getVisibleRatio(view, true, ExposurePolicy.this.visibleRect);
                    // Any visible part fires FALSE on every run until adInfo's loose flag reads
                    // true, and only when a visibleRect was given.
                    if (ratio > 0.0 && (adInfo == null || !adInfo.getLooseExposeTracked().get()) && ExposurePolicy.this.visibleRect != null) {
                        callback.onReceiveValue(Boolean.FALSE);
                    }
                    if (ratio < 0.5) {
                        this.count = 0;
                    } else {
                        // When window focus is required, a view that is visible enough but lacks
                        // focus restarts the streak.
                        if (ExposurePolicy.this.requireWindowFocus && !view.hasWindowFocus()) {
                            this.count = 0;
                            ExposurePolicy.logExposure(ExposurePolicy.this, "check view focus, and has no window focus!");
                        } else {
                            // The count is checked before it is incremented: runs at counts 0 to 4
                            // only increment, and the sixth qualifying run in a row, about one
                            // second after the first, fires TRUE.
                            if (this.count >= 5) {
                                callback.onReceiveValue(Boolean.TRUE);
                                ExposurePolicy.this.status = 3;
                                ExposurePolicy.this.release();
                            }
                            this.count++;
                        }
                    }
                }
            } else {
                ReportInfo report = ExposurePolicy.this.adInfo.getReport();
                if (report != null) {
                    ExposurePolicy.logExposure(ExposurePolicy.this, "trace id (" + report.getTraceId() + ") is already exposed ");
                }
                ExposurePolicy.this.release();
            }
            // release sets checkTask to null, so reading the field here decides whether the loop
            // continues.
            ExposureCheckTask task = ExposurePolicy.this.checkTask;
            if (task != null) {
                int poolSize = ExecutorUtils.CPU_BASED_POOL_SIZE;
                ExecutorUtils.postDelayedInternal(task, 200L, Boolean.TRUE);
            }
        }
    }

    /** Invokes {@link #onScrollChangedOverDuration()} at most once per interval while scrolling. */
    public abstract class ThrottledScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        /**
         * 0 means no scroll has been seen yet; the first scroll only starts the clock.
         */
        public long lastTime;
        public final Object lock = new Object();
        public final long interval;

        public ThrottledScrollListener() {
            interval = 200L;
        }

        @Override
        public final void onScrollChanged() {
            // lock keeps the read, compare and write of lastTime together when scroll events
            // arrive on different threads.
            synchronized (lock) {
                // Trace: the first scroll at t sets lastTime to t and fires nothing; a scroll at
                // t+150 is skipped; one at t+210 fires and moves lastTime to t+210.
                if (lastTime == 0L) {
                    lastTime = System.currentTimeMillis();
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastTime >= interval) {
                    onScrollChangedOverDuration();
                    lastTime = currentTimeMillis;
                }
            }
        }

        public abstract void onScrollChangedOverDuration();
    }

    /**
     * Restarts checking when the tracked view is attached to a window again and releases when it
     * is detached.
     */
    public final class AttachStateListener implements View.OnAttachStateChangeListener {
        public AttachStateListener() {
        }

        @Override
        public final void onViewAttachedToWindow(View view) {
            // Uses the stored exposedView rather than the view argument, and does nothing when no
            // view is tracked.
            View exposedView = ExposurePolicy.this.exposedView;
            if (exposedView != null) {
                ExposurePolicy.this.startCheck(exposedView);
            }
        }

        @Override
        public final void onViewDetachedFromWindow(View view) {
            if (ExposurePolicy.this.exposedView != null) {
                ExposurePolicy.this.release();
            }
        }
    }

    /**
     * Status starts at 1, so the first startCheck goes ahead; rect may be null, which turns off
     * FALSE callbacks.
     */
    public ExposurePolicy(AdInfo adInfo, ValueCallback<Boolean> valueCallback, boolean keepTrackOnScrollStop, boolean requireWindowFocus, Rect rect) {
        this.adInfo = adInfo;
        this.exposureCallback = valueCallback;
        this.attachListener = new AttachStateListener();
        this.keepTrackOnScrollStop = keepTrackOnScrollStop;
        this.requireWindowFocus = requireWindowFocus;
        this.visibleRect = rect;
    }

    public static void logExposure(ExposurePolicy exposurePolicy, String message) {
        CoreLog.d("ExposurePolicyUtil", message);
    }

    /**
     * Cancels any posted check task and removes both listeners, but keeps exposedView, adInfo and
     * the callback, so startCheck can run again later; status 4 makes a check run still in
     * progress fail its guard.
     */
    public final void release() {
        ExposureCheckTask task = this.checkTask;
        if (task != null) {
            // The posted run is cancelled before the field is cleared; otherwise a pending run
            // would still fire and post itself again.
            ExecutorUtils.removeCallbacks2(task);
            this.checkTask = null;
        }
        View view = this.exposedView;
        if (view != null) {
            view.removeOnAttachStateChangeListener(this.attachListener);
            view.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
        }
        this.status = 4;
    }

    /**
     * Refuses to start while already checking at status 2; otherwise it registers the listeners,
     * reuses or creates the check task, samples visibility and runs the first check at once on a
     * background thread.
     */
    public final void startCheck(View view) {
        CoreLog.d("ExposurePolicyUtil", "start check");
        if (this.status == 2 || view.getViewTreeObserver() == null) {
            AdLogFormatter.appendAndLog(new StringBuilder("startCheck fail: "), this.status, "ExposurePolicyUtil");
            return;
        }
        this.exposedView = view;
        view.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
        view.addOnAttachStateChangeListener(this.attachListener);
        if (this.checkTask == null) {
            this.checkTask = new ExposureCheckTask();
        }
        Rect rect = new Rect();
        this.viewVisible = view.getVisibility() == 0 && view.isShown() ? view.getGlobalVisibleRect(rect) : false;
        // Status is set before the first run, because that run fails and releases at any status
        // other than 2.
        this.status = 2;
        int poolSize = ExecutorUtils.CPU_BASED_POOL_SIZE;
        ExposureCheckTask task = this.checkTask;
        ExecutorUtils.runOnBackground(() -> { task.run(); return kotlin.Unit.INSTANCE; });
    }
}
