package com.qq.e.comm.plugin.base.ad.exposure;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.pi.TangramExposureCallback;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Strict exposure check of an ad view: every period it looks whether the view is shown with at
 * least the given share (percent) of its area on screen, and tells the callback once when it is.
 */
public class ExposureChecker {
    private final JSONObject adJson;
    private final WeakReference<TangramExposureCallback> callbackRef;
    private final String posId;
    private final long periodMs;
    private final int areaPercent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<View> viewRef;
    private boolean exposed;
    private boolean stopped;
    private boolean paused;

    /** The live checkers by their ad json (the same object the page holds), for notifyClick. */
    private static final Map<JSONObject, WeakReference<ExposureChecker>> CHECKERS = new WeakHashMap<>();
    /** Ads without a checker that a click already exposed. */
    private static final Set<JSONObject> CLICK_EXPOSED = Collections.newSetFromMap(new WeakHashMap<JSONObject, Boolean>());

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (stopped || paused || exposed) {
                return;
            }
            View view = viewRef == null ? null : viewRef.get();
            if (view != null && isExposed(view, areaPercent) && markExposed()) {
                TangramExposureCallback cb = callbackRef == null ? null : callbackRef.get();
                if (cb != null) {
                    cb.onExposure(viewRef);
                }
                return;
            }
            handler.postDelayed(this, periodMs);
        }
    };

    private ExposureChecker(JSONObject adJson, WeakReference<TangramExposureCallback> callbackRef, String posId,
            long periodMs, int areaPercent) {
        this.adJson = adJson;
        this.callbackRef = callbackRef;
        this.posId = posId;
        this.periodMs = periodMs > 0 ? periodMs : 100;
        this.areaPercent = Math.max(0, Math.min(100, areaPercent));
    }

    /**
     * The check of a full-screen ad page: every 100 ms, at least half of the view on screen. It
     * is the checker notifyClick finds for the ad json.
     */
    public ExposureChecker(JSONObject adJson, WeakReference<TangramExposureCallback> callbackRef) {
        this(adJson, callbackRef, null, 100, 50);
        if (adJson != null) {
            synchronized (CHECKERS) {
                CHECKERS.put(adJson, new WeakReference<>(this));
            }
        }
    }

    /**
     * A click on the ad: a click counts as its exposure, so when the ad was not exposed yet its
     * checker stops and the callback hears onExposure now (the checker's callback, else the given
     * one). An ad without a checker is exposed by its first click only.
     */
    public static void notifyClick(JSONObject adJson, WeakReference<TangramExposureCallback> callbackRef) {
        if (adJson == null) {
            return;
        }
        ExposureChecker checker;
        synchronized (CHECKERS) {
            WeakReference<ExposureChecker> ref = CHECKERS.get(adJson);
            checker = ref == null ? null : ref.get();
            if (checker == null && !CLICK_EXPOSED.add(adJson)) {
                return;
            }
        }
        TangramExposureCallback cb = null;
        WeakReference<View> view = null;
        if (checker != null) {
            if (!checker.markExposed()) {
                return;
            }
            checker.handler.removeCallbacks(checker.check);
            cb = checker.callbackRef == null ? null : checker.callbackRef.get();
            view = checker.viewRef;
        }
        if (cb == null && callbackRef != null) {
            cb = callbackRef.get();
        }
        if (cb != null) {
            cb.onExposure(view);
        }
    }

    /** Marks the ad exposed; false when it already was. */
    private synchronized boolean markExposed() {
        if (exposed) {
            return false;
        }
        exposed = true;
        return true;
    }

    public static ExposureChecker create(JSONObject adJson, WeakReference<TangramExposureCallback> callbackRef,
            String posId, long periodMs, int areaPercent) {
        return new ExposureChecker(adJson, callbackRef, posId, periodMs, areaPercent);
    }

    /** Whether the view is shown with at least areaPercent of its area visible. */
    static boolean isExposed(View view, int areaPercent) {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long shown = (long) visible.width() * visible.height();
        long whole = (long) view.getWidth() * view.getHeight();
        return shown * 100 >= whole * areaPercent;
    }

    /** Starts (or restarts) watching the view. */
    public void startCheck(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
        stopped = false;
        paused = false;
        handler.removeCallbacks(check);
        handler.post(check);
    }

    /** Holds the check while the page is paused. */
    public void onExposurePause() {
        paused = true;
        handler.removeCallbacks(check);
    }

    /** Goes on with the check after a pause, unless it was stopped or the ad is exposed. */
    public void onExposureResume() {
        paused = false;
        if (stopped || exposed || viewRef == null) {
            return;
        }
        handler.removeCallbacks(check);
        handler.post(check);
    }

    /** Stops watching. */
    public void onExposureDestroy() {
        stopped = true;
        handler.removeCallbacks(check);
    }

    public boolean isExposed() {
        return exposed;
    }

    public String getPosId() {
        return posId;
    }

    public JSONObject getAdJson() {
        return adJson;
    }
}
