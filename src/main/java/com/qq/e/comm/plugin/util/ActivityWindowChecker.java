/*
 * Watches what the app's activities do after a check begins. start registers this object for
 * activity lifecycle callbacks on the application context. The first pause seen afterwards records
 * that activity and its time. A later stop or resume of that same activity sets a result code and
 * releases a one-count latch. finish blocks on that latch for up to timeoutMs, unregisters the
 * callbacks and returns the code, so finish gives a nonzero code only after start returned true.
 * The timestamps and code are volatile fields shared between the lifecycle callbacks and the
 * caller of finish.
 */
package com.qq.e.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ActivityWindowChecker extends SystemWindowChecker implements
    Application.ActivityLifecycleCallbacks {

  /**
   * Longest gap in milliseconds from the recorded pause to the stop for code 1 rather than 2; e.g.
   * pause at 1000 and stop at 2400 gives 1400 <= 1500, so 1.
   */
  private int thresholdMs = 1500;
  private int timeoutMs = 6000;

  /**
   * True from a successful start until the next finish; it blocks a second registration and makes
   * finish return 0 at once when start failed.
   */
  private volatile boolean checking = false;
  /**
   * Built lazily in start under double-checked locking and cleared in finish; with a count of one,
   * the first matching stop or resume ends the wait.
   */
  private volatile CountDownLatch latch;
  private volatile long pauseTime = 0;
  private volatile long stopTime = 0;
  private volatile long resumeTime = 0;
  private volatile int result = 0;
  /**
   * Weak reference to the first activity paused after start, so events from other activities are
   * ignored without keeping this one alive.
   */
  private WeakReference<Activity> activityRef;

  public ActivityWindowChecker() {
  }

  public ActivityWindowChecker(int thresholdMs, int timeoutMs) {
    this.thresholdMs = thresholdMs;
    this.timeoutMs = timeoutMs;
  }

  @Override
  public boolean start() {
    if (checking) {
      return false;
    }
    if (latch == null) {
      synchronized (this) {
        if (latch == null) {
          latch = new CountDownLatch(1);
        }
      }
    }
    // Reset so a reused checker carries no timestamps or code from an earlier run; pauseTime must
    // be 0 for onActivityPaused to capture the next pause.
    pauseTime = 0;
    resumeTime = 0;
    stopTime = 0;
    result = 0;
    Context context = GDTADManager.getInstance().getAppContext();
    if (context instanceof Application) {
      try {
        ((Application) context).registerActivityLifecycleCallbacks(this);
        GDTLogger.i(
            String.format(Locale.getDefault(), "%s register checker:%s", TAG, this));
        checking = true;
        return true;
      } catch (Throwable t) {
        GDTLogger.e(TAG, t);
      }
    } else {
      GDTLogger.d(TAG + " context is not application");
    }
    return false;
  }

  // 结果：0 未检测，1 pause 后在阈值内 stop，2 超过阈值才 stop，3 pause 后又 resume，4 等待超时
  @Override
  public int finish() {
    if (!checking || latch == null) {
      return 0;
    }
    try {
      // A false return means no stop or resume of the tracked activity arrived in time; the code
      // becomes 4 only if no callback set one meanwhile.
      if (!latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
        if (result == 0) {
          result = 4;
        }
      }
      synchronized (this) {
        // A counted-down latch cannot be reset, so clearing it lets the next start build a fresh
        // one.
        latch = null;
      }
      Context context = GDTADManager.getInstance().getAppContext();
      if (context instanceof Application) {
        ((Application) context).unregisterActivityLifecycleCallbacks(this);
        GDTLogger.i(
            String.format(Locale.getDefault(), "%s unregister checker:%s", TAG, this));
      }
    } catch (Throwable t) {
      GDTLogger.e(TAG, t);
    }
    checking = false;
    GDTLogger.d(String.format(Locale.getDefault(), "%s getResult:%d", TAG, result));
    return result;
  }

  @Override
  public long getPauseTime() {
    return pauseTime;
  }

  @Override
  public long getStopTime() {
    return stopTime;
  }

  @Override
  public long getResumeTime() {
    return resumeTime;
  }

  @Override
  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
  }

  @Override
  public void onActivityStarted(@NonNull Activity activity) {
  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {
    try {
      GDTLogger.i(String.format(
          Locale.getDefault(),
          "%s onActivityResumed timestamp:%d, pre pauseTime:%d, pre resumeTime:%d",
          TAG, System.currentTimeMillis(), pauseTime, resumeTime));

      // Only a resume of the very activity that was paused counts; the identity test against the
      // weak reference never matches once that activity is collected.
      if (pauseTime > 0 && this.activityRef != null && activity == this.activityRef.get()) {
        resumeTime = System.currentTimeMillis();
        // This overwrites a code 1 or 2 from an earlier stop, since result keeps whichever
        // matching callback ran last.
        result = 3;
        if (latch != null) {
          latch.countDown();
        }
      }
    } catch (Throwable t) {
      //低概率情况下，this.activityRef可能在并行情况下NPE
      GDTLogger.e(String.format(Locale.getDefault(), "%s onActivityResumed error:%s", TAG, t.getMessage()));
    }
  }

  /**
   * 获取activity的pause时间，保存对应的activity
   *
   * @param activity activity
   */
  @Override
  public void onActivityPaused(@NonNull Activity activity) {
    try {
      GDTLogger.i(String.format(
          Locale.getDefault(),
          "%s onActivityPaused timestamp:%d, pre pauseTime:%d, pre resumeTime:%d",
          TAG, System.currentTimeMillis(), pauseTime, resumeTime));
      // Only the first pause after start is kept; later pauses leave the tracked activity and time
      // unchanged.
      if (pauseTime == 0) {
        this.activityRef = new WeakReference<>(activity);
        pauseTime = System.currentTimeMillis();
      }
    } catch (Throwable t) {
      GDTLogger.e(String.format(Locale.getDefault(), "%s onActivityPaused error:%s", TAG, t.getMessage()));
    }
  }

  @Override
  public void onActivityStopped(@NonNull Activity activity) {
    try {
      GDTLogger.i(String.format(
          Locale.getDefault(), "%s onActivityStopped timestamp:%d, pre pauseTime:%d",
          TAG, System.currentTimeMillis(), pauseTime));
      if (pauseTime > 0 && this.activityRef != null && activity == this.activityRef.get()) {
        stopTime = System.currentTimeMillis();
        // E.g. pauseTime 5000 and stopTime 7000 give 2000 > 1500 with the default threshold, so
        // the code is 2.
        result = stopTime - pauseTime <= thresholdMs ? 1 : 2;
        if (latch != null) {
          latch.countDown();
        }
      }
    } catch (Throwable t) {
      //低概率情况下，this.activityRef可能在并行情况下NPE
      GDTLogger.e(String.format(Locale.getDefault(), "%s onActivityStopped error:%s", TAG, t.getMessage()));
    }
  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity,
      @NonNull Bundle bundle) {
  }

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {

  }
}
