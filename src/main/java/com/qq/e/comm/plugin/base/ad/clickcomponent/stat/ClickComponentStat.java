package com.qq.e.comm.plugin.base.ad.clickcomponent.stat;

import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;

/**
 * Stat events of the click component's pages (half cards, dynamic landing views): a page script
 * method called (4003080), a view starting to load (4003081), a view giving up (4003082).
 */
public class ClickComponentStat {

    public static void reportInvoke(String posId, String method) {
        StatTracer.trackEvent(4003080, 0, new StatEvent().setPosId(posId).put("method", method));
    }

    /** viewName: the view that loads; scene: the page kind it is for. */
    public static void reportLoadStart(String posId, String viewName, String scene) {
        StatTracer.trackEvent(4003081, 0, new StatEvent().setPosId(posId).put("view", viewName).put("scene", scene));
    }

    public static void reportDowngrade(String posId, String reason, String scene) {
        StatTracer.trackEvent(4003082, 0, new StatEvent().setPosId(posId).put("reason", reason).put("scene", scene));
    }
}
