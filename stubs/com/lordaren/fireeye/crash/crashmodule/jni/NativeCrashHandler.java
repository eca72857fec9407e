// Stand-in for FireEye's native crash handler (the JNI side in its native library, which cannot be had): native crashes are not captured.
package com.lordaren.fireeye.crash.crashmodule.jni;

import android.content.Context;

import com.lordaren.fireeye.crash.comm.info.ComInfoManager;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.crash.comm.utils.AsyncTaskHandler;
import com.lordaren.fireeye.crash.comm.utils.ELog;
import com.lordaren.fireeye.crash.crashmodule.CrashHandlerHelper;

/**
 * Keeps the switches the crash module sets; with no native library nothing is installed, no
 * record files are written and test crashes only log.
 */
public class NativeCrashHandler {
    private static NativeCrashHandler instance;
    private final NativeExceptionHandler exceptionHandler;
    private boolean userOpened;
    private boolean strategyOpened = true;
    private boolean catchAnrTrace;

    private NativeCrashHandler(CrashHandlerHelper crashHandler) {
        exceptionHandler = new NativeExceptionHandler() {
            @Override
            public void handleNativeException(int pid, int tid, long time, String type, String address, String stack) {
                ELog.warn("native exception %s at %s (no native library, not recorded)", type, address);
            }
        };
    }

    public static synchronized NativeCrashHandler getInstance(Context context, ComInfoManager comInfo, CrashHandlerHelper crashHandler,
                                                              StrategyManager strategyManager, AsyncTaskHandler asyncTaskHandler,
                                                              boolean isNativeExceptionHandlerExists, String crashChannel) {
        if (instance == null) {
            instance = new NativeCrashHandler(crashHandler);
        }
        return instance;
    }

    public NativeExceptionHandler getNativeExceptionHandler() {
        return exceptionHandler;
    }

    public synchronized void setUserOpened(boolean opened) {
        userOpened = opened;
    }

    public synchronized boolean isOpened() {
        return userOpened && strategyOpened;
    }

    public synchronized void onStrategyChanged(StrategyBean strategyBean) {
        strategyOpened = strategyBean == null || strategyBean.enableCrashReport;
    }

    public void enableCatchAnrTrace() {
        catchAnrTrace = true;
    }

    public void removeEmptyNativeRecordFiles() {
    }

    public void checkUploadRecordCrash() {
    }

    public void testNativeCrash() {
        ELog.warn("testNativeCrash: no native library");
    }

    public void testNativeCrash(boolean deleteFreed, boolean makeErrever, boolean makeZzz) {
        ELog.warn("testNativeCrash: no native library");
    }
}
