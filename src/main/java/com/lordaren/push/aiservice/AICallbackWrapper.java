/*
 * Wraps a single dot or creative service callback so that at most one of success, failure or
 * timeout reaches it. Each constructor stores one callback, records a start time and posts a
 * timeout task to a handler shared by every wrapper. The service later calls the matching
 * request-success or request-failed method. Each path races on a per-service AtomicBoolean: the
 * winner cancels the pending timeout before forwarding, and the losers only log. If the timeout
 * task wins, it runs on the shared handler thread and fails the callback with the TIMEOUT code.
 */
package com.lordaren.push.aiservice;

import android.os.Handler;
import android.os.HandlerThread;

import com.qq.e.comm.plugin.g.a.c;
import com.qq.e.comm.plugin.g.a.g;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.ai.cr.CreativeInfoResponse;
import com.qq.e.tg.ai.cr.ICreativeServiceCallback;
import com.qq.e.tg.ai.dot.DotInfoResponse;
import com.qq.e.tg.ai.dot.IDotServiceCallback;
import com.lordaren.push.ai.ErrorType;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AI 回调包装器
 * 用于包装IDotServiceCallback和ICreativeServiceCallback，增加防重复执行机制
 */
public class AICallbackWrapper {
    /**
     * Shared by all instances, so timeout tasks from every wrapper run one after another on the
     * HandlerThread's looper rather than on the thread that built the wrapper.
     */
    public static final Handler globalHandler;
    /**
     * Both constructors set this to globalHandler, so removeCallbacks in the cancel methods finds
     * the task that postDelayed queued.
     */
    public final Handler handler;

    static {
        // 使用HandlerThread创建独立的线程处理定时任务，避免主线程阻塞
        HandlerThread handlerThread = new HandlerThread("AMS-AICallbackGlobalHandler");
        // The thread must be started before getLooper is called; nothing here ever quits it.
        handlerThread.start();
        globalHandler = new Handler(handlerThread.getLooper());  // 用于处理超时逻辑的状态切换能力
    }

    // IDotServiceCallback原始回调
    public IDotServiceCallback dotCallback = null;

    // ICreativeServiceCallback原始回调
    public ICreativeServiceCallback creativeCallback = null;

    /**
     * Holds the pending dot timeout runnable so cancelDotTimeout can remove it; cleared to null
     * once canceled.
     */
    public Runnable dotTimeoutTask;

    public Runnable creativeTimeoutTask;

    /**
     * Set from System.currentTimeMillis at construction; only the timeout tasks read these, to
     * report how long the request waited.
     */
    public long creativeStartTime = 0;
    public long dotStartTime = 0;

    // 使用原子操作确保回调只被执行一次
    // dot回调执行状态标志，true表示已执行，false表示未执行
    public final AtomicBoolean dotCallbackInvoked = new AtomicBoolean(false);
    /**
     * Whichever path first runs compareAndSet(false, true) flips the flag, and nothing resets it,
     * so a wrapper serves one request only.
     */
    public final AtomicBoolean creativeCallbackInvoked = new AtomicBoolean(false);

    /**
     * A dot wrapper leaves creativeCallback null, so its creative request methods only log and
     * return.
     */
    public AICallbackWrapper(IDotServiceCallback callback) {
        GDTLogger.i("AICallBackWrapper Dot service AICallBackWrapper constructor called, starting timeout timer");
        this.dotCallback = callback;
        dotStartTime = System.currentTimeMillis();
        handler = globalHandler;
        // 启动超时计时器
        c.a(3300001L);
        // The start time is recorded before the timer is posted, so the logged duration covers the
        // whole wait.
        startDotTimeout();
    }

