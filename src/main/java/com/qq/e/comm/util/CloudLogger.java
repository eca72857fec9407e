/*
 * Provides per-module loggers that write each non-empty message to the local GDTLogger and also
 * upload a prefixed copy to CloudReportManager. The upload happens only when the global
 * cloud-report switch is on and the module's own setting reads exactly 1. of() caches one instance
 * per module name in a static map. The public constructor also allows uncached instances. The
 * prefix and switch key are built from the module name once, at construction.
 */
package com.qq.e.comm.util;

import android.text.TextUtils;

import com.qq.e.comm.report.CloudReportManager;
import com.qq.e.comm.managers.GDTADManager;

import java.util.HashMap;
import java.util.Map;

public class CloudLogger {

    public static final String MODULE_REWARD = "reward";
    public static final String MODULE_VIDEO = "video";

    /**
     * Shared by every thread that calls of(); entries are only added while holding the map's lock.
     */
    private static final Map<String, CloudLogger> sInstances =
            new HashMap<String, CloudLogger>();

    private final String mModule;
    private final String mPrefix;
    private final String mSwitchKey;

    // ----------------------------------------------------------------
    //  实例获取
    // ----------------------------------------------------------------

    /**
     * 获取指定模块的日志工具实例（带缓存，按 module 维护单例）
     */
    public static CloudLogger of(String module) {
        // The first lookup is done without the lock; the second lookup, made under the lock, stops
        // two callers that both missed from each putting their own instance.
        CloudLogger instance = sInstances.get(module);
        if (instance == null) {
            synchronized (sInstances) {
                instance = sInstances.get(module);
                if (instance == null) {
                    instance = new CloudLogger(module);
                    sInstances.put(module, instance);
                }
            }
        }
        return instance;
    }

    public CloudLogger(String module) {
        this.mModule = module;
        // For module "reward" the prefix is "[reward] " and the switch key is
        // "cloudLog_reward_enable".
        this.mPrefix = "[" + module + "] ";
        this.mSwitchKey = "cloudLog_" + module + "_enable";
    }

    // ----------------------------------------------------------------
    //  Getter
    // ----------------------------------------------------------------

    /**
     * 获取模块名称
     *
     * @return 模块名称
     */
    public String getModule() {
        return mModule;
    }

    /**
     * 获取日志前缀
     *
     * @return 日志前缀
     */
    public String getPrefix() {
        return mPrefix;
    }

    // ----------------------------------------------------------------
    //  开关检查
    // ----------------------------------------------------------------

    /**
     * 检查云端日志开关是否打开
     *
     * @return true-开关打开
     */
    public boolean isEnabled() {
        try {
            // The global switch is checked first, so the module setting is only read when cloud
            // reporting is on at all.
            if (!CloudReportManager.getInstance().isEnabled()) {
                return false;
            }
            // Only the exact value 1 enables uploads; a missing key reads as the default 0, and
            // any exception leads to false.
            return GDTADManager.getInstance().getSM() != null
                    && GDTADManager.getInstance().getSM().getInteger(mSwitchKey, 0) == 1
                    ;
        } catch (Exception e) {
            // 忽略异常
        }
        return false;
    }

    // ----------------------------------------------------------------
    //  日志输出 - public 方法
    // ----------------------------------------------------------------

    /**
     * 输出普通日志
     *
     * @param msg 日志内容
     */
    public void log(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isEnabled()) {
            // The timestamp is taken at the moment of the call, and the upload happens before the
            // local log line.
            uploadToCloud(mPrefix + msg, System.currentTimeMillis());
        }
        GDTLogger.i(msg);
    }

    /**
     * 输出错误日志
     *
     * @param msg 错误信息
     */
    public void logError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isEnabled()) {
            // Error lines carry the marker after the module prefix, for example "[video] [error]
            // play failed".
            uploadToCloud(mPrefix + "[error] " + msg, System.currentTimeMillis());
        }
        GDTLogger.e(msg);
    }

    /**
     * 输出错误日志（带异常）
     *
     * @param msg 错误信息
     * @param t   异常
     */
    public void logError(String msg, Throwable t) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isEnabled()) {
            // The throwable's message is added after ": " only when it is non-empty; the local log
            // below still receives the full throwable.
            String errorMessage = t != null ? t.getMessage() : "";
            uploadToCloud(mPrefix + "[error] " + msg
                    + (!TextUtils.isEmpty(errorMessage) ? ": " + errorMessage : ""), System.currentTimeMillis());
        }
        GDTLogger.e(msg, t);
    }

    // ----------------------------------------------------------------
    //  内部方法
    // ----------------------------------------------------------------

    private static void uploadToCloud(String msg, long curTime) {
        // Every Throwable is swallowed, so a failed upload never breaks the caller or skips the
        // local log.
        try {
            CloudReportManager.getInstance().upload(msg, curTime);
        } catch (Throwable th) {
            // 捕获异常，继续执行
        }
    }
}
