/*
 * Wires crash capture together as one process-wide instance: init builds a shared
 * CrashHandlerHelper, hands it to the Java, native and ANR handlers, and keeps those handlers for
 * later start and close calls. Crashes captured or reported through those handlers reach the
 * helper, which stores and uploads them. uploadCrashs later reloads the stored records, caps them
 * at the newest twenty and passes them back to the helper. Static fields hold limits and filter
 * settings shared with other code. Strategy updates are fanned out to all three handlers, and then
 * an upload is scheduled. getInstance returns null until init has run.
 */
package com.lordaren.fireeye.crash.crashmodule;

import android.content.Context;

import com.lordaren.fireeye.crash.comm.FireEyeStrategy;
import com.lordaren.fireeye.crash.comm.db.DbManager;
import com.lordaren.fireeye.crash.comm.db.LocalRecordBean;
import com.lordaren.fireeye.crash.comm.info.AppInfo;
import com.lordaren.fireeye.crash.comm.info.ComInfoManager;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.crash.comm.upload.UploadManager;
import com.lordaren.fireeye.crash.comm.utils.AsyncTaskHandler;
import com.lordaren.fireeye.crash.comm.utils.ELog;
import com.lordaren.fireeye.crash.comm.utils.Utils;
import com.lordaren.fireeye.crash.crashmodule.anr.AnrHandler;
import com.lordaren.fireeye.crash.crashmodule.anr.IANRFilter;
import com.lordaren.fireeye.crash.crashmodule.jni.NativeCrashHandler;
import com.lordaren.fireeye.crash.crashmodule.jni.NativeExceptionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashManager {

    public static int CRASH_STORE_MAX_SIZE = 5000;
    public static String CRASH_STORE_PATH;
    public static boolean IS_CRASH_STORE_SDCARD;

    public static int MODULE_ID;

    public int getCallBackType() {
        return callBackType;
    }

    public void setCallBackType(int callBackType) {
        this.callBackType = callBackType;
    }

    /**
     * Each shouldXCallBack method tests one bit of callBackType: Lua 1, JS 2, U3d 4, ANR 8, crash
     * 0x10.
     */
    public boolean shouldLuaCallBack() {
        return (callBackType & 1) > 0;
    }

    public boolean shouldJsCallBack() {
        return (callBackType & 2) > 0;
    }

    public boolean shouldU3dCallBack() {
        return (callBackType & 4) > 0;
    }

    public boolean shouldAnrCallBack() {
        return (callBackType & 8) > 0;
    }

    // 包括JAVA和NATIVE上报
    public boolean shouldCrashCallBack() {
        return (callBackType & 0x10) > 0;
    }

    // 各类回调的位标记，默认全部开启
    private int callBackType = 31;

    public static String LOG_TAG_FILTER;

    /**
     * crash stack的过滤关键字
     */
    public static String crashFilter = null;

    /**
     * crash stack的正则过滤
     */
    public static String crashRegularFilter = null;

    /**
     * anr stack的过滤关键字
     */
    public static String anrFilter = null;

    /**
     * anr stack的正则过滤
     */
    public static String anrRegularFilter = null;

    /**
     * crash过滤的回调
     */
    public static IANRFilter anrFilterCallback = null;

    public static int MAX_CRASH_STACK_LENGTH = 20480;

    public static int MAX_CRASH_LOG_LENGTH = 20480;


    public static final long MAX_RECORD_UPLOAD_COUNT = 3;

    /**
     * uploadCrashs sends at most this many records per pass and keeps the newest.
     */
    public static final long MAX_UPLOAD_COUNT = 20;

    /**
     * Delay in milliseconds before the upload that onStrategyChanged schedules.
     */
    public static final int CRASH_UPLOAD_INTERVAL_TIME = 3000;

    public static boolean MERGE_ENABLE = true;

    public static int MIN_CRASH_DO_MERGE = 2;

    /**
     * 604800000 ms is seven days.
     */
    public static long MAX_CRASH_AVAIL_RERIOD = 604800000L;
    /**
     * 是否进行crash的拦截上报和退出，默认内部是拦截的
     */
    public static boolean UPLOAD_SPOT_CRASH = true;
    /**
     * crash 捕获处理最长时间（ms）
     */
    public static final int MAX_CRASH_PROCESS_TIME = 3000;
    /**
     * 相邻两次crash合并的时间检测范围
     */
    public static final int MAX_MERGE_PERIOD = 86400000;
    /**
     * 86400000 ms is 24 hours, the same value as MAX_MERGE_PERIOD.
     */
    public static final int ONE_DAY_MILLI_SECOND = 86400000;
    // crash message的最大长度
    public static final int MAX_CRASH_MESSAGE_LENGTH = 1000;

    /**
     * crash存储和上报的过程里保持前期log文件，用于线上crash比排查
     */
    public static boolean keepPreLog = false;

    private static final String LOCAL_CRASH_FILE_LOCK_NAME = "local_crash_lock";
    // fileLock持有的最长时间数，单位为毫秒
    private static final long LOCAL_CRASH_FILE_LOCK_EXPIRED_TIME = 1000 * 10L;

    /**
     * Set once by init; getInstance returns null until then.
     */
    private static CrashManager instance;

    private final Context mContext;
    private final JavaCrashHandler javaHandler;
    private final NativeCrashHandler nativeHandler;
    private final AnrHandler anrHandler;
    public final AsyncTaskHandler asyncTaskHandler;
    public final StrategyManager strategyManager;
    public final CrashHandlerHelper crashHandler;
    public FireEyeStrategy.CrashHandleCallback fireeyeCallback;
    public RqdCrashListener rqdCallback;

    /**
     * Cached answer of isLastProcessCrashed; null means not yet decided.
     */
    private Boolean isLastCrashed;

    private boolean closeErrorCallback = false;

    /**
     * The helper is built first because the Java, native and ANR handlers all receive it.
     * comInfo.nativeInterface is assigned before the ANR handler is obtained. MODULE_ID is static,
     * so each construction overwrites it.
     */
    public CrashManager(int moduleId, Context context, AsyncTaskHandler asyncTaskHandler,
                        boolean isNativeExceptionHandlerExists, FireEyeStrategy.CrashHandleCallback fireeyeCallback, RqdCrashListener rqdCallback, String crashChannel) {
        MODULE_ID = moduleId;
        mContext = Utils.getApplicationContext(context);
        strategyManager = StrategyManager.getIntance();
        this.asyncTaskHandler = asyncTaskHandler;
        this.fireeyeCallback = fireeyeCallback;
        this.rqdCallback = rqdCallback;

        UploadManager uploadManager = UploadManager.getInstance();
        DbManager dbManager = DbManager.getInstance();

        crashHandler = new CrashHandlerHelper(moduleId, mContext, uploadManager, dbManager, strategyManager, fireeyeCallback, rqdCallback);

        ComInfoManager comInfo = ComInfoManager.getCommonInfo(mContext);

        javaHandler = new JavaCrashHandler(mContext, crashHandler, strategyManager, comInfo);
        nativeHandler = NativeCrashHandler.getInstance(mContext, comInfo, crashHandler, strategyManager, asyncTaskHandler, isNativeExceptionHandlerExists, crashChannel);
        comInfo.nativeInterface = nativeHandler;
        anrHandler = AnrHandler.getInstance(mContext, strategyManager, comInfo, asyncTaskHandler, dbManager, crashHandler, fireeyeCallback);
    }

    public static synchronized CrashManager getInstance() {
        return instance;
    }

    /**
     * Only the first call constructs; later calls return the existing instance and ignore their
     * arguments, including different callbacks or a different channel.
     */
    public static synchronized CrashManager init(int moduleId, Context context, boolean isNativeExceptionHandlerExists, FireEyeStrategy.CrashHandleCallback fireeyeCallback, RqdCrashListener rqdCallback, String crashChannel) {
        if (instance == null) {
            instance = new CrashManager(moduleId, context, AsyncTaskHandler.getInstance(), isNativeExceptionHandlerExists, fireeyeCallback, rqdCallback, crashChannel);
        }
        return instance;
    }

    /**
     * （限制使用）清除不完整以及无用的Native信息文件，仅在主进程执行
     */
    public void clearUselessNativeRecordFiles() {
        // Runs only in the main process, recognized by a process name equal to the package name;
        // any other process returns without touching files.
        if (!ComInfoManager.getInstance().processName.equals(AppInfo.getPackageName(mContext))) {
            return;
        }
        nativeHandler.removeEmptyNativeRecordFiles();
    }

    public synchronized void closeAllMonitor() {
        closeJavaMonitor();
        closeNativeMonitor();
        closeAnrMonitor();
    }

    public void closeAnrMonitor() {
        anrHandler.setUserOpend(false);
    }

    public void closeJavaMonitor() {
        javaHandler.unregistJavaCrashHandler();
    }

    public void closeNativeMonitor() {
        nativeHandler.setUserOpened(false);
    }

    /**
     * 获取目前本地记录的数量
     */
    public int countCrash() {
        // A null list from the helper counts as zero records.
        List<CrashDetailBean> records = crashHandler.loadCrashDetailList();
        if (records == null) {
            return 0;
        } else {
            return records.size();
        }
    }

    public AnrHandler getAnrHandler() {
        return anrHandler;
    }

    public boolean getCloseErrorCallback() {
        return closeErrorCallback;
    }

    public NativeExceptionHandler getNativeExceptionHandler() {
        return nativeHandler.getNativeExceptionHandler();
    }

    /**
     * （限制使用）获取本地crash记录的上报数据，并标记为已上报
     */
    public byte[] getUploadCrashsAndMarkUploaded(Context context) {
        List<CrashDetailBean> records = crashHandler.loadCrashDetailList();
        return crashHandler.getCrashUploadBytes(records, true);
    }

    /**
     * Queries the local record table and caches the answer. Records from this process set the
     * cache to true and are deleted, so they count only once. When records exist but none match,
     * the method still returns true but leaves the cache null, so the next call queries again.
     */
    public boolean isLastProcessCrashed() {
        if (isLastCrashed != null)
            return isLastCrashed;
        String processName = ComInfoManager.getInstance().processName;
        List<LocalRecordBean> localRecordBeanList = DbManager.getInstance().loadLocalRecord(1);
        List<LocalRecordBean> needToRemoveRecords = new ArrayList<LocalRecordBean>();

        if (localRecordBeanList != null && localRecordBeanList.size() > 0) {
            for (LocalRecordBean localRecordBean : localRecordBeanList) {
                if (processName.equals(localRecordBean.recordProcess)) {
                    isLastCrashed = true;
                    needToRemoveRecords.add(localRecordBean);
                }
            }

            if (needToRemoveRecords.size() > 0) {
                DbManager.getInstance().removeLocalRecord(needToRemoveRecords);
            }
            return true;
        } else {
            isLastCrashed = false;
            return false;
        }
    }

    public boolean isProcessingAnr() {
        return anrHandler.isProcessingAnr();
    }

    public void onStrategyChanged(StrategyBean strategyBean) {
        javaHandler.onStrategyChanged(strategyBean);
        nativeHandler.onStrategyChanged(strategyBean);
        anrHandler.onStrategyChanged(strategyBean);
        // Schedules an upload 3000 ms later, after all three handlers have received the new
        // strategy.
        uploadCrashs(CRASH_UPLOAD_INTERVAL_TIME);

    }

    /**
     * Reports a caught throwable off the calling thread through the async handler. isCrash is only
     * logged, and uncaughtException always receives false. User key-values are cleared only after
     * that call returns.
     */
    public void postJavaThrowable(final Thread thread, final Throwable throwable,
                                  final boolean isCrash, final String message, final byte[] data, final boolean clearUserData) {
        asyncTaskHandler.postANomalTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ELog.debug("post a throwable %b", isCrash);
                    // 用户捕获的上报
                    javaHandler.uncaughtException(thread, throwable, false, message, data);

                    if (clearUserData) {
                        ELog.info("clear user datas");
                        ComInfoManager.getCommonInfo(mContext).clearUserKeyValue();
                    }
                } catch (Throwable e) {
                    if (!ELog.error(e)) {
                        e.printStackTrace();
                    }
                    ELog.error("java catch error: %s", throwable.toString());
                }
            }
        });

    }

    /**
     * 手动上报捕获的异常
     */
    public void saveCrash(CrashDetailBean crash) {
        crashHandler.saveCrash(crash);
    }

    public void setCloseErrorCallback(boolean closeErrorCallback) {
        this.closeErrorCallback = closeErrorCallback;
    }

    /**
     * Only the helper's listener changes; the rqdCallback field keeps the value given to the
     * constructor.
     */
    public synchronized void setRqdHandler(RqdCrashListener callback) {
        if (crashHandler != null) {
            crashHandler.rqdListener = callback;
        }
    }

    /**
     * Starts Java, then native, then ANR capture under the instance lock, in the same order
     * closeAllMonitor uses to stop them.
     */
    public synchronized void startAllMonitor() {
        startJavaMonitor();
        startNativeMonitor();
        startAnrMonitor();
    }

    public void startAnrMonitor() {
        anrHandler.setUserOpend(true);
    }

    /**
     * 开启ANR trace监控主动捕获
     *
     */
    public void startCatchAnrTrace() {
        nativeHandler.enableCatchAnrTrace();
    }

    public void startJavaMonitor() {
        javaHandler.registJavaCrashHandler();
    }

    public void startNativeMonitor() {
        nativeHandler.setUserOpened(true);

    }

    /**
     * 测试ANR的crash的方法，必须在sdk初始化了的方法调用。（千万千万不要在开发包里调用）
     */
    public synchronized void testAnrCrash() {
        anrHandler.testAnrCrash();
    }

    /**
     * （限制使用）测试ANR的trace日志文件收集的方法，必须在sdk初始化了的方法调用。（千万千万不要在开发包里调用）
     */
    public synchronized boolean testDumpSysTrace(String tracesPath) {
        return anrHandler.testDumpSysTrace(tracesPath);
    }

    /**
     * 测试NATIVE的crash的方法，必须在sdk初始化了的方法调用。（千万千万不要在开发包里调用）
     */
    public synchronized void testNativeCrash() {
        nativeHandler.testNativeCrash();
    }

    public void uploadCrashs(long delay) {
        Thread crashUploderThread = new Thread() {
            public void run() {
                // The upload needs the local_crash_lock lock, which has a 10 s expiry; if the lock
                // cannot be taken, this pass is skipped rather than waiting.
                boolean canUpdate = Utils.tryLockSecurityFile(mContext, LOCAL_CRASH_FILE_LOCK_NAME,
                        LOCAL_CRASH_FILE_LOCK_EXPIRED_TIME);
                if (!canUpdate) {
                    ELog.debug("Failed to lock file for uploading local crash.");
                    return;
                }
                List<CrashDetailBean> records = crashHandler.loadCrashDetailList();
                if (records != null && records.size() > 0) {
                    ELog.debug("Size of crash list: %s", records.size());
                    // if there are more than 20 crashes, only upload the latest 20 of them.
                    List<CrashDetailBean> crashDetails = records;
                    int numOfDatas = records.size();
                    // With more than 20 records, sort them oldest to newest and copy from the end.
                    // For 25 records that takes indices 24 down to 5, so the newest 20 are sent,
                    // newest first.
                    if (numOfDatas > MAX_UPLOAD_COUNT) {
                        crashDetails = new ArrayList<CrashDetailBean>();
                        // 确保是按照时间排序的
                        Collections.sort(records);
                        for (int i = 0; i < MAX_UPLOAD_COUNT; i++) {
                            crashDetails.add(records.get(numOfDatas - 1 - i));
                        }
                    }

                    crashHandler.doUploadCrash(crashDetails, 0, true, false, false);
                }
                // The early return above happens before any lock was taken, so only this path
                // needs to unlock.
                Utils.unLockSecurityFile(mContext, LOCAL_CRASH_FILE_LOCK_NAME);
            }
        };
        // Runs after delay milliseconds on the shared async handler.
        AsyncTaskHandler.getInstance().postANomalTaskDelay(crashUploderThread, delay);
    }

    public void uploadNativeRecordCrash() {
        nativeHandler.checkUploadRecordCrash();
    }

    public synchronized void testNativeCrash(boolean deleteFreed, boolean makeErrever, boolean makeZzz) {
        nativeHandler.testNativeCrash(deleteFreed, makeErrever, makeZzz);
    }
}