    /**
     * 启动dot服务超时计时器
     * - 超时前未收到成功或失败回调时，自动触发onFailed回调
     * - 通过AtomicBoolean保证回调只执行一次
     */
    public final synchronized void startDotTimeout() {
        // The delay is the long returned for key dotRequestTimeout with 10000 passed alongside;
        // with a 10000 ms delay and a start at time 1000, the task fires near 11000 and logs a
        // duration of about 10000.
        long timeout = com.qq.e.comm.plugin.l.c.a("dotRequestTimeout", 10000L);
        GDTLogger.i("AICallBackWrapper starting dot service timeout timer, timeout threshold: " + timeout + "ms");
        dotTimeoutTask = new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("AICallBackWrapper dot service timeout timer triggered");
                // Losing here means a success or failure already claimed the flag, possibly after
                // this task was dequeued, when removeCallbacks could no longer stop it.
                if (dotCallbackInvoked.compareAndSet(false, true)) {
                    long duration = System.currentTimeMillis() - dotStartTime;
                    GDTLogger.w("AICallBackWrapper dot service timeout, duration: " + duration + "ms");
                    c.a(3300007L, g.a("duration", String.valueOf(duration)));
                    // The flag is claimed even without a callback, so later success or failure
                    // calls are ignored.
                    if (dotCallback != null) {
                        // 执行超时回调
                        GDTLogger.i("AICallBackWrapper executing dot service timeout failure callback");
                        dotCallback.onFailed(ErrorType.TIMEOUT.loadAdParams(), "dot service timeout");
                    }
                } else {
                    GDTLogger.i("AICallBackWrapper dot service callback already executed, timeout timer no action needed");
                }
            }
        };
        // The runnable reads dotStartTime and dotCallback on the handler thread, so the
        // constructor writes both before this post.
        handler.postDelayed(dotTimeoutTask, timeout);
    }

    /**
     * dot服务请求成功
     * - 只有第一个成功设置标志位的线程执行回调，并取消超时计时器
     */
    public void onDotRequestSuccess(DotInfoResponse rsp) {
        GDTLogger.i("AICallBackWrapper dot service request success, starting callback processing");

        // 尝试原子操作，只有第一个调用的线程能够成功设置标志位
        if (dotCallback != null && dotCallbackInvoked.compareAndSet(false, true)) {
            // Reached only when a callback exists and this call won the flag; with a null callback
            // the flag stays unset, so the timeout can still claim it.
            GDTLogger.i("AICallBackWrapper dot service callback executing, canceling timeout timer");
            // The flag is taken before canceling, so a timeout task that is already running finds
            // it set and does nothing; canceling just drops the queued post.
            cancelDotTimeout();
            c.a(3300002L);
            GDTLogger.i("AICallBackWrapper executing dot service success callback");
            // onSuccess runs on the caller's thread, not the handler thread, after the timer has
            // been removed.
            dotCallback.onSuccess(rsp);
            GDTLogger.i("AICallBackWrapper dot service callback execution completed");
        } else {
            GDTLogger.w("AICallBackWrapper dot service callback already executed, ignoring duplicate callback");
        }
    }

    /**
     * dot服务请求失败
     * - 只有第一个成功设置标志位的线程执行回调，并取消超时计时器
     */
    public void onDotRequestFailed(int errorCode, String errorMsg) {
        GDTLogger.i("AICallBackWrapper dot service request failed, error code: " + errorCode + ", error message: " + errorMsg);

        // 尝试原子操作，只有第一个调用的线程能够成功设置标志位
        if (dotCallback != null && dotCallbackInvoked.compareAndSet(false, true)) {
            GDTLogger.i("AICallBackWrapper dot service failure callback executing, canceling timeout timer");
            // Same order as success: claim, cancel, report, then forward the service's own code
            // and message unchanged.
            cancelDotTimeout();
            c.a(3300003L, g.a("code", String.valueOf(errorCode)),
                    g.a("msg", errorMsg));
            GDTLogger.i("AICallBackWrapper executing dot service failure callback");
            dotCallback.onFailed(errorCode, errorMsg);
            GDTLogger.i("AICallBackWrapper dot service failure callback execution completed");
        } else {
            GDTLogger.w("AICallBackWrapper dot service callback already executed, ignoring duplicate failure callback");
        }
    }

    /**
     * 启动creative服务超时计时器
     * - 超时前未收到成功或失败回调时，自动触发onFailed回调
     * - 通过AtomicBoolean保证回调只执行一次
     */
    public final synchronized void startCreativeTimeout() {
        // Same scheme as the dot timer, keyed by creativeRequestTimeout with 15000 passed
        // alongside, so when that value is used the creative request waits longer than the dot
        // request's 10000.
        long timeout = com.qq.e.comm.plugin.l.c.a("creativeRequestTimeout", 15000L);
        GDTLogger.i("AICallBackWrapper starting creative service timeout timer, timeout threshold: " + timeout + "ms");
        creativeTimeoutTask = new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("AICallBackWrapper creative service timeout timer triggered");
                // The first of timeout, success or failure to flip the creative flag decides the
                // outcome.
                if (creativeCallbackInvoked.compareAndSet(false, true)) {
                    long duration = System.currentTimeMillis() - creativeStartTime;
                    GDTLogger.w("AICallBackWrapper creative service timeout, duration: " + duration + "ms");
                    c.a(3300008L, g.a("duration", String.valueOf(duration)));
                    if (creativeCallback != null) {
                        // 执行超时回调
                        GDTLogger.i("AICallBackWrapper executing creative service timeout failure callback");
                        creativeCallback.onFailed(ErrorType.TIMEOUT.loadAdParams(), "creative service timeout");
                    }
                } else {
                    GDTLogger.i("AICallBackWrapper creative service callback already executed, timeout timer no action needed");
                }
            }
        };
        handler.postDelayed(creativeTimeoutTask, timeout);
    }

    /**
     * creative服务请求成功
     * - 只有第一个成功设置标志位的线程执行回调，并取消超时计时器
     */
    public void onCreativeRequestSuccess(CreativeInfoResponse rsp) {
        GDTLogger.i("AICallBackWrapper creative service request success, starting callback processing");

        // 尝试原子操作，只有第一个调用的线程能够成功设置标志位
        if (creativeCallback != null && creativeCallbackInvoked.compareAndSet(false, true)) {
            GDTLogger.i("AICallBackWrapper creative service callback executing, canceling timeout timer");
            // This mirrors the dot success path; a creative wrapper's dot fields stay null, so
            // only this pair of methods forwards anything.
            cancelCreativeTimeout();
            c.a(3300005L);
            GDTLogger.i("AICallBackWrapper executing creative service success callback");
            creativeCallback.onSuccess(rsp);
            GDTLogger.i("AICallBackWrapper creative service callback execution completed");
        } else {
            GDTLogger.w("AICallBackWrapper creative service callback already executed, ignoring duplicate callback");
        }
    }

    /**
     * creative服务请求失败
     * - 只有第一个成功设置标志位的线程执行回调，并取消超时计时器
     */
    public void onCreativeRequestFailed(int errorCode, String errorMsg) {
        GDTLogger.i("AICallBackWrapper creative service request failed, error code: " + errorCode + ", error message: " + errorMsg);

        // 尝试原子操作，只有第一个调用的线程能够成功设置标志位
        if (creativeCallback != null && creativeCallbackInvoked.compareAndSet(false, true)) {
            GDTLogger.i("AICallBackWrapper creative service failure callback executing, canceling timeout timer");
            // Claim, cancel, then forward the unchanged code and message, as in the dot failure
            // path.
            cancelCreativeTimeout();
            c.a(3300006L, g.a("code", String.valueOf(errorCode)),
                    g.a("msg", errorMsg));
            GDTLogger.i("AICallBackWrapper executing creative service failure callback");
            creativeCallback.onFailed(errorCode, errorMsg);
            GDTLogger.i("AICallBackWrapper creative service failure callback execution completed");
        } else {
            GDTLogger.w("AICallBackWrapper creative service callback already executed, ignoring duplicate failure callback");
        }
    }

    /**
     * 取消dot服务超时计时器，避免收到回调后超时回调仍被执行
     */
    public final synchronized void cancelDotTimeout() {
        GDTLogger.i("AICallBackWrapper canceling dot service timeout timer");
        if (dotTimeoutTask != null) {
            // removeCallbacks only drops a task that is still queued; a task that is already
            // running is stopped by the flag instead.
            handler.removeCallbacks(dotTimeoutTask);
            // Clearing the reference makes a repeated cancel a no-op.
            dotTimeoutTask = null;
            GDTLogger.i("AICallBackWrapper dot service timeout timer canceled");
        }
    }

    /**
     * 取消creative服务超时计时器，避免收到回调后超时回调仍被执行
     */
    public final synchronized void cancelCreativeTimeout() {
        GDTLogger.i("AICallBackWrapper canceling creative service timeout timer");
        if (creativeTimeoutTask != null) {
            // This works like cancelDotTimeout and is synchronized with startCreativeTimeout, so
            // the task field is not replaced during removal.
            handler.removeCallbacks(creativeTimeoutTask);
            creativeTimeoutTask = null;
            GDTLogger.i("AICallBackWrapper creative service timeout timer canceled");
        }
    }

    // 构造方法：用于 Creative service
    public AICallbackWrapper(ICreativeServiceCallback callback) {
        GDTLogger.i("AICallBackWrapper Creative service AICallBackWrapper constructor called, starting timeout timer");
        // A creative wrapper leaves dotCallback null and never posts a dot timer, so
        // cancelDotTimeout would find nothing to remove.
        this.creativeCallback = callback;
        creativeStartTime = System.currentTimeMillis();
        handler = globalHandler;
        // 启动超时计时器
        c.a(3300004L);
        // The timer is posted after creativeStartTime is set, in the same order as the dot
        // constructor.
        startCreativeTimeout();
    }
}
