package com.qq.e.comm.report;

import android.util.Pair;

import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reports SDK events (an event id and key/value pairs), e.g. the DNS hook's install result. No report
 * endpoint is configured here, so events are logged and the latest {@link #MAX_KEPT} are kept for
 * whoever uploads them.
 */
public final class EventReporter {
    public static final int MAX_KEPT = 100;
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private EventReporter() {
    }

    public static void report(long eventId, Pair... params) {
        StringBuilder sb = new StringBuilder().append(eventId);
        if (params != null) {
            for (Pair p : params) {
                if (p != null) {
                    sb.append(' ').append(p.first).append('=').append(p.second);
                }
            }
        }
        String line = sb.toString();
        GDTLogger.i("EventReporter " + line);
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
}
