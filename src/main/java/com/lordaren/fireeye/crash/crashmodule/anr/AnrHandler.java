package com.lordaren.fireeye.crash.crashmodule.anr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lordaren.fireeye.crash.comm.FireEyeStrategy;
import com.lordaren.fireeye.crash.comm.db.DbManager;
import com.lordaren.fireeye.crash.comm.info.ComInfoManager;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.crash.comm.utils.AsyncTaskHandler;
import com.lordaren.fireeye.crash.comm.utils.ELog;
import com.lordaren.fireeye.crash.comm.utils.Utils;
import com.lordaren.fireeye.crash.crashmodule.CrashDetailBean;
import com.lordaren.fireeye.crash.crashmodule.CrashHandlerHelper;
import com.lordaren.fireeye.crash.crashmodule.CrashManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * ANR capture by watchdog: a ping is posted to the main thread every check; when it has not run
 * after ANR_TIMEOUT ms while the app shows a screen, the main thread counts as blocked and one ANR
 * record (type 3) is built from its stack and the recent main-thread delays (CheckTimeHandler),
 * filtered by CrashManager's anrFilter/anrRegularFilter/anrFilterCallback, then stored and
 * uploaded. One block gives one record: the next can come only after the main thread answered.
 */
public class AnrHandler {
    public static final long ANR_TIMEOUT = 5000;
    private static AnrHandler instance;

    private final Context context;
    private final StrategyManager strategyManager;
    private final ComInfoManager comInfo;
    private final AsyncTaskHandler asyncTaskHandler;
    private final CrashHandlerHelper crashHandler;
    private final CheckTimeHandler checkTimeHandler = new CheckTimeHandler();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean userOpened = false;
    private volatile boolean strategyOpened = true;
    private volatile boolean processingAnr = false;
    private volatile long lastPong = 0;
    private volatile boolean watching = false;
    private volatile boolean blockReported = false;

    private AnrHandler(Context context, StrategyManager strategyManager, ComInfoManager comInfo,
                       AsyncTaskHandler asyncTaskHandler, DbManager dbManager, CrashHandlerHelper crashHandler,
                       FireEyeStrategy.CrashHandleCallback callback) {
        this.context = context;
        this.strategyManager = strategyManager;
        this.comInfo = comInfo;
        this.asyncTaskHandler = asyncTaskHandler;
        this.crashHandler = crashHandler;
    }

    public static synchronized AnrHandler getInstance(Context context, StrategyManager strategyManager, ComInfoManager comInfo,
                                                      AsyncTaskHandler asyncTaskHandler, DbManager dbManager,
                                                      CrashHandlerHelper crashHandler, FireEyeStrategy.CrashHandleCallback callback) {
        if (instance == null) {
            instance = new AnrHandler(context, strategyManager, comInfo, asyncTaskHandler, dbManager, crashHandler, callback);
        }
        return instance;
    }

    public synchronized void setUserOpend(boolean opened) {
        userOpened = opened;
        updateWatch();
    }

    public synchronized void onStrategyChanged(StrategyBean strategyBean) {
        strategyOpened = strategyBean == null || strategyBean.enableAnr;
        updateWatch();
    }

    public boolean isProcessingAnr() {
        return processingAnr;
    }

    private void updateWatch() {
        boolean shouldWatch = userOpened && strategyOpened;
        if (shouldWatch && !watching) {
            watching = true;
            checkTimeHandler.startCheckTime();
            lastPong = SystemClock.uptimeMillis();
            asyncTaskHandler.postANomalTask(watchTask);
        } else if (!shouldWatch && watching) {
            watching = false;
            checkTimeHandler.stopCheckTime();
        }
    }

    private final Runnable pong = new Runnable() {
        @Override
        public void run() {
            lastPong = SystemClock.uptimeMillis();
            blockReported = false;
        }
    };

    private final Runnable watchTask = new Runnable() {
        @Override
        public void run() {
            if (!watching) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (now - lastPong >= ANR_TIMEOUT && !processingAnr && !blockReported
                    && com.lordaren.fireeye.lib.base.lifecycle.ProcessUILifecycleOwner.isProcessForeground()) {
                blockReported = true;
                onMainThreadBlocked(now - lastPong);
            }
            mainHandler.post(pong);
            asyncTaskHandler.postANomalTaskDelay(this, ANR_TIMEOUT / 2);
        }
    };

