package com.lordaren.fireeye.crash.crashmodule;

import android.content.Context;
import android.os.Process;

import com.lordaren.fireeye.crash.comm.info.ComInfoManager;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.crash.comm.utils.ELog;
import com.lordaren.fireeye.crash.comm.utils.Utils;
import com.lordaren.fireeye.lib.base.util.DeviceInfo;

import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Java crash capture: as the default uncaught-exception handler it records the crash (type 0),
 * runs the user callbacks, stores it, tries an immediate upload and then hands the exception on
 * to the handler that was there before. Caught exceptions posted through
 * CrashManager.postJavaThrowable are recorded as type 2 and not passed on.
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final CrashHandlerHelper crashHandler;
    private final StrategyManager strategyManager;
    private final ComInfoManager comInfo;
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean registered;
    private volatile boolean enabled = true;

    public JavaCrashHandler(Context context, CrashHandlerHelper crashHandler, StrategyManager strategyManager, ComInfoManager comInfo) {
        this.context = context;
        this.crashHandler = crashHandler;
        this.strategyManager = strategyManager;
        this.comInfo = comInfo;
    }

    public synchronized void registJavaCrashHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current == this) {
            return;
        }
        previousHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
        registered = true;
        ELog.info("java crash handler registered");
    }

    public synchronized void unregistJavaCrashHandler() {
        if (registered && Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
        registered = false;
    }

    /**
     * A strategy with crash report off stops recording (the exception still goes on).
     */
    public synchronized void onStrategyChanged(StrategyBean strategyBean) {
        enabled = strategyBean == null || strategyBean.enableCrashReport;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            uncaughtException(thread, throwable, true, null, null);
        } finally {
            Thread.UncaughtExceptionHandler previous = previousHandler;
            if (previous != null && previous != this) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }

    /**
     * Records one exception; isCrash marks a real crash (type 0) against a caught one (type 2).
     */
    public void uncaughtException(Thread thread, Throwable throwable, boolean isCrash, String message, byte[] data) {
        if (throwable == null || !enabled) {
            return;
        }
        try {
            CrashDetailBean crash = createCrashDetail(thread, throwable, isCrash, message, data);
            CrashHandlerHelper.printCrashLog(isCrash ? "JAVA_CRASH" : "JAVA_CATCH",
                    Utils.parseDate(new Date(crash.exceptionTime)), crash.processName, crash.threadName,
                    crash.exceptionStack, crash);
            crashHandler.handleUserCallback(crash);
            if (!crashHandler.handleCrashBean(crash)) {
                crashHandler.uploadCrash(crash, CrashManager.MAX_CRASH_PROCESS_TIME, isCrash);
            }
        } catch (Throwable t) {
            if (!ELog.error(t)) {
                t.printStackTrace();
            }
        }
    }

    private CrashDetailBean createCrashDetail(Thread thread, Throwable throwable, boolean isCrash, String message, byte[] data) {
        Throwable root = throwable;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        CrashDetailBean crash = new CrashDetailBean();
        crash.type = isCrash ? CrashDetailBean.TYPE_JAVA_CRASH : CrashDetailBean.TYPE_JAVA_CATCHED;
        crash.exceptionTime = System.currentTimeMillis();
        crash.exceptionType = root.getClass().getName();
        String msg = root.getMessage() == null ? "" : root.getMessage();
        if (msg.length() > CrashManager.MAX_CRASH_MESSAGE_LENGTH) {
            msg = msg.substring(0, CrashManager.MAX_CRASH_MESSAGE_LENGTH);
        }
        crash.exceptionMsg = message == null ? msg : msg + "\n" + message;
        StackTraceElement[] frames = root.getStackTrace();
        crash.exceptionAddr = frames != null && frames.length > 0 ? frames[0].toString() : "";
        String stack = Utils.parseThrowable(throwable);
        if (stack.length() > CrashManager.MAX_CRASH_STACK_LENGTH) {
            stack = stack.substring(0, CrashManager.MAX_CRASH_STACK_LENGTH);
        }
        crash.exceptionStack = stack;
        crash.stackHash = md5(crash.exceptionType + "\n" + crash.exceptionStack);
        crash.threadName = thread == null ? "" : thread.getName() + "(" + thread.getId() + ")";
        crash.processName = comInfo == null ? "" : comInfo.processName;
        crash.deviceId = comInfo == null ? "" : comInfo.getDeviceId();
        crash.userId = com.lordaren.fireeye.lib.base.Global.comInfo.getUserId();
        crash.crashProductVersion = comInfo == null ? "" : comInfo.getAppVersion();
        crash.launchTime = comInfo == null ? -1 : comInfo.launchTime;
        crash.isFrontProcess = com.lordaren.fireeye.lib.base.lifecycle.ProcessUILifecycleOwner.isProcessForeground();
        crash.availRam = DeviceInfo.getRamAvailSize();
        crash.availRom = DeviceInfo.getRomAvailSize();
        crash.availSdcard = DeviceInfo.getFreeSdCard();
        crash.totalRam = DeviceInfo.getRamTotalSize();
        crash.totalRom = DeviceInfo.getRomTotalSize();
        crash.totalSdcard = DeviceInfo.getTotalSdCard();
        crash.userKeyValue = comInfo == null ? new HashMap<String, String>() : comInfo.getUserKeyValue();
        if (data != null) {
            crash.userExtraByteDatas = data;
        }
        crash.userLog = com.lordaren.fireeye.crash.comm.utils.LogUtil.zippedLog();
        Map<String, String> stacks = new HashMap<>();
        if (isCrash) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                if (entry.getKey() == thread) {
                    continue;
                }
                stacks.put(entry.getKey().getName() + "(" + entry.getKey().getId() + ")",
                        com.lordaren.fireeye.crash.crashmodule.util.Utils.getWholeStack(entry.getValue()));
            }
        }
        crash.allThreadStacks = stacks;
        ELog.debug("java crash in pid %d: %s", Process.myPid(), crash.exceptionType);
        return crash;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Throwable t) {
            return String.valueOf(text.hashCode());
        }
    }
}
