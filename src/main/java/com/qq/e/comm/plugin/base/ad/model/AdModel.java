package com.qq.e.comm.plugin.base.ad.model;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.util.PackageInfoUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One ad as the server sent it (its json) with the fields the SDK reads from it: ids (cl, trace
 * id, product), texts, images and video, report urls, the extension ("ext"), and the infos of
 * its landing page, half card, template and video play monitors. The placement, app id, click
 * extra and ad type come from where the ad is shown.
 */
public class AdModel {
    private JSONObject json = new JSONObject();
    private JSONObject adInfo;
    private String appId;
    private String posId;
    private String clickExtra;
    private AdType adType;
    private String clickUrl;
    private boolean gestureBackEnabled = true;
    private boolean landingGestureBack = true;
    private int exposureCount;
    private volatile Runnable clickFinishedListener;
    private List<PlayMonitor> playMonitors = Collections.emptyList();
    /** Id of the dynamic template the ad is drawn with (set by parseDynamicTemplate). */
    protected String templateId = "";

    public AdModel() {
    }

    public AdModel(String appId, String posId, String clickExtra, AdType adType) {
        this.appId = appId;
        this.posId = posId;
        this.clickExtra = clickExtra;
        this.adType = adType;
    }

    /** Takes the ad json; the fields below (and the dynamic template) are read from it. */
    public void initFromJson(JSONObject object) {
        json = object == null ? new JSONObject() : object;
        clickUrl = json.optString("rl");
        List<PlayMonitor> monitors = new ArrayList<>();
        JSONArray array = json.optJSONArray("play_monitors");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject m = array.optJSONObject(i);
            if (m != null) {
                monitors.add(new PlayMonitor(m.optString("url"), m.optLong("play_time")));
            }
        }
        playMonitors = monitors;
        parseDynamicTemplate(json);
    }

    public void parse(JSONObject object) {
        initFromJson(object);
    }

    public void parseJson(JSONObject object) {
        initFromJson(object);
    }

    public void setData(JSONObject object) {
        initFromJson(object);
    }

    /** The ad info a landing page was opened with; it is also the ad json. */
    public void parseAdInfo(JSONObject object) {
        setAdInfo(object);
        initFromJson(object);
    }

    public void setAdInfo(JSONObject adInfo) {
        this.adInfo = adInfo;
    }

    public String getAdInfo() {
        return adInfo != null ? adInfo.toString() : json.toString();
    }

    public JSONObject getXJAdInfo() {
        return adInfo != null ? adInfo : json;
    }

    public JSONObject getData() { return json; }
    public JSONObject getAdJson() { return json; }
    public JSONObject getJsonObject() { return json; }
    public JSONObject getOrderJson() { return json; }
    public JSONObject getExt() { return json.optJSONObject("ext"); }
    /** The app market info of the ad ("market_info"), with the package ("pkg_name") filled from "ext" when absent. */
    public JSONObject getMarketInfo() {
        JSONObject info = json.optJSONObject("market_info");
        JSONObject out = new JSONObject();
        try {
            out = info == null ? new JSONObject() : new JSONObject(info.toString());
            if (!out.has("pkg_name")) {
                out.put("pkg_name", getPackageName());
            }
        } catch (Exception ignored) {
            // copy of valid json
        }
        return out;
    }
    /** The ad's extra info for dynamic pages ("extra_info"), empty when it has none. */
    public JSONObject getExtraInfo() {
        JSONObject extra = json.optJSONObject("extra_info");
        return extra == null ? new JSONObject() : extra;
    }
    /** The ad's "extra" object, empty when it has none. */
    public JSONObject getExtraJson() {
        JSONObject extra = json.optJSONObject("extra");
        return extra == null ? new JSONObject() : extra;
    }
    /** The landing page is opened in the custom (QB) web view when allowed ("use_qb_webview"). */
    public boolean isUseQbWebview() { return json.optInt("use_qb_webview") == 1; }
    /** Domain of the landing page ("lp_domain"). */
    public String getLandingPageDomain() { return json.optString("lp_domain"); }
    /** The landing page closes on a back gesture. */
    public boolean isNeedGestureBack() { return landingGestureBack; }
    /** The landing page starts in a fresh task ("clear_task"). */
    public boolean shouldClearTask() { return json.optInt("clear_task") == 1; }

    /** Told once a click on this ad was carried out without any page taking it over. */
    public void setOnClickFinishedListener(Runnable listener) { this.clickFinishedListener = listener; }
    public void notifyClickFinished() {
        Runnable l = clickFinishedListener;
        if (l != null) {
            l.run();
        }
    }

    public String getAppId() { return appId; }
    public String getPosId() { return !TextUtils.isEmpty(posId) ? posId : json.optString("posid"); }
    public String getPlacementId() { return getPosId(); }
    public AdType getAdType() { return adType; }
    public void setAdType(AdType adType) { this.adType = adType; }
    public String getClickExtra() { return clickExtra; }

    public String getCl() { return json.optString("cl"); }
    public String getAdId() { return json.optString("adid"); }
    public String getTraceId() { return json.optString("traceid"); }
    public String getProductId() { return json.optString("productid"); }
    public int getProductType() { return json.optInt("producttype"); }
    public String getAdvertiserId() { return json.optString("advertiser_id"); }
    public int getInnerAdShowType() { return json.optInt("inner_adshowtype"); }
    public int getECPM() { return json.optInt("ecpm", -1); }
    public String getConvSource() { return json.optString("conv_source"); }
    public String getCacheKey() { return json.optString("cache_key"); }
    public String getCacheVersion() { return json.optString("cache_version"); }
    public boolean isAppAd() { return PackageInfoUtil.isAppAd(json); }

    public String getTitle() { return json.optString("title"); }
    public String getAdTitle() { return getTitle(); }
    public String getSubTitle() { return json.optString("subtitle"); }
    public String getDesc() { return json.optString("desc"); }
    public String getButtonTxt() { return json.optString("button_txt"); }
    public String getButtonColor() { return json.optString("button_color"); }
    public String getIconUrl() { return json.optString("icon"); }
    public String getImageUrl() { return json.optString("img"); }
    public String getVideoUrl() { return json.optString("video"); }

    public List<String> getVideoUrlList() {
        List<String> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("video_list");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public String getExposureUrl() { return json.optString("apurl"); }
    public String getOriginalExposureUrl() { return json.optString("original_exposure_url"); }
    public String getCallbackUrl() { return json.optString("callback_url"); }
    public String getClickUrl() { return clickUrl; }
    public void setClickUrl(String url) { this.clickUrl = url; }
    public String getClickReportUrl() { return json.optString("click_report_url"); }
    public String getClickTarget() { return json.optString("click_target"); }
    public JSONObject getDownloadInfo() { return json.optJSONObject("download_info"); }

    /** Whether the server lets the reward be verified by viewing ("reward_view_allowed" 1). */
    public boolean isRewardViewAllowed() { return json.optInt("reward_view_allowed") == 1; }

    public boolean isHalfCard() { return json.optInt("half_card") == 1; }
    public HalfCardInfo getHalfCardInfo() { return new HalfCardInfo(json.optJSONObject("half_card_info")); }
    public LandingPageInfo getLandingPageInfo() {
        JSONObject o = json.optJSONObject("landing_page_info");
        return o == null ? null : new LandingPageInfo(o.optString("template_id"));
    }
    public TemplateInfo getTemplateInfo() {
        JSONObject o = json.optJSONObject("template_info");
        return o == null ? null : new TemplateInfo(o.optString("template_id"), o.optString("dest_url_reflection_id"));
    }
    public UxInfo getUxInfo() {
        JSONObject o = json.optJSONObject("ux_info");
        return o == null ? null : new UxInfo(o.optString("text"));
    }
    public TipsInfo getTipsInfo() {
        JSONObject o = json.optJSONObject("tips_info");
        return o == null ? null : new TipsInfo(o.optString("title"));
    }
    /** Package of the promoted app ("ext"."pkg_name"), "" when none. */
    public String getPackageName() {
        JSONObject ext = getExt();
        return ext == null ? "" : ext.optString("pkg_name");
    }
    public String getCoverUrl() { return json.optString("cover_url"); }
    public String getAdDesc() { return getDesc(); }
    /** Local file of the landing page data ("landing_path"). */
    public String getLandingPath() { return json.optString("landing_path"); }
    public int getAdPlatform() { return json.optInt("ad_platform"); }
    public PriceInfo getPriceInfo() { return PriceInfo.from(json.optJSONObject("price_info")); }

    public int getPicWidth() { return json.optInt("pic_width"); }
    public int getPicHeight() { return json.optInt("pic_height"); }

    /** The ad's landing url ("ad_url"), "" when it has none. */
    public String getFirstAdUrl() { return json.optString("ad_url"); }

    /** The ad's further landing urls ("ad_url_list"), in order; empty when none. */
    public List<Object> getAdUrlList() {
        List<Object> urls = new ArrayList<>();
        JSONArray array = json.optJSONArray("ad_url_list");
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.opt(i));
        }
        return urls;
    }

    /**
     * Reads the id of the ad's dynamic template: from its "dynamic_template_info" object when the
     * json has one, else from a top-level "template_id".
     */
    public void parseDynamicTemplate(JSONObject object) {
        if (object == null) {
            return;
        }
        JSONObject info = object.optJSONObject("dynamic_template_info");
        templateId = info != null ? info.optString("template_id") : object.optString("template_id");
    }

    public ResourceInfo2 getDestInfo() { return ResourceInfo2.from(json.optJSONObject("dest_info")); }
    public List<PlayMonitor> getPlayMonitors() { return playMonitors; }

    public boolean isGestureBackEnabled() { return gestureBackEnabled; }
    public void setGestureBackEnabled(boolean enabled) { this.gestureBackEnabled = enabled; }
    public boolean isLandingGestureBack() { return landingGestureBack; }
    public void setLandingGestureBack(boolean enabled) { this.landingGestureBack = enabled; }

    /** Counts a shown exposure of this ad. */
    public void onExposure() { exposureCount++; }

    /** After an exposure the play monitors start over (each url is reported once per showing). */
    public void afterExposure() {
        for (PlayMonitor m : playMonitors) {
            m.reported = false;
        }
    }

    public int getExposureCount() { return exposureCount; }

    /** A url to ping once the video has played playTime milliseconds. */
    public static class PlayMonitor {
        public final String url;
        public final long playTime;
        public boolean reported;

        public PlayMonitor(String url, long playTime) {
            this.url = url;
            this.playTime = playTime;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(url) && playTime >= 0;
        }
    }

    /** The half card (app download card) of the ad: shown when enabled. */
    public static class HalfCardInfo {
        private final boolean enabled;

        HalfCardInfo(JSONObject o) {
            this.enabled = o != null && o.optInt("enable") == 1;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class LandingPageInfo {
        private final String templateId;

        LandingPageInfo(String templateId) {
            this.templateId = templateId;
        }

        public String getTemplateId() {
            return templateId;
        }
    }

    /** The dynamic template the ad is drawn with, and which template field holds its landing url. */
    public static class TemplateInfo {
        private String templateId = "";
        private String destUrlReflectionId = "";

        /** For kinds of ads that read their template info themselves. */
        protected TemplateInfo() {
        }

        TemplateInfo(String templateId, String destUrlReflectionId) {
            this.templateId = templateId;
            this.destUrlReflectionId = destUrlReflectionId;
        }

        public String getTemplateId() {
            return templateId;
        }

        public String getDestUrlReflectionId() {
            return destUrlReflectionId;
        }
    }

    public static class UxInfo {
        private final String uxText;

        UxInfo(String uxText) {
            this.uxText = uxText;
        }

        public String getUxText() {
            return uxText;
        }
    }

    public static class TipsInfo {
        private final String tipsTitle;

        TipsInfo(String tipsTitle) {
            this.tipsTitle = tipsTitle;
        }

        public String getTipsTitle() {
            return tipsTitle;
        }
    }
}
