package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTargetHolder;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.stat.StatEvent;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Makes the stat event of an ad (from its json), of an APK download task, or from a given event,
 * with extra fields added.
 */
public class StatEventFactory {
    /** The given event (a new one when null) with the fields of extra added. */
    public static StatEvent create(StatEvent event, JSONObject extra) {
        StatEvent e = event == null ? new StatEvent() : event;
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                e.put(k, extra.opt(k));
            }
        }
        return e;
    }

    /** As create(event, extra), with the time since startTime as cost_time. */
    public static StatEvent create(StatEvent event, JSONObject extra, long startTime) {
        return create(event, extra).setCostTime(System.currentTimeMillis() - startTime);
    }

    public static StatEvent create(JSONObject ad, JSONObject extra) {
        StatEvent e = new StatEvent();
        if (ad != null) {
            e.setCl(ad.optString("cl")).setTraceId(ad.optString("traceid")).setPosId(ad.optString("posid"));
        }
        return create(e, extra);
    }

    /**
     * The stat event of the clicked ad; withClickPosition adds where its target was clicked
     * ("click_x", "click_y") when that is known.
     */
    public static StatEvent create(ClickInfo info, boolean withClickPosition) {
        StatEvent e = create(info == null || info.getAdModel() == null ? null : info.getAdModel().getAdJson(),
                null);
        ClickTargetHolder holder = info == null ? null : info.getTargetHolder();
        if (withClickPosition && holder != null && holder.getCoordinates() != null) {
            e.put("click_x", holder.getCoordinates().first);
            e.put("click_y", holder.getCoordinates().second);
        }
        return e;
    }

    public static StatEvent create(DownloadTask task, JSONObject extra) {
        StatEvent e = new StatEvent();
        if (task != null) {
            e.setPosId(task.getStringParam("posId")).setAdId(task.getAdId()).setTraceId(task.getTraceId())
                    .setClickId(task.getClickId());
        }
        return create(e, extra);
    }

    /** The stat event of the clicked ad with the fields of extra added. */
    public static StatEvent build(ClickInfo info, JSONObject extra) {
        return create(create(info, false), extra);
    }

    /** As build(info, extra). */
    public static StatEvent createEvent(ClickInfo info, JSONObject extra) {
        return build(info, extra);
    }

    /** The stat fields of the clicked ad (with extra), as the event of a report. */
    public static StatEvent createStatParams(ClickInfo info, JSONObject extra) {
        return build(info, extra);
    }
}
