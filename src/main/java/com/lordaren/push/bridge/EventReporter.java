/*
 * Receives reports from PushSdk and forwards each one as a DT_NORMAL Beacon event under
 * AnalyticsPlugin.appKey. Both handler methods copy the parameters and queue the send on one
 * background thread. Events therefore go out in the order they arrive, and the caller does not
 * wait for the send.
 */
package com.lordaren.push.bridge;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventType;
import com.lordaren.push.reportapi.EventReportHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventReporter implements EventReportHandler {

    /**
     * One thread, named DTReport by newReportThread, runs the queued sends one after another.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(EventReporter::newReportThread);

    public static void reportEvent(String evtCode, Map params) {
        BeaconEvent event = BeaconEvent.builder()
            .withAppKey(AnalyticsPlugin.appKey)
            .withCode(evtCode)
            .withParams(params)
            .withType(EventType.DT_NORMAL).build();
        BeaconReport.getInstance().report(event);
    }

    public static void reportEventAlt(String type, Map payload) {
        BeaconEvent beaconEvent = BeaconEvent.builder()
            .withCode(type)
            .withAppKey(AnalyticsPlugin.appKey)
            .withParams(payload)
            .withType(EventType.DT_NORMAL).build();
        BeaconReport.getInstance().report(beaconEvent);
    }

    public static Thread newReportThread(Runnable target) {
        return new Thread(target, "DTReport");
    }

    @Override
    public boolean report(Object callFrom, String evtCode, Map<String, String> params, boolean isRealTimeReport) {
        Map<String, String> mp;
        if (params != null) {
            mp = new HashMap<>(params);
        } else {
            mp = new HashMap<>();
        }
        executor.execute(() -> reportEvent(evtCode, mp));
        return true;
    }

    @Override
    public boolean reportWithType(Object callFrom, String evtCode, Map<String, String> params, boolean isRealTimeReport, String evtType) {
        Map<String, String> mp;
        if (params != null) {
            mp = new HashMap<>(params);
        } else {
            mp = new HashMap<>();
        }
        executor.execute(() -> reportEventAlt(evtCode, mp));
        return true;
    }
}
