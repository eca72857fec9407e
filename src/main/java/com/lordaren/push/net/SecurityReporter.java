/*
 * Runs a timer that periodically sends two TMESec payloads, called EMUA and EMUAEx here, to a
 * server whose host and path come from the app name and key, using the inherited HTTP sender. A
 * trace id, the last upload time and one success flag per payload are kept in PushPrefs. A full
 * report with a new trace id goes out when the user id changes or an hour has passed; otherwise
 * only payloads whose flag is false are resent. The class also implements TraceInfo and is passed
 * to TMESec when payloads are requested, serving trace state from its own fields and device and
 * app fields from the ExtendedSource given to start.
 */
package com.lordaren.push.net;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tme.security.tmesec.TMESec;
import com.lordaren.push.info.AppInfo2;
import com.lordaren.push.info.ExtendedSource;
import com.lordaren.push.info.SimInfo;
import com.lordaren.push.info.SystemInfo;
import com.lordaren.push.info.TraceInfo;
import com.lordaren.push.platform.EncodedStrings;
import com.lordaren.push.util4.PermissionChecker;
import com.lordaren.push.util4.PushPrefs;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * SecurityReport.
 */
public class SecurityReporter extends HttpSender implements TraceInfo {
    /**
     * Because this is static, start schedules the timer at most once per process across all
     * instances; it is reset to false only when start throws.
     */
    public static final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Set by start; the TraceInfo getters dereference it, so they throw NullPointerException if
     * called before start.
     */
    public ExtendedSource params = null;

    //TraceName
    public String reportId = "";
    //TraceId
    public String traceId = "";
    /**
     * User id seen at the last needsReport call, static and starting empty, so the first non-empty
     * uid triggers a full report.
     */
    public static String lastUid = "";
    /**
     * Config the net foundation
     */
    public SecurityReporter(ReporterBuilder builder) {
        super(builder);
    }

