package com.lordaren.push.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lordaren.push.report.ConfigProvider;
import com.lordaren.push.report.Configuration2;
import com.lordaren.push.report.EventCallback;
import com.lordaren.push.report.EventFilter;
import com.lordaren.push.report.ReportCallback;
import com.lordaren.push.report.SessionListener;
import com.lordaren.push.report.StartType;
import com.lordaren.push.report.Switches;
import com.lordaren.push.report2.InitMode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Core of the tracking-report SDK (PushSdk is its facade): configuration, common properties,
 * event filter and callbacks; each event goes to the configured Reporter.
 */
public class ReportCore {
    public static final String META_REPORT_URL = "com.lordaren.push.REPORT_URL";
    private static final ReportCore instance = new ReportCore();

    private volatile Application application;
    private volatile Configuration2 configuration;
    private volatile boolean debug;
    private volatile boolean initialized;
    private volatile InitMode initMode;
    private volatile EventFilter eventFilter;
    private volatile SessionListener sessionListener;
    private volatile ReportCallback reportCallback;
    private volatile String reportUrl;
    private final Map<String, Object> commonProperties = new ConcurrentHashMap<>();
    private final List<EventCallback> eventCallbacks = new CopyOnWriteArrayList<>();

    public static ReportCore getInstance() {
        return instance;
    }

    public synchronized void init(Application application, ConfigProvider provider, InitMode mode) {
        if (initialized) {
            return;
        }
        this.application = application;
        this.initMode = mode;
        Configuration2 config = provider == null ? null : provider.getConfig();
        this.configuration = config != null ? config : new Configuration2.Builder().build();
        if (reportUrl == null && application != null) {
            try {
                ApplicationInfo ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                if (ai.metaData != null) {
                    reportUrl = ai.metaData.getString(META_REPORT_URL);
                }
            } catch (Throwable ignored) {
            }
        }
        initialized = true;
        log("ReportCore", "init: mode = " + mode + ", url = " + reportUrl);
        SessionListener listener = sessionListener;
        if (listener != null) {
            listener.onSessionChanged(StartType.APP_START_UP);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Configuration2 getConfiguration() {
        Configuration2 config = configuration;
        if (config == null) {
            config = new Configuration2.Builder().build();
            configuration = config;
        }
        return config;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String url) {
        this.reportUrl = url;
    }

    public void setEventFilter(EventFilter filter) {
        this.eventFilter = filter;
    }

    public void setCommonProperty(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            commonProperties.remove(key);
        } else {
            commonProperties.put(key, value);
        }
    }

    public void addEventCallback(EventCallback callback) {
        if (callback != null) {
            eventCallbacks.add(callback);
        }
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void setReportCallback(ReportCallback callback) {
        this.reportCallback = callback;
    }

    /**
     * Sends a named event: dropped before init, when reporting is switched off or when the filter
     * refuses the name; otherwise the common properties are added (event properties win).
     */
    public void reportEvent(String eventName, Object param, Map<String, ?> properties) {
        if (!initialized) {
            log("ReportCore", "reportEvent before init: " + eventName);
            return;
        }
        if (eventName == null || eventName.isEmpty() || !Switches.getEnabled()) {
            return;
        }
        EventFilter filter = eventFilter;
        if (filter != null && !filter.accept(eventName)) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>(commonProperties);
        if (properties != null) {
            for (Map.Entry<String, ?> e : properties.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        }
        for (EventCallback callback : eventCallbacks) {
            callback.onEvent(param, eventName, params);
        }
        ReportCallback callback = reportCallback;
        if (callback != null) {
            callback.onNamedEvent(eventName, params);
        }
        getConfiguration().getReporter().report(eventName, params);
    }

    public void log(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }
}
