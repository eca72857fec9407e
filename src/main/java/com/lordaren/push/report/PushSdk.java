/*
 * Public static facade of the SDK: every method forwards straight to the ReportCore singleton
 * without checks. init hands ReportCore the Application and the provider it asks for
 * configuration; listeners, filters, common properties and custom events pass through unchanged.
 */
package com.lordaren.push.report;

import android.app.Application;

import com.lordaren.push.core.ReportCore;
import com.lordaren.push.report2.InitMode;

import java.util.Map;

public class PushSdk {

    public static void init(Application application, ConfigProvider provider) {
        // Always initialises with InitMode.INIT_ALL; no other mode is reachable through this
        // facade.
        ReportCore.getInstance().init(application, provider, InitMode.INIT_ALL);
    }

    public static boolean isEnabled() {
        // Returns ReportCore's debug flag, the same flag that setDebug changes.
        return ReportCore.getInstance().isDebug();
    }

    public static void setDebug(boolean debug) {
        ReportCore.getInstance().setDebug(debug);
    }

    public static void setEventFilter(EventFilter filter) {
        ReportCore.getInstance().setEventFilter(filter);
    }

    /**
     * 添加公共参数
     *
     * @param key 公共参数的key
     * @param value 公共参数的value
     */
    public static void setCommonProperty(String key, Object value) {
        // The key-value pair is handed to ReportCore, which keeps it as a common property.
        ReportCore.getInstance().setCommonProperty(key, value);
    }

    public static void addEventCallback(EventCallback eventCallback) {
        ReportCore.getInstance().addEventCallback(eventCallback);
    }

    public static void setSessionListener(SessionListener listener) {
        ReportCore.getInstance().setSessionListener(listener);
    }

    public static void setReportCallback(ReportCallback callback) {
        ReportCore.getInstance().setReportCallback(callback);
    }

    public static void reportEvent(String eventName, Map<String, ?> properties) {
        // Passes null as the middle argument, so only the event name and properties reach
        // ReportCore.
        ReportCore.getInstance().reportEvent(eventName, null, properties);
    }
}