    private void onMainThreadBlocked(long blockedMillis) {
        Thread main = Looper.getMainLooper().getThread();
        String stack = com.lordaren.fireeye.crash.crashmodule.util.Utils.getWholeStack(main.getStackTrace());
        String message = "main thread blocked " + blockedMillis + " ms, recent delays " + checkTimeHandler.getPeriods();
        handleAnr(stack, message, main.getName() + "(" + main.getId() + ")");
    }

    /**
     * Builds, filters, stores and uploads one ANR record; false when it was filtered out.
     */
    public boolean handleAnr(String mainStack, String anrMessage, String threadName) {
        processingAnr = true;
        try {
            CrashDetailBean crash = new CrashDetailBean();
            crash.type = CrashDetailBean.TYPE_ANR_CRASH;
            crash.exceptionTime = System.currentTimeMillis();
            crash.exceptionType = "ANR_EXCEPTION";
            crash.exceptionMsg = anrMessage == null ? "" : anrMessage;
            crash.exceptionAddr = "n/a";
            crash.exceptionStack = mainStack == null ? "" : mainStack;
            crash.stackHash = String.valueOf(crash.exceptionStack.hashCode());
            crash.threadName = threadName;
            crash.processName = comInfo == null ? "" : comInfo.processName;
            crash.deviceId = comInfo == null ? "" : comInfo.getDeviceId();
            crash.userId = com.lordaren.fireeye.lib.base.Global.comInfo.getUserId();
            crash.crashProductVersion = comInfo == null ? "" : comInfo.getAppVersion();
            crash.launchTime = comInfo == null ? -1 : comInfo.launchTime;
            crash.anrMessages = new HashMap<>();
            crash.anrMessages.put(CrashDetailBean.USERDATA_NAME_ANR_MESSAGE, crash.exceptionMsg);
            ArrayList<Long> stamps = checkTimeHandler.getTimeStamps();
            crash.crashInfos = "delays=" + checkTimeHandler.getPeriods() + "\ntimestamps=" + stamps;
            crash.userLog = com.lordaren.fireeye.crash.comm.utils.LogUtil.zippedLog();
            if (isFiltered(crash)) {
                ELog.warn("anr filtered");
                return false;
            }
            CrashHandlerHelper.printCrashLog("ANR", Utils.parseDate(new Date(crash.exceptionTime)),
                    crash.processName, crash.threadName, crash.exceptionStack, crash);
            crashHandler.handleUserCallback(crash);
            if (!crashHandler.handleCrashBean(crash)) {
                crashHandler.uploadCrash(crash, CrashManager.MAX_CRASH_PROCESS_TIME, false);
            }
            return true;
        } finally {
            processingAnr = false;
        }
    }

    private boolean isFiltered(CrashDetailBean crash) {
        if (CrashManager.anrFilter != null && !CrashManager.anrFilter.isEmpty()
                && crash.exceptionStack.contains(CrashManager.anrFilter)) {
            return true;
        }
        if (CrashManager.anrRegularFilter != null && !CrashManager.anrRegularFilter.isEmpty()
                && java.util.regex.Pattern.compile(CrashManager.anrRegularFilter).matcher(crash.exceptionStack).find()) {
            return true;
        }
        return CrashManager.anrFilterCallback != null && CrashManager.anrFilterCallback.needFilter(crash);
    }

    /**
     * Records a test ANR with the current main-thread stack.
     */
    public synchronized void testAnrCrash() {
        Thread main = Looper.getMainLooper().getThread();
        handleAnr(com.lordaren.fireeye.crash.crashmodule.util.Utils.getWholeStack(main.getStackTrace()),
                "test anr", main.getName() + "(" + main.getId() + ")");
    }

    /**
     * Records an ANR from a traces file; false when the file cannot be read.
     */
    public synchronized boolean testDumpSysTrace(String tracesPath) {
        if (tracesPath == null) {
            return false;
        }
        File file = new File(tracesPath);
        if (!file.isFile()) {
            return false;
        }
        try {
            String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "utf-8");
            handleAnr(text, "trace " + tracesPath, "main");
            return true;
        } catch (Throwable t) {
            ELog.warn(t);
            return false;
        }
    }
}
