/*
 * Implements the platform adapter that TMESec delegates to. It builds identifier strings from
 * reports made by ReportBuilder, or from tokens returned by the native TMEBridge. Each result has
 * the form idPrefix + channel id + "_" + payload. Report type 1 serves getRegId and register, 2
 * serves getAlias and unregister, 3 serves getToken and 4 serves the throttled getMessageId.
 * register and unregister run on the shared executor and answer through SystemInfo callbacks,
 * while the other getters run on the caller's thread. init writes TMESec.isInitSuccess, which
 * TMESec.verify checks before delegating, and shouldRefreshUid keeps its throttling state in the
 * inherited fields label, startTime and retryCount.
 */
package com.tencent.tme.security.tmesec;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lordaren.push.report.ErrorReporter;
import com.lordaren.push.info.AppInfo2;
import com.lordaren.push.info.ExecutorHolder;
import com.lordaren.push.info.Report;
import com.lordaren.push.info.ReportBuilder;
import com.lordaren.push.info.ReportCollector;
import com.lordaren.push.info.ReportSource;
import com.lordaren.push.info.SimInfo;
import com.lordaren.push.info.SystemInfo;
import com.lordaren.push.platform.EncodedStrings;
import com.lordaren.push.platform.PlatformAdapter;
import com.lordaren.push.upload.UploadListener;
import com.lordaren.push.upload.Uploader;

public class SecManagerImpl extends PlatformAdapter {

    public SecManagerImpl(Context context) {
        super(context);
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // Once a previous call has succeeded this returns at once, so the native check in
        // checkInit is not repeated; after a failure, a later call runs the checks again.
        if (TMESec.isInitSuccess) return;
        //判断 so是否加载失败
        if (!TMESec.isSoLoaded) {
            // The native calls in checkInit need the loaded library, so init fails here before
            // reaching them.
            TMESec.isInitSuccess = false;
            return;
        }
        if (!checkInit()) {
            TMESec.isInitSuccess = false;
            return;
        }
        TMESec.isInitSuccess = true;
    }

    @Override
    public String getRegId(SimInfo simInfo) {
        // A new builder is made on each call from the stored context and this simInfo; report type
        // 1 is the same one register uses.
        ReportCollector collector = new ReportBuilder(context, simInfo);
        Report report = collector.generateReport(1);
        String prefix = simInfo.getChannelId();
        if (report != null) {
            return new String(EncodedStrings.idPrefix) + prefix + "_"
                    + report.encrypt();
        } else {
            // With no report the string still ends in the channel id and "_", so for channel
            // "x1120" the caller gets the prefix + "x1120_" with an empty tail rather than null.
            return new String(EncodedStrings.idPrefix) + prefix + "_";
        }
    }