    //Trace
    public final ResponseCallback traceIdCallback = new ResponseCallback() {

        @Override
        public boolean onResponse(Response response) {
            try {
                // Returns true for a successful response unless reading the body throws; malformed
                // JSON or a missing field leaves reportId unchanged.
                if (null != response && response.isSuccessful()) {

                    ResponseBody body = response.body();
                    if (null != body) {
                        String targetFileInfo = body.string();
                        if (!TextUtils.isEmpty(targetFileInfo)) {
                            try {
                                JSONObject obj = new JSONObject(targetFileInfo);
                                reportId = obj.getString(EncodedStrings.encodedStringM);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                    if (null != body) {
                        body.close();
                    }
                    return true;
                }
            } catch (Exception e) {
                //ignore
            }
            return false;
        }

        @Override
        public boolean onError(int errorCode, String message) {
            return false;
        }
    };

    //EMUA
    public final ResponseCallback emuaCallback = new ResponseCallback() {
        @Override
        public boolean onResponse(Response response) {
            // Records EMUA success only when the body parses as JSON with ret 0 and msg "ok"; any
            // other JSON or a parse failure records false. An empty body or a non-2xx response
            // leaves the stored flag as it was.
            try {
                if (null != response && response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (null != body) {
                        String targetFileInfo = body.string();
                        if (!TextUtils.isEmpty(targetFileInfo)) {
                            try {
                                JSONObject obj = new JSONObject(targetFileInfo);
                                int errCode = obj.getInt("ret");
                                String errMsg = obj.getString("msg");
                                if (errCode == 0 && "ok".equals(errMsg)) {
                                    saveReportState(EncodedStrings.encodedStringI, true);
                                } else {
                                    saveReportState(EncodedStrings.encodedStringI, false);
                                }
                            } catch (Exception e) {
                                saveReportState(EncodedStrings.encodedStringI, false);
                            }
                        }
                    }

                    if (null != body) {
                        body.close();
                    }
                }
            } catch (Exception e) {
                // ignore
            }

            return true;
        }

        @Override
        public boolean onError(int errorCode, String message) {
            // Send failures mark EMUA as failed, so the next timer run resends it.
            saveReportState(EncodedStrings.encodedStringI, false);
            return true;
        }
    };

    //EMUAEx
    public final ResponseCallback emuaExCallback = new ResponseCallback() {
        @Override
        public boolean onResponse(Response response) {
            // Same rule as emuaCallback, but it sets the EMUAEx flag.
            try {
                if (null != response && response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (null != body) {
                        String targetFileInfo = body.string();
                        if (!TextUtils.isEmpty(targetFileInfo)) {
                            try {
                                JSONObject obj = new JSONObject(targetFileInfo);
                                int errCode = obj.getInt("ret");
                                String errMsg = obj.getString("msg");
                                if (errCode == 0 && "ok".equals(errMsg)) {
                                    saveReportState(EncodedStrings.encodedStringJ, true);
                                } else {
                                    saveReportState(EncodedStrings.encodedStringJ, false);
                                }
                            } catch (Exception e) {
                                saveReportState(EncodedStrings.encodedStringJ, false);
                            }
                        }
                    }

                    if (null != body) {
                        body.close();
                    }
                }
            } catch (Exception e) {
                // ignore
            }

            return true;
        }

        @Override
        public boolean onError(int errorCode, String message) {
            saveReportState(EncodedStrings.encodedStringJ, false);
            return true;
        }
    };

    /**
     * Exposed as isTraceSampled; set to true before a failed payload is resent and to false when a
     * full report starts.
     */
    public final AtomicBoolean reportPending = new AtomicBoolean(false);
    /**
     * Set after the first EMUA send in a timer run, so the extra send in the within-the-hour
     * branch happens only once per process.
     */
    public final AtomicBoolean reportRunning = new AtomicBoolean(false);

    /**
     * Persists a payload's success flag so the next timer run can decide whether to resend it.
     */
    public static void saveReportState(String key, boolean value) {
        PushPrefs.getInstance(TMESec.getGlobalContext()).setBoolean(key, value);
    }

    /*
     * Rate limits reports to the server when UID changes or at least 1 hour has
     * passed since the last upload.
     *
     * @param prefs SharedPreference
     * @return true if a new report should be uploaded
     */
    public final boolean needsReport(PushPrefs prefs) {
        // Example: if the uid changes from "u1" to "u2", it returns true at once, stores u2 and
        // skips the time check. With the same uid and a last upload 30 minutes ago, 1,800,000 ms <
        // 3,600,000 gives false, while 61 minutes gives true. A null prefs gives true.
        String curUid = getUid();
        boolean needsReport = true;

        if (curUid != null && !curUid.equals(lastUid)) {
            lastUid = curUid;
            return true;
        }

        if (prefs != null) {
            long lastTime = prefs.getLastUploadTime();
            long now = System.currentTimeMillis();
            if (now - lastTime < 60 * 60 * 1000) {//一小时内不重复上传
                needsReport = false;
            } else {
                needsReport = true;
            }
        }
        return needsReport;
    }

    /**
     * Schedules a periodic reporting timer to send security data to the server.
     *
     * @param context PushSDK context
     * @param simInfo Parameters related to extended source
     * @param appInfo Parameters related to app info
     */
    public final void schedulePeriodicReport(final Context context, final SimInfo simInfo,
                                        final AppInfo2 appInfo) {
        // First run after 30 s, then every 5 minutes; Timer.schedule is fixed-delay, so each gap
        // counts from when the previous run ended.
        long initDelay = 1000 * 30;
        long delay = 1000 * 60 * 5;
        Timer manageFileTimer = new Timer("tmesec-report");
        manageFileTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    PushPrefs prefs = PushPrefs.getInstance(context);

                    // Same user within the hour: restore the saved trace id if none is in memory,
                    // send EMUA once per process if not yet done, then resend any payload whose
                    // stored flag is false, using the saved trace id.
                    if (!needsReport(prefs)) {
                        if (TextUtils.isEmpty(traceId)) {
                            traceId = prefs.getTraceId();
                        }
                        if (!reportRunning.get()) {
                            reportWithEmua(appInfo);
                            reportRunning.set(true);
                        }
                        // post3 runs synchronously on this thread, so an EMUA send made just above
                        // has already updated its flag before the flag is read here.
                        boolean emuaStatus = prefs.getBoolean(EncodedStrings.encodedStringI);
                        boolean emuaExStatus = prefs.getBoolean(EncodedStrings.encodedStringJ);
                        // 第一次上报或者上次上报失败，使用缓存的traceId重新上报
                        if (!emuaStatus) {
                            traceId = prefs.getTraceId();
                            reportPending.set(true);
                            reportWithEmua(appInfo);
                        }
                        // 第一次上报或者上次上报失败，使用缓存的traceId重新上报
                        if (!emuaExStatus) {
                            traceId = prefs.getTraceId();
                            reportPending.set(true);
                            fetchEmuaEx(appInfo);
                        }
                    } else {
                        // Full report: clear both flags so a failed send is retried by later runs,
                        // then create a new trace id from the current time in whole seconds, so
                        // 5000 ms gives "5".
                        prefs.setBoolean(EncodedStrings.encodedStringI, false);
                        prefs.setBoolean(EncodedStrings.encodedStringJ, false);
                        String traceId = String.valueOf(System.currentTimeMillis() / 1000L);
                        prefs.setTraceId(traceId);
                        SecurityReporter.this.traceId = traceId;
                        reportPending.set(false);
                        reportRunning.set(true);
                        // The upload time is stored before the sends, so the hour window starts
                        // even if both sends fail; those failures are then retried through the
                        // flags.
                        prefs.setLastUploadTime(System.currentTimeMillis());
                        reportWithEmua(appInfo);
                        fetchEmuaEx(appInfo);
                        // Holds the timer thread for 60 s after a full report, so the next run
                        // starts at least 6 minutes later.
                        Thread.sleep(60000);
                    }
                } catch (Exception e) {
                    // ignore
                    e.printStackTrace();
                }
            }
        }, initDelay, delay);
    }

    /**
     * Starts the security report scheduler for the given context.
     *
     * @param context PushSDK context
     * @param simInfo Parameters related to extended source
     * @param appInfo Parameters related to app info
     */
    public void start(Context context, SimInfo simInfo, AppInfo2 appInfo) {
        try {
            // The cast requires simInfo to also be an ExtendedSource; params is replaced even when
            // the call then returns without scheduling.
            params = (ExtendedSource) simInfo;
            // Returns without scheduling in processes other than the main one, or when the timer
            // is already running.
            if (started.get() || !PermissionChecker.isMainProcess(context)) {
                return;
            }
            started.set(true);
            schedulePeriodicReport(context, simInfo, appInfo);
        } catch (Throwable ignore) {
            started.set(false);
        }
    }

    /**
     * Rejects the post when host, path or body is empty.
     *
     */
    @Override
    public void post3(String host, String path, String traceId, String body,
                       ResponseCallback callback) {
        // An empty host, path or body is reported as -4000 without building a request.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(path) || TextUtils.isEmpty(body)) {
            callback.onError(-4000, "post error");
            return;
        }

        super.post3(host, path, traceId, body, callback);
    }

    /**
     * Posts the EMUA security report.
     *
     */
    public final void reportWithEmua(AppInfo2 info) {
        String emua = TMESec.getEmua(this);
        // A payload that is empty or shorter than 50 characters is not sent and counts as a failed
        // EMUA report, so a later run retries it.
        if (TextUtils.isEmpty(emua) || emua.length() < 50) {
            saveReportState(EncodedStrings.encodedStringI, false);
        } else {
            // The app name is used as the host, the app key as the URL path and the app version as
            // the 'version' query value.
            post3(info.getAppName(), info.getAppKey(), info.version(), emua, emuaCallback);
        }
    }

    /**
     * Fetches the EMUAEx data and posts it.
     *
     */
    public final void fetchEmuaEx(AppInfo2 info) {
        // TMESec delivers EMUAEx through the SystemInfo callback; success posts the data with
        // emuaExCallback, and an error marks EMUAEx as failed.
        TMESec.getEmuaEx(this, new SystemInfo() {
            @Override
            public void onSuccess(String data) {
                post3(info.getAppName(), info.getAppKey(), info.version(), data, emuaExCallback);
            }

            @Override
            public void onError(int code, String msg) {
                saveReportState(EncodedStrings.encodedStringJ, false);
            }
        });
    }

    @Override
    public String getTraceName() {
        return reportId;
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public boolean isTraceSampled() {
        // Tells whether the current run is resending a failed payload.
        return reportPending.get();
    }

    /**
     * Each getter below turns a null or empty value from params into an empty string, except
     * getFlavor.
     */
    @Override
    public String getAppVersion() {
        String value = params.getAppVersion();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getChannelId() {
        String value = params.getChannelId();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getPlatform() {
        String value = params.getPlatform();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getDeviceId() {
        String value = params.getDeviceId();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getOperator() {
        String value = params.getOperator();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getNetworkType() {
        String value = params.getNetworkType();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getUid() {
        String uid = params.getUid();
        return !TextUtils.isEmpty(uid) ? uid : "";
    }

    @Override
    public String getRegion() {
        String value = params.getRegion();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getLanguage() {
        String value = params.getLanguage();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getFlavor() {
        // Passes the value through as is, with no empty-string fallback.
        return params.getFlavor();
    }

    @Override
    public String getBuildNumber() {
        String value = params.getBuildNumber();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getSdkVersion() {
        String value = params.getSdkVersion();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getModel() {
        String value = params.getModel();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getCarrier() {
        String value = params.getCarrier();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getCountry() {
        String value = params.getCountry();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getTimezone() {
        String value = params.getTimezone();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getScreenSize() {
        String value = params.getScreenSize();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getBrand() {
        String value = params.getBrand();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getManufacturer() {
        String value = params.getManufacturer();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getKernel() {
        String value = params.getKernel();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getBootId() {
        String value = params.getBootId();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getSessionId() {
        String value = params.getSessionId();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    @Override
    public String getToken() {
        String value = params.getToken();
        return !TextUtils.isEmpty(value) ? value : "";
    }

    public static final class ReporterBuilder extends HttpSenderBuilder {
        /**
         * Follows the same first-non-null rule as setInterceptor but returns the subclass type for
         * chaining.
         */
        public ReporterBuilder addInterceptor(Interceptor interceptor) {
            super.setInterceptor(interceptor);
            return this;
        }

        public SecurityReporter build3() {
            // build2 constructs an HttpSender that builds a client and sets the static field, then
            // the SecurityReporter constructor builds another client that replaces it.
            super.build2();
            return new SecurityReporter(this);
        }
    }
}
