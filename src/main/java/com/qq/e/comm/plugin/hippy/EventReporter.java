package com.qq.e.comm.plugin.hippy;

import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;

/**
 * Reports a step of a dynamic ad view (engine ready/failed, view initialized/failed) for its ad.
 */
public class EventReporter {
    public static void report(int eventId, AdModel adInfo) {
        StatEvent event = new StatEvent();
        if (adInfo != null) {
            event.setPosId(adInfo.getPosId());
            event.setAdId(adInfo.getAdId());
            event.setTraceId(adInfo.getTraceId());
        }
        StatTracer.trackEvent(eventId, 0, event);
    }
}
