/*
 * Bridges a Flutter method channel to the Ostar, Beacon and PushSdk reporting SDKs, keeping all
 * configuration in static fields shared with DefaultReportInfo and EventReporter. attach creates
 * one instance and binds its handleCall to the engine's channel. Dart must send preConfig first,
 * which stores the app key and device ID and runs initSdks. Until initSdks completes, every call
 * other than setUID and preConfig replies false. PushSdk is configured to hand its reports to
 * EventReporter, which sends them through Beacon under the same appKey.
 */
package com.lordaren.push.bridge;

import cn.obretor.bodian.App;

import com.ixtatix.star.log.IObservableLog;
import com.ixtatix.star.sdk.OstarSDK;
import com.ixtatix.star.strategy.terminal.ITerminalStrategy;
import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconReport;
import com.lordaren.push.report.PushSdk;
import com.lordaren.push.reportconfig.ReportConfig;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})
public class AnalyticsPlugin {

    // The static fields are the shared state: uid is read by DefaultReportInfo.getUserId, and
    // appKey is read by EventReporter when it builds Beacon events.
    public static AnalyticsPlugin instance = null;
    public static String appKey = "";
    public static String channelId = "";
    public static String appVersion = "";
    public static String ostarId = "";
    public static String ostarToken = "";
    public static String uid = "";
    public static String androidId = "";
    // Set only after all three SDKs start without an exception, so a failed initSdks leaves it
    // false and the next preConfig tries again.
    public static boolean initialized = false;

    public MethodChannel channel = null;

    // Reuses the single instance across engines; each call replaces channel with one on the new
    // engine's messenger.
    public static void attach(FlutterEngine flutterEngine) {
        if (instance == null) {
            instance = new AnalyticsPlugin();
        }
        instance.setupChannel(flutterEngine);
    }

    public final void setupChannel(FlutterEngine engine) {
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "allin/dtsdk_analytics_plugin");
        // setup callbacks
        channel.setMethodCallHandler(AnalyticsPlugin.this::handleCall);
    }

    public static void initSdks() {
        if (initialized) {
            return;
        }
        try {
            // The Android ID goes into the strategy before init so the SDK has it when it starts.
            // OstarSDK.getInstance is keyed by appKey, so preConfig must set appKey before this
            // runs.
            ITerminalStrategy tid = OstarSDK.getInstance(appKey).getStrategy();
            if (tid != null) {
                tid.setAndroidId(androidId);
            }
            // init dt ostar
            OstarSDK.getInstance(appKey).setChannelID(channelId).setAppVersion(appVersion).setLogAble(false)
                    .setLogObserver(new IObservableLog() {
                        @Override
                        public void onLog(String s) {
                        }
                    })
                    .init(App.getAppApplication());
            BeaconConfig beaconConfig = BeaconConfig.builder().build();
            BeaconReport beaconReport = BeaconReport.getInstance();
            beaconReport.setChannelID(channelId);
            beaconReport.setAppVersion(appVersion);
            beaconReport.setLogAble(false);
            beaconReport.start(App.getAppApplication(), appKey, beaconConfig);

            // Reports raised by PushSdk are built from DefaultReportInfo and sent by
            // EventReporter; both intervals are 60 and both batch counts are 5.
            ReportConfig reportConfig = ReportConfig.newBuilder(new DefaultReportInfo())
                    .setLogEnabled(false)
                    .setDebugMode(false)
                    .setAutoReportEnabled(true)
                    .setReportStrategy(1)
                    .setEventReporter(new EventReporter())
                    .setRealtimeInterval(60 * 1)
                    .setRealtimeBatchCount(5)
                    .setNormalInterval(60 * 1)
                    .setNormalBatchCount(5)
                    .build();
            PushSdk.init(App.getAppApplication(), reportConfig);
            // Common properties for PushSdk events; channel reuses the same channelId given to
            // Ostar and Beacon.
            PushSdk.setCommonProperty("event_type", "");
            PushSdk.setCommonProperty("channel", channelId);
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void handleCall(MethodCall call, MethodChannel.Result result) {
        // setUID and preConfig are handled before the initialized check, so they work at any time.
        // A repeated preConfig after success only replaces appKey and androidId, because initSdks
        // returns early.
        if (call.method.equals("setUID")) {
            uid = (String) call.arguments();
            result.success("");
        } else if (call.method.equals("preConfig")) {
            appKey = call.<String>argument("dtAppKey");
            androidId = call.<String>argument("devId");
            initSdks();
            result.success("");
        } else {
            // Example: getOstarToken sent before a successful preConfig replies false, a Boolean,
            // rather than a token string.
            if (!initialized) {
                result.success(false);
                return;
            }
            switch (call.method) {
                case "init": {
                    ostarId = call.<String>argument("");
                    ostarToken = call.<String>argument("");
                    BeaconReport.getInstance().setOstar(ostarId, ostarToken);
                    result.success(true);
                    break;
                }
                case "getOstarToken": {
                    String ost = OstarSDK.getInstance(appKey).getToken();
                    result.success(ost);
                    break;
                }
                case "isValidOstar": {
                    boolean valid = OstarSDK.getInstance(appKey).isOstarValid(call.<String>argument(""), call.<String>argument(""));
                    result.success(valid);
                    break;
                }
                case "getOstarVersion": {
                    String version = OstarSDK.getInstance(appKey).getSdkVersion();
                    result.success(version);
                    break;
                }
                case "reportMusic": {
                    // The whole argument map becomes the event parameters under the fixed code
                    // tme_audio_end.
                    PushSdk.reportEvent("tme_audio_end", call.<Map>arguments());
                    result.success("");
                    break;
                }
                case "doEvent": {
                    String eventName = call.<String>argument("event");
                    Map dt = call.<Map>argument("data");
                    // A null or empty event name skips reporting but still replies with a
                    // ResultMap, so the reply looks the same in both cases.
                    if (eventName != null && !eventName.isEmpty()) {
                        PushSdk.reportEvent(eventName, dt);
                    }
                    result.success(new ResultMap(this));
                    break;
                }
            }
        }
    }
}
