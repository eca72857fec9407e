package com.lordaren.push.util;

import android.os.Looper;
import android.util.Log;

import com.lordaren.push.log.PushLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Debug checks of the player code. A failed check never throws: it is logged with the caller's
 * stack and counted (see {@link #getFailureCount()}), so release builds keep running. The no-argument
 * checks ({@link #check()}, {@link #checkState()}, {@link #checkInitialized()}) test that the caller
 * runs on the main thread / after {@link #init()}.
 */
public final class Preconditions {

    private static final String TAG = "Preconditions";

    private static volatile boolean initialized = true;
    private static volatile boolean released = false;
    private static volatile int failureCount = 0;
    private static volatile String lastFailure = "";

    private Preconditions() {
    }

    public static void init() {
        initialized = true;
        released = false;
    }

    /** Stops logging failures (the app is exiting). */
    public static void release() {
        released = true;
    }

    public static int getFailureCount() {
        return failureCount;
    }

    public static String getDebugInfo() {
        return "failures=" + failureCount + " last=" + lastFailure;
    }

    private static void fail(String message, Throwable t) {
        failureCount++;
        String stack = t != null ? stackTraceOf(t) : getStackTraceString();
        lastFailure = message == null ? "" : message;
        if (!released) {
            PushLog.error(TAG, "check failed: " + lastFailure + "\n" + stack);
        }
    }

    // ------------------------------------------------------------ checks

    /** The caller must run on the main thread. */
    public static boolean check() {
        return check(Looper.myLooper() == Looper.getMainLooper(), "not on main thread");
    }

    public static boolean check(boolean condition) {
        if (!condition) {
            fail("", null);
        }
        return condition;
    }

    public static boolean check(boolean condition, String message) {
        if (!condition) {
            fail(message, null);
        }
        return condition;
    }

    public static boolean check(boolean condition, Throwable t) {
        if (!condition) {
            fail(t == null ? "" : String.valueOf(t.getMessage()), t);
        }
        return condition;
    }

    public static boolean checkWithMessage(boolean condition, String message) {
        return check(condition, message);
    }

    public static boolean checkWithThrowable(boolean condition, Throwable t) {
        return check(condition, t);
    }

    public static boolean checkWithException(boolean condition, Throwable t) {
        return check(condition, t);
    }

    public static boolean checkWithError(boolean condition, Throwable t) {
        return check(condition, t);
    }

    public static boolean logException(boolean condition, Throwable t) {
        return check(condition, t);
    }

    public static boolean checkArgument(boolean condition) {
        return check(condition, "bad argument");
    }

    public static boolean checkArgument(boolean condition, String message) {
        return check(condition, message);
    }

    public static boolean ensure(boolean condition) {
        return check(condition);
    }

    /** The caller must run on the main thread. */
    public static boolean checkState() {
        return check();
    }

    public static boolean checkState(boolean condition, String message) {
        return check(condition, message);
    }

    public static boolean checkInitialized() {
        return check(initialized, "not initialized");
    }

    // ------------------------------------------------------------ stacks

    /** The current thread's stack. */
    public static String getStackTraceString() {
        return stackTraceOf(new Throwable("stack"));
    }

    public static String getStackTraceString(Throwable t) {
        return stackTraceOf(t);
    }

    public static String stackTraceOf(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    static int level() {
        return Log.ERROR;
    }
}
