package com.ixtatix.star.env;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixtatix.star.info.SdkInfoImpl;
import com.ixtatix.star.logging.Logger2;
import com.ixtatix.star.task.LccEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's event reports and the app facts they carry. No report server is configured, so events are
 * logged and kept (the latest {@link #MAX_KEPT}) for whoever sends them on.
 */
public final class EventReporter {
    public static final int MAX_KEPT = 50;
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private EventReporter() {
    }

    public static void report(String bizId, String eventName, LccEvent event) {
        String line = eventName + " " + event;
        Logger2.info("REPORT", "%s (appKey: %s)", line, bizId);
        synchronized (EVENTS) {
            EVENTS.add(line);
            while (EVENTS.size() > MAX_KEPT) {
                EVENTS.remove(0);
            }
        }
    }

    public static List<String> getReportedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static String getPackageName() {
        Context context = SdkInfoImpl.getInstance().getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppVersion() {
        Context context = SdkInfoImpl.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
