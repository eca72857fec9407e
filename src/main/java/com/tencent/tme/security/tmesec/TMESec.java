/*
 * Public static entry point: it loads the native library when the class loads, holds one
 * PlatformAdapter created by init, and routes each request to it. The id, message and upload
 * methods first check that the channel id ends in "1120". Those taking SimInfo or ReportSource as
 * identity throw RuntimeException on a bad channel, while getEmuaId and getSecretMsg return the
 * bare prefix. Each method then calls verify, and on failure returns "", false, a prefix-only
 * string, nothing, or an error callback with -3000, depending on the method. init must run before
 * any other call.
 */
package com.tencent.tme.security.tmesec;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.lordaren.push.report.ErrorReporter;
import com.lordaren.push.info.AppInfo2;
import com.lordaren.push.info.ExtendedSource;
import com.lordaren.push.info.ReportSource;
import com.lordaren.push.info.SimInfo;
import com.lordaren.push.info.SystemInfo;
import com.lordaren.push.info.TraceInfo;
import com.lordaren.push.platform.EncodedStrings;
import com.lordaren.push.platform.PlatformAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class TMESec {
    /**
     * These flags are protected static so SecManagerImpl, in the same package, can set
     * isInitSuccess.
     */
    protected static boolean isSoLoaded = false;
    protected static boolean isInitSuccess = false;
    protected static AtomicBoolean isDaemon = new AtomicBoolean(false);
    /**
     * Set once by init and never cleared; getGlobalContext reads its context.
     */
    private static PlatformAdapter manager = null;

    static {
        // Runs once, when the class loads; any Throwable, including a link error, is caught, so
        // the class still loads and isSoLoaded records the failure.
        try {
            System.loadLibrary(EncodedStrings.libraryName);
            isSoLoaded = true;
        } catch (Throwable t) {
            ErrorReporter.log(ErrorReporter.TAG, t.getMessage());
            isSoLoaded = false;
        }
    }

    /**
     * 获取EMUA method 2，结果通过回调返回
     */
    public static void getEmuaEx(SimInfo simInfo, SystemInfo systemInfo) {
        // A null simInfo throws, and so does a channel id such as "ab1121" that does not end in
        // "1120".
        if (simInfo == null || !simInfo.getChannelId().endsWith("1120")) {
            throw new RuntimeException(" \u63a5\u5165\u4e0d\u6b63\u786e,\u8bf7\u6b63\u786e\u63a5\u5165 ");
        }
        if (!verify()) {
            systemInfo.onError(-3000, EncodedStrings.verifyFailedMessage);
            return;
        }
        // This callback form goes through unregister, which uses report type 2, the same type as
        // the synchronous getEmuaEx through getAlias.
        manager.unregister(simInfo, systemInfo);
    }

    /**
     * 填充数据
     *
     * @param simInfo 数据封装类
     */
    public static void uploadFromOutSide(SimInfo simInfo, AppInfo2 appInfo) {
        // Besides the channel rule, simInfo must be an ExtendedSource and appInfo must not be
        // null.
        if (!(simInfo instanceof ExtendedSource) || appInfo == null || !simInfo.getChannelId().endsWith("1120")) {
            throw new RuntimeException(" \u63a5\u5165\u4e0d\u6b63\u786e,\u8bf7\u6b63\u786e\u63a5\u5165 ");
        }
        //验证
        if (!verify()) return;
        // Reached only after verify passes; if verify fails the method returns silently, with no
        // callback. The upload uses the manager's stored context.
        manager.onNotify(manager.context, simInfo, appInfo);
    }


    /**
     * 如果内部验证或初始化有异常的话，直接返回空("")；
     *
     * @param reportSource 接入方需要重写 getUid ，然后才会调用重写的getUid
     * @return 带有前缀的结果String
     */
    public static String getEmuaBlock(ReportSource reportSource) {
        if (reportSource == null || !reportSource.getChannelId().endsWith("1120")) {
            throw new RuntimeException(" \u63a5\u5165\u4e0d\u6b63\u786e,\u8bf7\u6b63\u786e\u63a5\u5165 ");
        }
        if (!verify()) {
            return "";
        }
        // The result can still be "" when the manager's uid throttling declines.
        return manager.getMessageId(reportSource);
    }
    /**
     * 获取id，结果通过回调返回
     */
    public static void getEmua(SimInfo simInfo, SystemInfo systemInfo) {
        if (simInfo == null || !simInfo.getChannelId().endsWith("1120")) {
            throw new RuntimeException(" \u63a5\u5165\u4e0d\u6b63\u786e,\u8bf7\u6b63\u786e\u63a5\u5165 ");
        }
        if (!verify()) {
            systemInfo.onError(-3000, EncodedStrings.verifyFailedMessage);
            return;
        }
        // register uses report type 1, as the synchronous getEmua does through getRegId.
        manager.register(simInfo, systemInfo);
    }

    /**
     * 同步获取id
     *
     * @return 获取的id
     */
    public static String getEmua(SimInfo simInfo) {
        if (simInfo == null || !simInfo.getChannelId().endsWith("1120")) {
            throw new RuntimeException(" \u63a5\u5165\u4e0d\u6b63\u786e,\u8bf7\u6b63\u786e\u63a5\u5165 ");
        }
        if (!verify()) {
            return "";
        }
        return manager.getRegId(simInfo);
    }

    /**
     * 同步获取id（method 2）
     *
     * @return 获取的id
     */
    public static String getEmuaEx(SimInfo simInfo) {
        if (simInfo == null || !simInfo.getChannelId().endsWith("1120")) {
            throw new RuntimeException(" \u63a5\u5165\u4e0d\u6b63\u786e,\u8bf7\u6b63\u786e\u63a5\u5165 ");
        }
        if (!verify()) return "";
        return manager.getAlias(simInfo);
    }

    /**
     * 同步
     *
     * @return 获取的id
     */
    public static String getEmuaId(TraceInfo traceInfo) {
        if (traceInfo == null || !traceInfo.getChannelId().endsWith("1120")) {
            // A null traceInfo or wrong channel returns the bare prefix instead of throwing; a
            // verify failure returns prefix + channel id + "_".
            return EncodedStrings.idPrefix;
        }
        if (!verify()) {
            return new StringBuilder().append(EncodedStrings.idPrefix).append(traceInfo.getChannelId())
                    .append("_").toString();
        }
        return manager.getToken(traceInfo);
    }

    /**
     * 同步
     *
     * @return 编码后的加密串
     */
    public static String getSecretMsg(ReportSource reportSource, int cmd, String payload) {
        if (reportSource == null || !reportSource.getChannelId().endsWith("1120")) {
            return EncodedStrings.idPrefix;
        }
        if (!verify()) {
            return new StringBuilder().append(EncodedStrings.idPrefix).append(reportSource.getChannelId())
                    .append("_").toString();
        }

        return manager.buildMessage(reportSource, cmd, payload);
    }

    /**
     * 初始化manger对象。在使用前，必须调用
     */
    public static void init(Context context) {
        // Only the first call's context is kept, and manager.init runs once; if that init failed,
        // later calls to init do not retry it, and verify keeps failing.
        if (manager == null) {
            synchronized (TMESec.class) {
                if (manager == null) {
                    manager = new SecManagerImpl(context);
                    manager.init();
                }
            }
        }
    }

    private static boolean verify() {
        // All three must hold: library loaded, native init succeeded and manager created.
        if (!isSoLoaded || !isInitSuccess || manager == null) {
            String msg = "ErrNum: -1000,msg :" + EncodedStrings.verifyFailedLog;
            ErrorReporter.log(ErrorReporter.TAG, msg);
            return false;
        }
        return true;
    }

    /**
     * 外部可以获得globalContext
     */
    public static Context getGlobalContext() {
        return manager == null ? null : manager.context;
    }


    /**
     * 模拟器检测
     */
    public static boolean isEmu() {
        if (!verify()) {
            return false;
        }
        return manager.isSupported();
    }

    /**
     * 是否插件化
     */
    public static boolean isVA() {
        if (!verify()) {
            return false;
        }
        return manager.isAvailable();
    }

    /**
     * 是否是ROOT
     */
    public static boolean isRoot() {
        if (!verify()) {
            return false;
        }
        return manager.isEnabled();
    }

    /**
     * autimator检测
     */
    @Deprecated
    public static boolean secUIAutimatorChecker(Activity activity) {
        // Both UI checks end in SecManagerImpl methods that return false.
        if (!verify()) {
            return false;
        }

        return manager.isActivityAllowed(activity);
    }

    /**
     * autimator检测
     */

    public static boolean secUIAutomatorChecker(View view) {
        if (!verify()) {
            return false;
        }
        return manager.isViewAllowed(view);
    }
}
