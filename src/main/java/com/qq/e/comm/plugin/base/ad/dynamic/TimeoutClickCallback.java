/*
 * Delivers a click result to a DKMethodHandler.Callback at most once, with a fallback timeout.
 * Whichever of onResult, onFailure or the timeout runnable first flips hadCallback from false to
 * true wins, and the others return. By default, if the enableDynamicClickCallbackTimeout switch is
 * on, the timeout is posted on a main-looper Handler. After dynamicClickTimeout milliseconds
 * (10000 if unset) it delivers onResult(null). A winning real result or failure removes the
 * pending runnable. Exceptions thrown by the wrapped callback are logged, not propagated.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.pi.IDynamicCallback;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class TimeoutClickCallback implements IDynamicCallback {


    /**
     * The one-shot gate shared by the result, failure and timeout paths. Once true it is never
     * reset, so an instance cannot deliver twice.
     */
    private final AtomicBoolean hadCallback = new AtomicBoolean(false);
    /**
     * True while a timeout runnable is posted and has not yet run or been removed. It prevents a
     * second one from being posted.
     */
    private final AtomicBoolean timeoutScheduled = new AtomicBoolean(false);
    /**
     * Kept so cancelTimeout can remove the exact runnable that was posted. It is cleared when the
     * runnable runs or is removed.
     */
    private volatile Runnable timeoutRunnable;
    private volatile Handler handler;
    private volatile DKMethodHandler.Callback callback;
    public TimeoutClickCallback(DKMethodHandler.Callback c){
        // The enableDynamicClickCallbackTimeout switch decides whether the timeout starts at
        // construction.
        this(c,SwitchConfig.isEnabled("enableDynamicClickCallbackTimeout", 1, 1));
    }
    public TimeoutClickCallback(DKMethodHandler.Callback c, boolean scheduleTimeout){
        this.callback = c;
        // callback is assigned before scheduling, and the runnable reads the field only when it
        // fires.
        if (scheduleTimeout) {
            scheduleTimeout();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        doFailure(errorCode,errorMessage);
    }

    @Override
    public void onResult(Object result){
        doCallback(result);
    }
    /** Cancel the timeout */
    private void cancelTimeout() {
        GDTLogger.i("DynamicClickCallbackWP: cancelTimeoutInternal called: mIsTimeoutScheduled=" +
                timeoutScheduled.get());
        Runnable runnable = timeoutRunnable;
        Handler handler = this.handler;
        // All three must be present and the timeout still scheduled. Otherwise there is nothing to
        // remove and only a log line is written.
        if (runnable != null && timeoutScheduled.get() && handler != null) {
            handler.removeCallbacks(runnable);
            GDTLogger.i("DynamicClickCallbackWP: Timeout runnable removed ");
            timeoutScheduled.set(false);
            timeoutRunnable = null;
            GDTLogger.i("DynamicClickCallbackWP: Timeout cancelled successfully");
        } else {
            GDTLogger.i("DynamicClickCallbackWP: No timeout to cancel: " +
                    "runnable=" + (runnable != null) +
                    ", scheduled=" + timeoutScheduled.get() +
                    ", handler=" + (handler != null));
        }
    }

    /** Get Handler, created lazily on the main looper */
    private Handler getHandler() {
        // Created on first use and bound to the main looper, so the timeout runnable and the
        // callback it invokes run on the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Schedule timeout */
    public void scheduleTimeout() {
        GDTLogger.d("DynamicClickCallbackWP: scheduleTimeout called: mHadCallback=" +
                hadCallback.get() + ", mIsTimeoutScheduled=" + timeoutScheduled.get());
        Handler handler = getHandler();
        if (handler == null) {
            GDTLogger.w("DynamicClickCallbackWP: Handler is null, possibly released");
            return;
        }
        // Scheduling is refused once any delivery has happened, and compareAndSet lets only one
        // caller post. A second scheduleTimeout call after construction therefore posts nothing.
        if (hadCallback.get() || !timeoutScheduled.compareAndSet(false, true)) {
            if (hadCallback.get()) {
                GDTLogger.i("DynamicClickCallbackWP: Callback already executed, ignoring timeout schedule");
            } else {
                GDTLogger.i("DynamicClickCallbackWP: Timeout already scheduled, ignoring duplicate schedule");
            }
            return;
        }
        Runnable runnable = timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("DynamicClickCallbackWP: Timeout triggered, " +
                        "executing auto-closed callback");
                // Competes with doCallback and doFailure for the same gate. If either won first,
                // the timeout delivers nothing.
                if (!hadCallback.compareAndSet(false, true)) {
                    GDTLogger.i("DynamicClickCallbackWP: Callback already executed, timeout ignored");
                    return;
                }
                timeoutScheduled.set(false);
                timeoutRunnable = null;
                GDTLogger.i("DynamicClickCallbackWP: Timeout auto-closed callback executed with " +
                        "null result");
                DKMethodHandler.Callback callback = TimeoutClickCallback.this.callback;
                if (callback != null) {
                    // A timeout arrives as onResult with a null result, so the receiver cannot
                    // tell it apart from a real null result.
                    executeCallbackSafely(callback, null);
                }

            }
        };
        // Read when the timeout is scheduled. With no configured value the delay is 10 * 1000 =
        // 10000 ms.
        long timeout = SwitchConfig.getInt("dynamicClickTimeout", 10 * 1000);
        GDTLogger.i("DynamicClickCallbackWP: Timeout scheduled successfully: " +
                timeout + "ms");
        handler.postDelayed(runnable, timeout);
    }


    /** Executes the specified callback once, cancelling the pending timeout */
    private void doCallback(Object result) {
        GDTLogger.d("DynamicClickCallbackWP: doCallback called: result=" + result +
                ", mHadCallback=" + hadCallback.get());
        final DKMethodHandler.Callback callback = this.callback;
        // Returns before touching the gate, so a null callback leaves hadCallback false.
        if (callback == null) {
            GDTLogger.w("DynamicClickCallbackWP: Callback is null, possibly released");
            return;
        }
        if (!hadCallback.compareAndSet(false, true)) {
            GDTLogger.w("DynamicClickCallbackWP: Callback already executed, " +
                    "ignoring duplicate callback");
            return;
        }
        // Cancellation comes after winning the gate. Even if the runnable is already queued to
        // run, its own compareAndSet fails and it exits.
        cancelTimeout();
        executeCallbackSafely(callback, result);
    }

    /** Executes the callback, logging instead of propagating any exception */
    private void executeCallbackSafely(DKMethodHandler.Callback callback, Object result) {
        if (callback == null) {
            GDTLogger.w("DynamicClickCallbackWP: Callback is null in executeCallbackSafely");
            return;
        }
        try {
            callback.onResult(result);
            GDTLogger.i("DynamicClickCallbackWP: Callback executed successfully with result: " +
                    result);
        } catch (Exception e) {
            GDTLogger.e("DynamicClickCallbackWP: Error executing callback in executeCallbackSafely", e);
        }
    }

    /** Secure execution of failure callbacks */
    private void executeFailureSafely(DKMethodHandler.Callback callback, int errorCode, String errorMessage) {
        if (callback == null) {
            GDTLogger.w("DynamicClickCallbackWP: Callback is null in executeFailureSafely");
            return;
        }
        try {
            callback.onFailure(errorCode, errorMessage);
            GDTLogger.i("DynamicClickCallbackWP: Failure callback executed successfully: " +
                    "errorCode=" + errorCode + ", message=" + errorMessage);
        } catch (Exception e) {
            GDTLogger.e("DynamicClickCallbackWP: Error executing failure callback in executeFailureSafely", e);
        }
    }

    /** Execution failure callback */
    private void doFailure(int errorCode, String errorMessage) {
        GDTLogger.d("DynamicClickCallbackWP: doFailure called: errorCode=" + errorCode +
                ", errorMessage=" + errorMessage + ", mHadCallback=" + hadCallback.get());
        final DKMethodHandler.Callback callback = this.callback;
        if (callback == null) {
            GDTLogger.w("DynamicClickCallbackWP: Callback is null, possibly released");
            return;
        }
        // Shares the gate with doCallback and the timeout, so a failure arriving after a result or
        // after the timeout fired is dropped.
        if (!hadCallback.compareAndSet(false, true)) {
            GDTLogger.w("DynamicClickCallbackWP: Callback already executed, " +
                    "ignoring duplicate failure callback");
            return;
        }
        cancelTimeout();
        executeFailureSafely(callback, errorCode, errorMessage);
    }
}