    @Override
    public void register(final SimInfo simInfo, final SystemInfo systemInfo) {
        // Report generation and encryption run on the shared executor, so the SystemInfo callbacks
        // fire on that executor's thread, not the caller's.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                ReportCollector collector = new ReportBuilder(context, simInfo);
                String prefix = simInfo.getChannelId();
                Report report = collector.generateReport(1);
                String value = report == null ? null : report.encrypt();

                // A null report and an empty encrypted value both end in error code -2000, whose
                // message keeps the prefix form with a fixed message in place of the value.
                if (TextUtils.isEmpty(value)) {
                    systemInfo.onError(-2000, new String(EncodedStrings.idPrefix) + prefix + "_"
                            + EncodedStrings.emptyResultMessage);
                } else {
                    systemInfo.onSuccess(new String(EncodedStrings.idPrefix) + prefix + "_"
                            + value);
                }

            }
        });

    }

    /**
     * 仅当Uid发生变化或到达调用间隔时才生成结果，否则返回空串
     */
    @Override
    public String getMessageId(ReportSource reportSource) {
        String prefix = reportSource.getChannelId();
        // A value is generated only when the uid rule allows it; otherwise the method returns "",
        // which callers must read as "nothing new yet" rather than as a failure.
        if (shouldRefreshUid(reportSource.getUid())) {
            ReportCollector secInfoReportCollector = new ReportBuilder(context, reportSource);
            Report report = secInfoReportCollector.generateReport(4);
            return EncodedStrings.idPrefix + prefix + "_" + report.encrypt();
        }

        return "";
    }

    @Override
    public String getAlias(SimInfo simInfo) {
        ReportCollector collector = new ReportBuilder(context, simInfo);
        Report report = collector.generateReport(2);
        String prefix = simInfo.getChannelId();
        if (report != null) {
            return new String(EncodedStrings.idPrefix) + prefix + "_"
                    + report.encrypt();
        } else {
            return new String(EncodedStrings.idPrefix) + prefix + "_";
        }
    }

    @Override
    public void unregister(final SimInfo simInfo, final SystemInfo systemInfo) {
        // Same flow as register but with report type 2, the type getAlias uses.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                ReportCollector collector = new ReportBuilder(context, simInfo);
                Report report = collector.generateReport(2);
                String prefix = simInfo.getChannelId();
                String value = report == null ? null : report.encrypt();
                if (TextUtils.isEmpty(value)) {
                    systemInfo.onError(-2000, new String(EncodedStrings.idPrefix) + prefix + "_"
                            + EncodedStrings.emptyResultMessage);
                } else {
                    systemInfo.onSuccess(new String(EncodedStrings.idPrefix) + prefix + "_"
                            + value);
                }
            }
        });
    }

    @Override
    public String getToken(SimInfo simInfo) {
        ReportCollector secInfoReportCollector = new ReportBuilder(context, simInfo);
        // Report type 3 is used only here.
        Report report = secInfoReportCollector.generateReport(3);
        String prefix = simInfo.getChannelId();
        return EncodedStrings.idPrefix + prefix + "_" + report.encrypt();
    }

    @Override
    public String buildMessage(final ReportSource reportSource, int cmd, String payload) {
        //判断payload是否为null
        if (TextUtils.isEmpty(payload)) {
            payload = "";
        }
        String token = "";
        // The argument's static type is Object[], so Java overload resolution picks the native
        // doCommand(int, Object[]) rather than the Java doCommand(int, Object); the array holds
        // cmd, payload, app id, uid, a fixed build string and the channel id, in that order.
        Object[] response = TMEBridge.doCommand(104, new Object[]{cmd, payload, reportSource.getAppId(), reportSource.getUid(), "1.1.8.0-bd", reportSource.getChannelId()});
        // Only the first element is read; a null or empty response leaves token "", giving just
        // prefix + channel id + "_".
        if (response != null && response.length >= 1) {
            token = (String) response[0];
        }
        String prefix = reportSource.getChannelId();
        return EncodedStrings.idPrefix + prefix + "_" + token;
    }

    @Override
    public void onNotify(Context context, SimInfo extendedSource, AppInfo2 appInfo2) {
        // A fresh uploader is built on each call and gets the context passed in here, not the
        // stored one.
        new Uploader.Builder().setListener(new UploadListener()).build().upload(context, extendedSource, appInfo2);
    }

    /**
     * check是否是模拟器 1为模拟器 0否
     */
    @Override
    public boolean isSupported() {
        // Any positive first element counts as true; a null or empty array gives false.
        Object[] status = TMEBridge.doCommand(1001);
        if (status != null && status.length >= 1) {
            int ret = (int) status[0];
            return ret > 0 ? true : false;
        }
        return false;
    }

    /**
     * check是否插件化 1为插件化 0否
     */
    @Override
    public boolean isAvailable() {
        // Decodes the result the same way as isSupported, for command 1002.
        Object[] status = TMEBridge.doCommand(1002);
        if (status != null && status.length >= 1) {
            int ret = (int) status[0];
            return ret > 0 ? true : false;
        }
        return false;
    }

    /**
     * check是否root权限 1为root 0否
     */
    @Override
    public boolean isEnabled() {
        // Decodes the result the same way as isSupported, for command 1003.
        Object[] status = TMEBridge.doCommand(1003);
        if (status != null && status.length >= 1) {
            int ret = (int) status[0];
            return ret > 0 ? true : false;
        }
        return false;
    }

    @Override
    public boolean isActivityAllowed(Activity activity) {
        // Both UI checks return false whatever argument they get.
        return false;
    }

    @Override
    public boolean isViewAllowed(View action) {
        return false;
    }

    /**
     * 初始化检查
     */
    public final boolean checkInit() {
        // new Object[1] holds a single null, and passing an Object[] selects the native array
        // overload; a result of 0 counts as success.
        Object[] status = TMEBridge.doCommand(101, new Object[1]);
        if (status == null) {
            return false;
        }
        //检查结果是否成功
        int ret = (int) status[0];
        if (ret == 0) {
            return true;
        }

        // For example, code 7 gives "errCode: 7, msg :" followed by the fixed failure message; the
        // exception is only reported, never thrown.
        String errMsg = "errCode: " + ret + ", msg :" + EncodedStrings.initFailedMessage;
        RuntimeException runtimeException = new RuntimeException(errMsg);
        ErrorReporter.report(runtimeException);
        return false;
    }


    /**
     * 检测Uid是否发生变化或已到调用间隔
     *
     * @param uid 由使用方重写传来的Uid，如果不重写，就为空
     * @return true为需要重新生成
     */
    public final boolean shouldRefreshUid(String uid) {
        // A null or empty uid never triggers a refresh.
        if (TextUtils.isEmpty(uid)) return false;
        // A uid that differs from the last one seen triggers an immediate refresh, but only after
        // at least one refresh has already happened; before that, a new uid falls through to the
        // 10-second rule. Refreshing here also restarts the time window.
        if (!uid.equals(label) && retryCount > 0) {
            label = uid;
            startTime = System.currentTimeMillis();
            ++retryCount;
            return true;
        }
        // A null context blocks the timed refresh, but not the uid-change path above.
        if (context == null) return false;

        // label is updated even when the call returns false, so a uid seen before the first
        // refresh does not count as a change later.
        label = uid;
        long current = System.currentTimeMillis();
        //首次间隔10s，之后每隔30分钟一次
        if (retryCount < 1) {
            //10s
            if (current - startTime >= 10 * 1000) {
                // Example: with startTime at T, a call at T+9 s returns false and a call at T+10 s
                // returns true; retryCount then reaches 1 and the 30-minute rule applies from then
                // on.
                ++retryCount;
                startTime = current;
                return true;
            }
        } else {
            // 30 * 60 * 1000 = 1,800,000 ms after the last refresh; a uid change can refresh
            // sooner through the path above.
            if (current - startTime >= 30 * 60 * 1000) {
                ++retryCount;
                startTime = current;
                return true;
            }
        }
        return false;
    }

}
