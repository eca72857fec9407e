/*
 * Watches the top activity's lifecycle after a jump starts and sorts the outcome into the cases
 * the code logs as app opened, system dialog confirmed, or paused then resumed. start() registers
 * as a lifecycle listener and posts a timeout message and a dialog-check message to a main-looper
 * handler. onChanged passes each transition to handleLifecycleChanged, which records times, sets
 * result, counts down resultLatch and calls Callback2. finish() then waits on that latch for at
 * most awaitTimeout, unregisters and returns the result code. Callbacks fire as events happen,
 * whether or not finish is ever called.
 */
package com.qq.e.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.utils.OnActivityLifecycleChanged;
import com.tencent.ams.fusion.widget.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SystemWindowListener extends SystemWindowChecker implements OnActivityLifecycleChanged.OnActivityLifecycleChangedListener {
    /**
     * onDialogDetected fires at most once per instance; onResumed follows pause then resume;
     * onAppOpened and onDialogConfirmed follow pause then stop, split by openAppThreshold.
     */
    public interface Callback2 {
        void onDialogDetected();
        void onResumed();
        void onDialogConfirmed();
        void onAppOpened();
    }

    /**
     * Set only after a listener is registered; cleared by finish. While it is true, a second
     * start() is refused.
     */
    private volatile boolean started;
    /**
     * Released by the first lifecycle outcome; finish nulls it so the next start builds a new one.
     */
    private volatile CountDownLatch resultLatch;

    /**
     * These timestamps are wall-clock milliseconds and are reset to zero by each startCheck.
     */
    private long pauseTime;
    private long resumeTime;
    private long startTime;
    private long stopTime;
    /**
     * Nothing resets this flag, so onDialogDetected fires at most once for the life of the
     * instance.
     */
    private volatile boolean callbackInvoked = false;
    /**
     * 0 no outcome, 1 pause then stop within threshold, 2 pause then stop past threshold, 3 pause
     * then resume, 4 finish timed out with no outcome.
     */
    private volatile int result = 0;

    // lifecycle status values: 3 paused, 4 resumed, 5 stopped
    @OnActivityLifecycleChanged.ActivityLifecycle
    private int lifecycleStatus;

    int openAppThreshold = 1500;
    /**
     * Bounds three things: the delayed timeout message, how late a pause may come after start, and
     * how long finish waits.
     */
    int awaitTimeout = 6000;

    private Callback2 callback;

    private SystemWindowListener(int openAppThreshold, int awaitTimeout, Context context, Callback2 callback) {
        this.openAppThreshold = openAppThreshold;
        this.awaitTimeout = awaitTimeout;
        this.context = context;
        this.callback = callback;
    }

    private Context context;

    /**
     * Holds a strong reference to each registered instance until unregister removes it.
     */
    private static final ArrayList<SystemWindowListener> activeCheckers = new ArrayList<>();

    private void invokeDialogDetected() {
        fireDialogCallback();
    }

    private void invokeTimeout() {
        unregister();
    }

    private static final int MSG_TIMEOUT = 1003;
    private static final int MSG_CHECK_DIALOG = 1002;

    /**
     * Messages run on the main thread, the same thread the lifecycle callbacks are posted for.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_DIALOG:
                    // The dialog counts as detected only if the activity is paused when the check
                    // delay expires.
                    if (lifecycleStatus == 3) {
                        GDTLogger.i("SystemWindowCheckerV2 check system dialog showing.");
                        invokeDialogDetected();
                    }
                    break;
                case MSG_TIMEOUT:
                    GDTLogger.i("SystemWindowCheckerV2 jump timeout.");
                    invokeTimeout();
                    break;
            }
        }
    };

    /**
     * Cancels both pending messages and detaches the listener. It does not count down the latch,
     * so finish may still wait out its full timeout.
     */
    private void unregister() {
        GDTLogger.i("SystemWindowCheckerV2 clear" + hashCode());
        handler.removeMessages(MSG_CHECK_DIALOG);
        handler.removeMessages(MSG_TIMEOUT);
        OnActivityLifecycleChanged.removeListener(this);
        activeCheckers.remove(this);
        context = null;
    }

    private void fireDialogCallback() {
        if (callbackInvoked) {
            return;
        }
        callbackInvoked = true;

        if (callback != null) {
            callback.onDialogDetected();
        }
    }

    private void notifyAppOpened() {
        if (callback != null) {
            callback.onAppOpened();
        }
    }

    /**
     * Stays zero unless a pause to stop transition happened during the current run.
     */
    @Override
    public long getStopTime() {
        return stopTime;
    }

    @Override
    public long getResumeTime() {
        return resumeTime;
    }

    @Override
    public void onChanged(int status) {
        GDTLogger.i("SystemWindowCheckerV2 onChanged, status: " + status + " ," + hashCode());
        // The previous status is captured before it is overwritten, because only transitions out
        // of the paused state produce a result.
        @OnActivityLifecycleChanged.ActivityLifecycle final int originalStatus = lifecycleStatus;
        lifecycleStatus = status;
        handleLifecycleChanged(originalStatus, status);
    }

    public static SystemWindowListener create(int openAppThreshold, int awaitTimeout, Context context, Callback2 callback) {
        return new SystemWindowListener(openAppThreshold, awaitTimeout, context, callback);
    }

    @Override
    public int finish() {
        GDTLogger.i("SystemWindowCheckerV2  start getResult :" + hashCode());
        // Returns 0 at once when start found no top activity or was never called.
        if (!started || resultLatch == null) {
            return 0;
        }

        try {
            GDTLogger.i("SystemWindowCheckerV2  start await :" + awaitTimeout);
            boolean await = resultLatch.await(awaitTimeout, TimeUnit.MILLISECONDS);
            // The result is 4 only if the latch was never released and no outcome was stored. A
            // late outcome that set result before the wait ended is kept.
            if (!await && result == 0) {
                GDTLogger.i("SystemWindowCheckerV2  end await :" + result);
                result = 4;
            }
            // This is the same lock used when the latch is created in startCheck.
            synchronized (this) {
                resultLatch = null;
            }
            unregister();
        } catch (Throwable t) {
            GDTLogger.e("SystemWindowCheckerV2 ", t);
        }
        started = false;
        GDTLogger.i(String.format(Locale.getDefault(), "%s getResult:%d", "SystemWindowCheckerV2 ", result));
        return result;
    }

    @Override
    public long getPauseTime() {
        return pauseTime;
    }

    @Override
    public boolean start() {
        GDTLogger.i("SystemWindowCheckerV2 startCheck" + hashCode());
        return startCheck(context);
    }

    private boolean startCheck(Context context) {
        if (started) {
            return false;
        }
        // This is double-checked creation on the volatile field. The latch survives only until
        // finish clears it.
        if (resultLatch == null) {
            synchronized (this) {
                if (resultLatch == null) {
                    resultLatch = new CountDownLatch(1);
                }
            }
        }
        // Clears the previous run's values so the getters and the result reflect only this run.
        pauseTime = 0;
        resumeTime = 0;
        stopTime = 0;
        result = 0;
        startTime = System.currentTimeMillis();
        Activity topActivity = Utils.getCurrentActivity(context);
        GDTLogger.i("SystemWindowCheckerV2 start, activity: " + topActivity);
        // If there is no activity, nothing is registered and started stays false.
        if (topActivity != null) {
            OnActivityLifecycleChanged.addListener(topActivity, this);
            activeCheckers.add(this);
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, awaitTimeout);
            // The check delay comes from the switch config and defaults to 200 ms.
            handler.sendEmptyMessageDelayed(MSG_CHECK_DIALOG, SwitchConfig.getInt("jumpOutRewardViewCheckDuration", 200));
            started = true;
            return true;
        }
        GDTLogger.i("SystemWindowCheckerV2 can't find top activity.");
        return false;
    }

    private void handleLifecycleChanged(@OnActivityLifecycleChanged.ActivityLifecycle int originalStatus, @OnActivityLifecycleChanged.ActivityLifecycle int currentStatus) {
        GDTLogger.i("SystemWindowCheckerV2 handleLifecycleChanged, oldStatus: " + originalStatus + ", currentStatus: " + currentStatus);
        if (currentStatus == 3) {
            final long time = System.currentTimeMillis();
            final long duration = time - startTime;
            // A pause more than awaitTimeout after start is treated as unrelated. The instance
            // unregisters without a result, so finish later reports 4.
            if (duration > awaitTimeout) {
                GDTLogger.i("SystemWindowCheckerV2 invalid pause event. duration: " + duration);
                unregister();
            } else {
                pauseTime = time;
                // Cancelling only the timeout keeps the listener registered for as long as the
                // activity stays paused.
                handler.removeMessages(MSG_TIMEOUT);
            }
        } else if (originalStatus == 3) {
            final long duration = System.currentTimeMillis() - pauseTime;
            if (currentStatus == 4) {
                resumeTime = System.currentTimeMillis();
                GDTLogger.i("SystemWindowCheckerV2 pause -> resume, duration: " + duration);
                result = 3;
                if (resultLatch != null) {
                    resultLatch.countDown();
                }
                unregister();
                fireDialogCallback();

                if (callback != null) {
                    callback.onResumed();
                }
            } else if (currentStatus == 5) {
                stopTime = System.currentTimeMillis();
                GDTLogger.i("SystemWindowCheckerV2 pause -> stop, duration: " + duration);
                // With a threshold of 1500, a pause at 1000 ms and a stop at 2200 ms gives a
                // duration of 1200, so the result is 1. A stop at 3000 ms gives 2000, so the
                // result is 2.
                if (duration <= openAppThreshold) {
                    GDTLogger.i("SystemWindowCheckerV2 open app success.");
                    result = 1;
                    if (resultLatch != null) {
                        resultLatch.countDown();
                    }
                    notifyAppOpened();
                    unregister();
                } else {
                    unregister();
                    GDTLogger.i("SystemWindowCheckerV2 system dialog confirm");
                    result = 2;
                    if (resultLatch != null) {
                        resultLatch.countDown();
                    }
                    fireDialogCallback();

                    if (callback != null) {
                        callback.onDialogConfirmed();
                    }
                }
            }
        }
    }

}
