package com.qq.e.comm.plugin.base.ad.model;

import org.json.JSONObject;

/**
 * A splash ad: the ad json (AdModel) with what the splash selection adds: whether it is a one-shot
 * splash ("oneshot": 1 in its json), whether the real-time request chose it to play first, and
 * whether it shows on a hot launch (the app came back from the background).
 */
public class AdData extends AdModel {
    private boolean oneShot;
    private boolean realtimeFirstPlayOrder;
    private boolean hotLaunch;
    private InteractiveInfo interactiveInfo;
    private volatile String templateString;

    @Override
    public void initFromJson(JSONObject object) {
        super.initFromJson(object);
        oneShot = object != null && object.optInt("oneshot") == 1;
        interactiveInfo = InteractiveInfo.from(object);
    }

    /** Title and description the ad shows as its reward text ("ad_text_info"), or null. */
    public AdTextInfo getAdTextInfo() {
        JSONObject info = getData().optJSONObject("ad_text_info");
        return info == null ? null : new AdTextInfo(info.optString("title"), info.optString("description"));
    }

    /** Distance in px a slide or scratch must cover to count ("slide_threshold"). */
    public int getSlideThreshold() {
        return getData().optInt("slide_threshold");
    }

    /** A customized ad (made for one campaign, "customized_ad": 1), whose widgets use their own material. */
    public boolean isCustomizedAd() {
        return getData().optInt("customized_ad") == 1;
    }

    /** The canvas pages the ad links to ("canvas_info"), or null. */
    public CanvasInfo getCanvasInfo() {
        JSONObject info = getData().optJSONObject("canvas_info");
        return info == null ? null : new CanvasInfo(info);
    }

    /** An empty order: a placeholder that shows nothing and only counts the impression ("is_empty": 1). */
    public boolean isEmpty() {
        return getData().optInt("is_empty") == 1;
    }

    /** A performance (effect) ad rather than a brand ad ("is_effect_ad": 1). */
    public boolean isEffectAd() {
        return getData().optInt("is_effect_ad") == 1;
    }

    /** How the ad is priced: 0 CPM, 1 CPD ("price_mode"). */
    public int getPriceMode() {
        return getData().optInt("price_mode");
    }

    /** 0 for a normal order ("order_type"). */
    public int getOrderType() {
        return getData().optInt("order_type");
    }

    /** The server's display code of the ad ("display_code"), may be empty. */
    public String getDisplayCode() {
        return getData().optString("display_code");
    }

    /** Id of the dynamic template the ad is drawn with ("" for none). */
    public String getTemplateId() {
        return templateId;
    }

    /** The template's source, once read ahead of showing (JsPreReader); null before. */
    public String getTemplateString() {
        return templateString;
    }

    public void setTemplateString(String templateString) {
        this.templateString = templateString;
    }

    /** The interactive widget and egg page of the ad ("interactive"/"easter_egg"), or null. */
    public InteractiveInfo getInteractiveInfo() {
        return interactiveInfo;
    }

    public boolean isOneShot() {
        return oneShot;
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    public boolean isRealtimeFirstPlayOrder() {
        return realtimeFirstPlayOrder;
    }

    public void setRealtimeFirstPlayOrder(boolean realtimeFirstPlayOrder) {
        this.realtimeFirstPlayOrder = realtimeFirstPlayOrder;
    }

    public boolean isHotLaunch() {
        return hotLaunch;
    }

    public void setHotLaunch(boolean hotLaunch) {
        this.hotLaunch = hotLaunch;
    }
}
