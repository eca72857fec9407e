/*
 * Forwards Tangram link events to StatTracer, tracking each one with its op code, an event built
 * from eventParams and StatParams built from the ad info. For three op codes it also triggers an
 * immediate report keyed by the event's pid. Any Throwable is logged and swallowed, so reportAsync
 * never throws to its caller.
 */
package com.qq.e.comm.plugin.adapter;

import android.content.Context;

import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.StatEventFactory;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ad.tangram.statistics.AdReporterForLinkEvent;

import org.json.JSONObject;

public final class GdtLinkReporterAdapter implements AdReporterForLinkEvent.Adapter {

    @Override
    public void reportAsync(Context context, int opCode, JSONObject eventParams, JSONObject adinfo) {
        try {
            StatTracer.trackEvent(opCode, 0, StatEventFactory.create((StatEvent) null, eventParams),
                    new StatParams(adinfo));
            if (isInstantReportCode(opCode)) {
                // Runs only after trackEvent succeeds, so the immediate report covers an event
                // that has already been recorded.
                StatTracer.instantReport(eventParams.optString("pid"));
            }
        } catch (Throwable e) {
            GDTLogger.e("GdtLinkReporterAdapter", e);
        }

    }

    // Events with these codes are reported immediately instead of batched
    private boolean isInstantReportCode(int opCode) {
        switch (opCode) {
            case 4003023:
                return true;
            case 4003024:
                return true;
            case 4003026:
                return true;
        }
        return false;
    }
}
