package com.qq.e.comm.plugin.base.ad.model;

import com.qq.e.tg.nativ.CarouselData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

    /** Size of the widget's title in px of a 750 px wide design ("title_text_size"; 0 = the widget's own). */
    public int getTitleTextSize() {
        return getData().optInt("title_text_size");
    }

    /** Size of the widget's subtitle in px of a 750 px wide design ("sub_title_text_size"; 0 = the widget's own). */
    public int getSubTitleTextSize() {
        return getData().optInt("sub_title_text_size");
    }

    /** Distance of the widget's texts from the bottom in thousandths of the screen height ("bottom_padding"; 0 = the widget's own). */
    public int getBottomPadding() {
        return getData().optInt("bottom_padding");
    }

    /** A customized ad (made for one campaign, "customized_ad": 1), whose widgets use their own material. */
    public boolean isCustomizedAd() {
        return getData().optInt("customized_ad") == 1;
    }

    /**
     * Whether the widget's rotation sensor keeps listening with the app in the background
     * ("allow_background_sensor_listen": 1); otherwise it is paused there and resumed when it comes back.
     */
    public boolean isAllowBackgroundSensorListen() {
        return getData().optInt("allow_background_sensor_listen") == 1;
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

    /** Where the ad's semi-arc widget sits ("component_pos_info"), or null when the ad does not say. */
    public ComponentPosInfo getComponentPosInfo() {
        JSONObject info = getData().optJSONObject("component_pos_info");
        return info == null ? null : new ComponentPosInfo(info);
    }

    /** Whether the widget pauses with the app in the background and resumes when it comes back ("enable_widget_pause": 1). */
    public boolean enableWidgetPause() {
        return getData().optInt("enable_widget_pause") == 1;
    }

    /** Whether the ad may apply the splash token ("can_apply_splash_token": 1). */
    public boolean canApplySplashToken() {
        return getData().optInt("can_apply_splash_token") == 1;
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

    /**
     * The area of the given type of the ad's "splash_area_info" list (where a widget part sits, e.g.
     * 3 the slide area, 7 the flip card), or null when the ad has none of that type.
     */
    public SplashAreaInfo getSplashAreaInfo(int type) {
        JSONArray areas = getData().optJSONArray("splash_area_info");
        for (int i = 0; areas != null && i < areas.length(); i++) {
            JSONObject area = areas.optJSONObject(i);
            if (area != null && area.optInt("type") == type) {
                return new SplashAreaInfo(area);
            }
        }
        return null;
    }

    /**
     * The items of the ad's carousel ("carousel_list"), in order; an item with an "area_info" is a
     * click hot area of the splash (HotAreaCarouselItem). Empty when the ad has no carousel.
     */
    public List<CarouselData> getCarouselDataList() {
        List<CarouselData> list = new ArrayList<>();
        JSONArray items = getData().optJSONArray("carousel_list");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            list.add(item.has("area_info") ? new HotAreaCarouselItem(item) : new CarouselData(item));
        }
        return list;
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

    private volatile InteractiveInfo.AnimationInfo playInfoLoader;
    private volatile InteractiveInfo.AnimationInfo easterEggAnimationInfo;

    /** The physics animation of the ad's interactive widget ("interactive" "animation"), or null. */
    public InteractiveInfo.AnimationInfo getPlayInfoLoader() {
        if (playInfoLoader == null) {
            playInfoLoader = InteractiveInfo.AnimationInfo.from(getData().optJSONObject("interactive"));
        }
        return playInfoLoader;
    }

    /** The physics animation the splash shows as its easter egg ("easter_egg" "animation"), or null. */
    public InteractiveInfo.AnimationInfo getEasterEggAnimationInfo() {
        if (easterEggAnimationInfo == null) {
            easterEggAnimationInfo = InteractiveInfo.AnimationInfo.from(getData().optJSONObject("easter_egg"));
        }
        return easterEggAnimationInfo;
    }
}
