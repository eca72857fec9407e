/*
 * Lazily creates one shared object that joins touch counting with a native library, which is
 * loaded when the class initializes. Events passed to onTouchEvent go to the TouchStats singleton.
 * getReport then combines the native bridge's f() result with that object's counter summary into
 * one JSON string. Callbacks and filters pass straight through to TouchStats, which keeps only the
 * first one set.
 */
package com.lordaren.push.touch;

import android.view.MotionEvent;

import com.tencent.tme.shield.TMEShieldBridge;
import com.google.gson.JsonObject;

public class TouchShield {

    /**
     * Set only by getInstance, and getReport checks it, so a report needs getInstance to have run
     * at least once.
     */
    public static TouchShield instance;

    public TouchStats touchStats;
    /**
     * Written by loadNativeLibrary. Any Throwable from loading leaves it false instead of failing
     * class initialization.
     */
    public static boolean nativeLoaded;

    static {
        loadNativeLibrary();
    }

    public static TouchShield getInstance() {
        if (instance == null) {
            synchronized (TouchShield.class) {
                if (instance == null) {
                    instance = new TouchShield();
                }
            }
        }
        return instance;
    }

    public static void loadNativeLibrary() {
        try {
            System.loadLibrary("tmeshield");
            nativeLoaded = true;
        } catch (Throwable e) {
            nativeLoaded = false;
        }
    }

    public TouchShield() {
        if (touchStats == null) {
            touchStats = TouchStats.getInstance();
        }
    }

    public final TouchStats getTouchStats() {
        return touchStats;
    }

    public String getStatsSummary() {
        // Returns four -1 fields in the same semicolon layout as TouchStats.getSummary when no
        // stats object is bound.
        return getTouchStats() == null ? "-1;-1;-1;-1" : getTouchStats().getSummary();
    }

    public String getReport() {
        // Loading is retried on each report until it succeeds, so a library that failed at class
        // init can still be picked up later.
        if (!nativeLoaded) {
            loadNativeLibrary();
        }
        if (!nativeLoaded) {
            return "SE";
        }
        if (instance == null) {
            return "IE";
        }
        // Example result: {"a":<f() result>,"b":"3;3;10;0"}, where b lists the up, down, move and
        // cancel counts in that order.
        String nativeReport = TMEShieldBridge.f();
        String statsSummary = getStatsSummary();
        JsonObject jsonBuilder = new JsonObject();
        jsonBuilder.addProperty("a", nativeReport);
        jsonBuilder.addProperty("b", statsSummary);
        return jsonBuilder.toString();
    }

    public void onTouchEvent(MotionEvent ev) {
        if (getTouchStats() != null) {
            getTouchStats().handleTouch(ev);
        }
    }

    public void setShieldMode(int mode) {
        TMEShieldBridge.b(mode);
    }

    public void setClickCallback(TouchStats.ClickCallback callback) {
        if (getTouchStats() != null) {
            getTouchStats().setClickCallback(callback);
        }
    }

    public void setTouchFilter(TouchStats.TouchFilter filter) {
        if (getTouchStats() != null) {
            getTouchStats().setTouchFilter(filter);
        }
    }

}
