package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad a stat event is about (cl, trace id, placement, ad id ...) plus free fields, kept as one
 * JSON object; setters return the event so calls can be chained.
 */
public class StatEvent {
    private final JSONObject json = new JSONObject();

    public StatEvent put(String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            GDTLogger.e("StatEvent put " + key, e);
        }
        return this;
    }

    public StatEvent setCl(String cl) {
        return put("cl", cl);
    }

    public StatEvent setTraceId(String traceId) {
        return put("traceid", traceId);
    }

    public StatEvent setPosId(String posId) {
        return put("posid", posId);
    }

    public StatEvent setAdId(String adId) {
        return put("adid", adId);
    }

    public StatEvent setClickId(String clickId) {
        return put("click_id", clickId);
    }

    public StatEvent setAdFirstCategory(int category) {
        return put("ad_first_category", category);
    }

    public StatEvent setAdvertiserId(int advertiserId) {
        return put("advertiser_id", advertiserId);
    }

    public StatEvent setProductType(int productType) {
        return put("producttype", productType);
    }

    public StatEvent setInnerAdShowType(int showType) {
        return put("inner_adshowtype", showType);
    }

    public StatEvent setDuration(long duration) {
        return put("duration", duration);
    }

    public StatEvent setCostTime(long costTime) {
        return put("cost_time", costTime);
    }

    public StatEvent setExt(JSONObject ext) {
        return put("ext", ext);
    }

    public StatEvent setExtInfo(JSONObject extInfo) {
        return put("ext_info", extInfo);
    }

    public StatEvent setExtra(JSONObject extra) {
        return put("extra", extra);
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
