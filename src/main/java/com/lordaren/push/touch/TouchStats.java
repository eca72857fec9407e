/*
 * Counts touch events that carry the virtual device id, with separate down, move, up and cancel
 * totals held in static atomic counters that every instance shares. handleTouch sorts each event,
 * bumps the matching counter, and fires the click callback on up and cancel. It then lets an
 * optional filter decide the return value. getSummary renders the four totals for reports, and
 * both hooks can be set only once.
 */
package com.lordaren.push.touch;

import android.view.KeyCharacterMap;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicInteger;

public class TouchStats {

    /**
     * These are static, so the totals are process-wide whichever instance handles the events, and
     * nothing here resets them.
     */
    public static final AtomicInteger upCount = new AtomicInteger(0);
    public static final AtomicInteger downCount = new AtomicInteger(0);
    public static final AtomicInteger moveCount = new AtomicInteger(0);
    public static final AtomicInteger cancelCount = new AtomicInteger(0);

    public String separator = ";";

    public ClickCallback clickCallback;

    public TouchFilter filter;

    /**
     * The holder gives a lazily created singleton: the instance is built the first time
     * getInstance touches InstanceHolder.
     */
    public static class InstanceHolder {
        public static final TouchStats instance = new TouchStats();

        public static TouchStats getInstance() {
            return instance;
        }
    }

    public static TouchStats getInstance() {
        return TouchStats.InstanceHolder.getInstance();
    }

    public TouchStats() {
    }

    public String getSummary() {
        return upCount.get() + separator +
                downCount.get() + separator +
                moveCount.get() + separator +
                cancelCount.get();
    }

    public boolean handleTouch(MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        // getAction keeps the pointer index bits, so secondary-pointer actions match none of these
        // cases and fall through to default without counting.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isVirtualDevice(ev)) {
                    // Each counter stops at Integer.MAX_VALUE instead of wrapping to a negative
                    // value.
                    if (downCount.get() < Integer.MAX_VALUE) {
                        downCount.incrementAndGet();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isVirtualDevice(ev)) {
                    if (moveCount.get() < Integer.MAX_VALUE) {
                        moveCount.incrementAndGet();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isVirtualDevice(ev)) {
                    if (upCount.get() < Integer.MAX_VALUE) {
                        upCount.incrementAndGet();
                        // The callback runs only for virtual-device events that were counted, and
                        // its boolean result is ignored.
                        if (clickCallback != null) {
                            clickCallback.onClick();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isVirtualDevice(ev)) {
                    if (cancelCount.get() < Integer.MAX_VALUE) {
                        cancelCount.incrementAndGet();
                        if (clickCallback != null) {
                            clickCallback.onClick();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The filter sees every non-null event, counted or not; with no filter set, the method
        // returns false.
        if (filter != null) {
            return filter.accept(ev);
        }
        return false;
    }

    // Events not coming from a physical input device report the virtual device id (-1).
    public final boolean isVirtualDevice(MotionEvent ev) {
        return ev.getDeviceId() == KeyCharacterMap.VIRTUAL_KEYBOARD;
    }

    public void setClickCallback(ClickCallback callback) {
        // The first callback set wins and later calls are ignored, while passing null before one
        // is set leaves the slot open.
        if (clickCallback != null) {
            return;
        }
        clickCallback = callback;
    }

    public void setTouchFilter(TouchFilter filter) {
        if (this.filter != null) {
            return;
        }
        this.filter = filter;
    }

    public interface TouchFilter {

        boolean accept(MotionEvent ev);

    }

    public interface ClickCallback {

        boolean onClick();

    }

}
