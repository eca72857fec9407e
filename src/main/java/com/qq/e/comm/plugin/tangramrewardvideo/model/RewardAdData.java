/*
 * Holds one reward-video ad parsed from server JSON on top of AdModel. The constructors run
 * AdModel's initFromJson and then parseFromJson, which copies the flat fields and builds the
 * nested RewardInfo and HippyInfo; the parseDynamicTemplate override builds TemplateInfo. Most
 * reward_info-backed getters check for a null RewardInfo and fall back to -1, 0 or false. Many
 * later accessors read the raw ad JSON through getJson on each call instead of parsed fields, and
 * several are plain aliases of earlier getters. Validity accepts an ad that has any one of the
 * endcard, mqq landing or hippy data sets, and volatile fields record what the page has done with
 * the ad.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.model;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DataUtil;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardAdData extends AdModel {
    /**
     * Video length in seconds from video_duration; getDuration turns it into milliseconds.
     */
    private int videoDuration;
    /**
     * Value of card_show_time, returned unchanged by getCardShowTime and getBottomCardShowTime.
     */
    private int cardShowTime;
    /**
     * Endcard page url; getEndcard may rewrite this field in place to add showClose=1.
     */
    private String endcard;
    /**
     * Raw endcard_info JSON text, parsed again on every isQuitButtonShown call rather than once
     * here.
     */
    private String endcardInfo;
    private String bottomCardUrl;
    private String edid;
    private String videoTrackingUrl;
    private int picWidth;
    private int picHeight;
    private int innerAdShowType;
    private int landingPageOri;
    private String ecpmLevel;
    /**
     * True unless endcard_preload is sent with a value other than 1; an absent key counts as 1.
     */
    private boolean endcardPreload;
    private int advertiserId;
    private int adFirstCategory;
    private int endcardDirection;
    private String rdReportUrl;
    private String mqqLandingPage;
    /**
     * Read back only as milliseconds, by getPlayDurationMs.
     */
    private int playDuration;
    /**
     * Null unless the ad has a non-empty hippy_info object.
     */
    private HippyInfo hippyInfo;
    /**
     * Null when reward_info is missing or empty, which is why the reward getters below check it
     * first.
     */
    private RewardInfo rewardInfo;
    /**
     * Not parsed from JSON; only setCloseCountdown changes it, so it reads 0 until a caller sets
     * it.
     */
    private int closeCountdown;

    /**
     * Page-state flags set by callers, not by parsing; they start false for every new instance.
     */
    private boolean endcardShown = false;
    private boolean rewardFinished = false;
    /**
     * Built only by parseDynamicTemplate; while it is null, getRenderEngineType returns 0.
     */
    private TemplateInfo templateInfo;

    /**
     * Adds the template id and render engine type read from the dynamic_template_info object;
     * render_engine_type defaults to 0 when absent, which the render checks read as native.
     */
    public static class TemplateInfo extends AdModel.TemplateInfo {
        private final int renderEngineType;
        private final String templateId;

        public TemplateInfo(JSONObject jsonObject) {
            this.templateId = JsonUtil.optString(jsonObject, "template_id");
            this.renderEngineType = JsonUtil.optInt(jsonObject, "render_engine_type", 0);
        }

        public String getTemplateId() {
            return templateId;
        }

        public int getRenderEngineType() {
            return renderEngineType;
        }
    }

    /**
     * Hippy module data from hippy_info; hippyType 0 is the unset value that isValid rejects.
     */
    public static class HippyInfo {
        public String hippyModuleId;
        public int hippyType = 0;
        public String hippyTemplateId;

        /**
         * All three parts are required: for example type 2 with a module id but an empty template
         * id is invalid.
         */
        public boolean isValid(){
            return hippyType != 0 && !TextUtils.isEmpty(hippyModuleId) && !TextUtils.isEmpty(hippyTemplateId);
        }
    }

    /**
     * Fills AdModel's fields before this class's own. Any exception, including a malformed string,
     * is only printed, leaving the instance with whatever fields were set before the failure.
     */
    public RewardAdData(String adJson) {
        try {
            JSONObject json = new JSONObject(adJson);
            super.initFromJson(json);
            parseFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same order as the string constructor, but only NullPointerException is caught here; other
     * runtime exceptions from parsing reach the caller.
     */
    public RewardAdData(JSONObject json) {
        try {
            super.initFromJson(json);
            parseFromJson(json);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Render types 0 and 2 count as native; since getRenderEngineType gives 0 without template
     * info, an ad with no dynamic template is treated as native.
     */
    private boolean isNativeRenderType(){
        final int renderType = getRenderEngineType();
        return renderType == 2 || renderType == 0;
    }

    /**
     * Only type 1 is web render, so this and isNativeRenderType are never both true.
     */
    private boolean isWebRenderType(){
        final int renderType = getRenderEngineType();
        return renderType == 1;
    }

    /**
     * Leaves hippyInfo untouched when the ad JSON or its hippy_info object is empty, so a value
     * from an earlier parse survives a reparse.
     */
    private void parseHippyInfo(JSONObject json){
        if(!JsonUtil.isNotEmpty(json)){
            return;
        }
        JSONObject hippyInfoJsonObj = JsonUtil.optJSONObject(json, "hippy_info");
        if(!JsonUtil.isNotEmpty(hippyInfoJsonObj)){
            return;
        }

        hippyInfo = new HippyInfo();
        hippyInfo.hippyType = JsonUtil.optInt(hippyInfoJsonObj, "hippy_type");
        hippyInfo.hippyModuleId = JsonUtil.optString(hippyInfoJsonObj, "hippy_module_id");
        hippyInfo.hippyTemplateId = JsonUtil.optString(hippyInfoJsonObj, "hippy_template_id");
    }

    @Override
    public int getPicHeight() {
        return picHeight;
    }

    @Override
    public int getPicWidth() {
        return picWidth;
    }

    public int getCloseCountdown() {
        return closeCountdown;
    }

    /**
     * Second hippy route: needs a module id from hippy_info, a template id from TemplateInfo and
     * render type 1; unlike isHippyInfoValid it does not look at hippyType.
     */
    public boolean isHippyEnabled(){
        String moduleId = hippyInfo != null && !TextUtils.isEmpty(hippyInfo.hippyModuleId)
                ? hippyInfo.hippyModuleId : "";
        String templateId = getTemplateInfo() != null ? getTemplateInfo().getTemplateId() : "";
        return !TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(templateId) && isWebRenderType();
    }

    /**
     * The two checks need opposite render types, so this covers both: type 0 with a full HippyInfo
     * passes the first, type 1 with module and template ids passes the second.
     */
    public boolean canUseHippy(){
        return isHippyInfoValid() || isHippyEnabled();
    }

    /**
     * Falls back to 0 without template info, which isNativeRenderType reads as native.
     */
    public int getRenderEngineType(){
        TemplateInfo templateInfo = getTemplateInfo();
        if(templateInfo == null){
            return 0;
        }

        return templateInfo.getRenderEngineType();
    }

    /**
     * isHippyInfoValid has already confirmed hippyInfo is non-null before its type is read.
     */
    public boolean isHippyTypeOne(){
        if(isHippyInfoValid()){
            return hippyInfo.hippyType == 1;
        }
        return false;
    }

    public HippyInfo getHippyInfo() {
        return hippyInfo;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getCardShowTime() {
        return cardShowTime;
    }

    public int getLandingPageOri() {
        return landingPageOri;
    }

    /**
     * When isQuitButtonShown is false and the url is non-empty, the stored endcard field is
     * replaced by a copy carrying showClose=1 and that is returned; otherwise the parsed url is
     * returned as it is.
     */
    public String getEndcard() {
        if (!isQuitButtonShown() && !TextUtils.isEmpty(endcard)) {
            endcard = UrlValidator.appendQueryParam(endcard, "showClose", "1");
        }
        return endcard;
    }

    public String getEndcardInfo() {
        return endcardInfo;
    }

    public String getBottomCardUrl() {
        return bottomCardUrl;
    }

    public String getVideoTrackingUrl() {
        return videoTrackingUrl;
    }

    public String getRdReportUrl() {
        return rdReportUrl;
    }

    /**
     * Reward type 3 alone is not enough: the level_reward_time array must also be non-empty, since
     * getLevelRewardTime maps an empty array to null.
     */
    public boolean hasLevelRewardTime() {
        return getRewardType() == 3 && getLevelRewardTime() != null;
    }

    public boolean isRewardFinished() {
        return rewardFinished;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public String getMqqLandingPage() {
        return mqqLandingPage;
    }

    /**
     * Parsing defaults open_landingpage_click_type to 2, so without that key this is false, as it
     * is without reward info.
     */
    public boolean isLandingClickTypeOne() {
        if (null == rewardInfo) {
            return false;
        }
        return rewardInfo.getOpenLandingPageClickType() == 1;
    }

    /**
     * Returns false without reward info, where getRewardPlayType instead returns -1.
     */
    public boolean isRewardPlayTypeOne() {
        if (null == rewardInfo) {
            return false;
        }
        return rewardInfo.getRewardPlayType() == 1;
    }

    public String getEcpmLevel() {
        return ecpmLevel;
    }

    public boolean isEndcardPreload() {
        return endcardPreload;
    }

    public int getEndcardDirection() {
        return endcardDirection;
    }

    /**
     * int multiplication, so play_duration 30 gives 30000; values above 2147483 seconds wrap
     * around.
     */
    public int getPlayDurationMs() {
        return playDuration * 1000;
    }

    /**
     * -1 both when reward_info is absent and when it lacks reward_time, since RewardInfo parses
     * that key with default -1.
     */
    public int getRewardTime() {
        return null == rewardInfo ? -1 : rewardInfo.getRewardTime();
    }

    /**
     * -1 without reward info; getExpireSeconds clamps this to 0.
     */
    public int getPreloadAdExpireTime() {
        return null == rewardInfo ? -1 : rewardInfo.getPreloadAdExpireTime();
    }

    public boolean isRdPageClickCaliberOne() {
        return null != rewardInfo && rewardInfo.getRdPageClickCaliber() == 1;
    }

    public int getRtReqTime() {
        return null == rewardInfo ? -1 : rewardInfo.getRtReqTime();
    }

    public String getRewardBrowserUrl() {
        return null == rewardInfo ? null : rewardInfo.getRewardBrowserUrl();
    }

    public RewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public boolean isOpenLandingPageWhilePlaying() {
        if (null == rewardInfo) {
            return false;
        }
        return rewardInfo.getOpenLandingPageWhilePlaying() == 1;
    }

    /**
     * 0 without reward info, the same as an absent jump_over_btn_click_style.
     */
    public int getJumpOverBtnClickStyle() {
        if (null == rewardInfo) {
            return 0;
        }
        return rewardInfo.getJumpOverBtnClickStyle();
    }

    public boolean isShowGotRewardDialog() {
        if (null == rewardInfo) {
            return false;
        }
        return rewardInfo.getShowGotRewardDialog() == 1;
    }

    /**
     * bottomcard_click_mode defaults to 1 during parsing, so this is true when reward info exists
     * without that key.
     */
    public boolean isBottomcardClickModeOne() {
        if (null == rewardInfo) {
            return false;
        }
        return rewardInfo.getBottomcardClickMode() == 1;
    }

    /**
     * endcard_click_mode also defaults to 1 during parsing, so an absent key gives true.
     */
    public boolean isEndcardClickModeOne() {
        if (null == rewardInfo) {
            return false;
        }
        return rewardInfo.getEndcardClickMode() == 1;
    }

    public boolean isDisableDialogBeforeReward() {
        if (null == rewardInfo) {
            return false;
        }
        return rewardInfo.getDisableDialogBeforeReward() == 1;
    }

    public boolean isNeedOneMoreBtnRewarded() {
        if (null == rewardInfo) {
            return false;
        }
        return rewardInfo.getNeedOneMoreBtnRewarded() == 1;
    }

    public boolean isNeedOneMoreBtnUnrewarded() {
        if (null == rewardInfo) {
            return false;
        }
        return rewardInfo.getNeedOneMoreBtnUnrewarded() == 1;
    }

    public boolean isSupportCustomRetentionDialog() {
        if (null == rewardInfo) {
            return false;
        }
        return rewardInfo.getSupportCustomRetentionDialog() == 1;
    }

    public int getRewardPlayType() {
        if(null == rewardInfo){
            return -1;
        }
        return rewardInfo.getRewardPlayType();
    }

    public boolean isEndcardShown() {
        return endcardShown;
    }

    /**
     * 0 without reward info, matching RewardInfo's own default.
     */
    public int getRewardType() {
        return null == rewardInfo ? 0 : rewardInfo.getRewardType();
    }

    /**
     * Turns both a missing and an empty level_reward_time array into null, so callers need only
     * one null check.
     */
    public JSONArray getLevelRewardTime() {
        JSONArray levelRewardTimeJsonArray = rewardInfo != null ? rewardInfo.getLevelRewardTime() : null;
        return JsonArrayUtil.isEmpty(levelRewardTimeJsonArray) ? null : levelRewardTimeJsonArray;
    }

    /**
     * The button is hidden only when hide_quit_button is exactly 1: {"hide_quit_button":1} gives
     * false, while empty or unparseable info gives true.
     */
    public boolean isQuitButtonShown() {
        if (!TextUtils.isEmpty(endcardInfo)) {
            try {
                JSONObject endcardInfoJObject = new JSONObject(endcardInfo);
                return endcardInfoJObject.optInt("hide_quit_button") != 1;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    @Override
    public int getInnerAdShowType() {
        return innerAdShowType;
    }

    /**
     * Endcard route: base ad info plus non-empty cl, video url, endcard, endcard info, trace id
     * and ad id, as DataUtil judges emptiness.
     */
    public boolean isEndcardDataValid() {
        return getAdInfo() != null &&
                DataUtil.isNotEmpty(getCl()) && DataUtil.isNotEmpty(getVideoUrl()) &&
                DataUtil.isNotEmpty(endcard) && DataUtil.isNotEmpty(endcardInfo) &&
                DataUtil.isNotEmpty(getTraceId()) && DataUtil.isNotEmpty(getAdId());
    }

    /**
     * mqq landing route: like the endcard route but needs mqq_landing_page in place of the video
     * and endcard data.
     */
    public boolean isMqqLandingDataValid() {
        return getAdInfo() != null && DataUtil.isNotEmpty(getCl()) &&
                DataUtil.isNotEmpty(mqqLandingPage) && DataUtil.isNotEmpty(getTraceId()) && DataUtil.isNotEmpty(getAdId());
    }

    /**
     * Hippy route: needs a first ad url, which getFirstAdUrl may take from the ad url list.
     */
    public boolean isHippyDataValid(){
        return getAdInfo() != null && DataUtil.isNotEmpty(getCl()) &&
                DataUtil.isNotEmpty(getFirstAdUrl()) && DataUtil.isNotEmpty(getTraceId()) && DataUtil.isNotEmpty(getAdId());
    }

    /**
     * Valid as soon as any one of the three routes has its data; isValid is the same check.
     */
    public boolean isDataValid(){
        return isEndcardDataValid() || isMqqLandingDataValid() || isHippyDataValid();
    }

    /**
     * The null check comes first so isValid is never called on null; also requires render type 0
     * or 2.
     */
    public boolean isHippyInfoValid(){
        return hippyInfo != null && hippyInfo.isValid() && isNativeRenderType();
    }

    @Override
    public String getFirstAdUrl() {
        // Uses the base value when non-empty; otherwise tries the first element of getAdUrlList,
        // and if the list is empty or that element cannot be read, returns the base value, empty
        // or null.
        String firstAdUrl = super.getFirstAdUrl();
        if (TextUtils.isEmpty(firstAdUrl)) {
            if (ListUtil.isEmpty(getAdUrlList())) {
                return firstAdUrl;
            } else {
                try {
                    // A non-String element throws ClassCastException, which the catch below logs.
                    return (String) getAdUrlList().get(0);
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                    return firstAdUrl;
                }
            }
        }

        return firstAdUrl;
    }

    public void setRewardFinished(boolean rewardFinished) {
        this.rewardFinished = rewardFinished;
    }

    public void setCloseCountdown(int closeCountdown) {
        this.closeCountdown = closeCountdown;
    }

    /**
     * Does nothing for an empty object, so every field keeps its prior value. Otherwise each
     * listed key is read, with absent int keys becoming 0 and absent strings becoming empty
     * through org.json's opt methods; reward_info and hippy_info are delegated so their own
     * defaults apply.
     */
    public void parseFromJson(JSONObject json) {
        if (JsonUtil.isNotEmpty(json)) {
            videoDuration = json.optInt("video_duration");
            cardShowTime = json.optInt("card_show_time");
            endcard = json.optString("endcard");
            endcardInfo = json.optString("endcard_info");
            bottomCardUrl = json.optString("bottom_card_url");
            endcardDirection = json.optInt("endcard_direction");
            edid = json.optString("edid");
            videoTrackingUrl = json.optString("video_tracking_url");
            picWidth = json.optInt("pic_width");
            picHeight = json.optInt("pic_height");
            innerAdShowType = json.optInt("inner_adshowtype");
            mqqLandingPage = json.optString("mqq_landing_page");
            landingPageOri = json.optInt("landingpage_ori");
            ecpmLevel = json.optString("ecpm_level");
            // Default 1 keeps preload on unless the server sends another value.
            endcardPreload = json.optInt("endcard_preload", 1) == 1;
            advertiserId = json.optInt("advertiser_id");
            adFirstCategory = json.optInt("ad_first_category");
            // Null when reward_info is absent or empty.
            rewardInfo = RewardInfo.parseFromJson(json.optJSONObject("reward_info"));
            rdReportUrl = json.optString("rd_report_url");
            playDuration = json.optInt("play_duration");// 单位：秒
            parseHippyInfo(json);
        }
    }

    /**
     * Lets AdModel handle the template first, then reads the nested dynamic_template_info object
     * and replaces templateInfo with a new TemplateInfo built from it.
     */
    @Override
    public void parseDynamicTemplate(JSONObject json) {
        super.parseDynamicTemplate(json);
        json = JsonUtil.optJSONObject(json, "dynamic_template_info");
        templateInfo = new TemplateInfo(json);
    }

    public void setEndcardShown(boolean endcardShown) {
        this.endcardShown = endcardShown;
    }

    // Accessors the callers use.

    public String getTemplateId() {
        return templateId;
    }

    public boolean isEndCardPreload() {
        return endcardPreload;
    }

    /**
     * Set by callers through setIndex; 0 until then.
     */
    private int index;

    /**
     * Dynamic render data of the ad (dynamic_template_info): module name of the page and the
     * engine it needs (1 light engine, 0/2 hippy). Null when the ad carries none.
     */
    public static class RenderInfo {
        public final String moduleName;
        public final int renderEngineType;

        RenderInfo(JSONObject o) {
            moduleName = JsonUtil.optString(o, "module_name");
            renderEngineType = JsonUtil.optInt(o, "render_engine_type", 0);
        }
    }

    /**
     * Builds a new RenderInfo from the raw ad JSON on each call rather than reusing templateInfo.
     */
    public RenderInfo getRenderInfo() {
        JSONObject o = getJson().optJSONObject("dynamic_template_info");
        return JsonUtil.isNotEmpty(o) ? new RenderInfo(o) : null;
    }

    public JSONObject getJson() {
        return getAdJson();
    }

    /** Position of the ad in the list it was loaded with. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Rendered by the light (web) engine. */
    public boolean isLgtRender() {
        // Reads render_engine_type from the raw JSON, not from TemplateInfo.
        RenderInfo info = getRenderInfo();
        return info != null && info.renderEngineType == 1;
    }

    /** Rendered by hippy: valid hippy data, or a hippy module with a template. */
    public boolean isHippyRender() {
        return canUseHippy();
    }

    /**
     * Example: an ad passing canUseHippy whose raw render type is 1 is a frontend ad, not a native
     * one.
     */
    public boolean isNativeDynamicAd() {
        return isHippyRender() && !isLgtRender();
    }

    public boolean isFrontendDynamicAd() {
        return isLgtRender();
    }

    public boolean isDynamicAd() {
        return isNativeDynamicAd() || isFrontendDynamicAd();
    }

    /** 1 frontend (light engine) dynamic ad, 2 native (hippy) dynamic ad, 0 no dynamic ad. */
    public int getDynamicType() {
        // Frontend is tested first; since isNativeDynamicAd already excludes light-engine ads, an
        // ad matches at most one non-zero value.
        if (isFrontendDynamicAd()) {
            return 1;
        }
        return isNativeDynamicAd() ? 2 : 0;
    }

    public boolean isDynamicRenderDisabled() {
        return getJson().optInt("disable_dynamic_render") == 1;
    }

    public boolean isVideoAd() {
        return !TextUtils.isEmpty(getVideoUrl());
    }

    public boolean isDynamicVideo() {
        return isDynamicAd() && isVideoAd();
    }

    public boolean isVideoCeiling() {
        return getJson().optInt("video_ceiling") == 1;
    }

    /**
     * Native page type of the ad: reward_ad_type when sent, else 1 (video) for an ad with a
     * video, 3 (picture) for one with an image, 2 (web page) otherwise.
     */
    public int getRewardAdType() {
        // Non-positive values, including 0 for an absent key, fall through to the media-based
        // choice.
        int type = getJson().optInt("reward_ad_type");
        if (type > 0) {
            return type;
        }
        if (isVideoAd()) {
            return 1;
        }
        return TextUtils.isEmpty(getImageUrl()) ? 2 : 3;
    }

    /** Page the reward browser opens: the reward browser url, else the click url. */
    public String getUrl() {
        String url = getRewardBrowserUrl();
        // An empty reward browser url, or no reward info at all, falls back to the click url.
        return TextUtils.isEmpty(url) ? getClickUrl() : url;
    }

    public String getReportUrl() {
        return getExposureUrl();
    }

    public String getReportPosId() {
        return getPosId();
    }

    public int getReportAdType() {
        return getRewardAdType();
    }

    /** Seconds a loaded ad stays showable: expire_seconds, else the reward info's preload expiry. */
    public int getExpireSeconds() {
        // Example: expire_seconds absent and preload_ad_expire_time_sec -1 gives max(-1, 0) = 0;
        // expire_seconds 600 wins over any preload value.
        int seconds = getJson().optInt("expire_seconds");
        return seconds > 0 ? seconds : Math.max(getPreloadAdExpireTime(), 0);
    }

    /** -1 when the server sent none. */
    public int getNetworkSelectOrderTimeout() {
        return getJson().optInt("network_select_order_timeout", -1);
    }

    public String getEndCardImageUrl() {
        return getJson().optString("endcard_image_url");
    }

    public boolean isSupportDownloadingWithPlay() {
        return getJson().optInt("downloading_with_play") == 1;
    }

    /** Part of the video fetched before play when it streams while downloading (0..1). */
    public double getDownloadRate() {
        // Defaults to 1.0 when download_rate is absent; the value is not clamped to 0..1 here.
        return getJson().optDouble("download_rate", 1.0D);
    }

    public String getVideoInfo() {
        return getVideoUrl();
    }

    public boolean isRewardWall() {
        return getJson().optInt("reward_wall") == 1;
    }

    public boolean isValid() {
        return isDataValid();
    }

    /** The host hears onADShow only when the page has really shown the ad. */
    public boolean isShowCallbackDeferred() {
        return getJson().optInt("defer_show_callback") == 1;
    }

    /**
     * volatile makes a write on one thread visible to reads on another; in this class the two
     * flags only ever go from false to true.
     */
    private volatile boolean exposed;
    private volatile boolean exposeReported;
    /**
     * 0 until recordExposeTime runs, then wall-clock milliseconds from System.currentTimeMillis.
     */
    private volatile long exposeTime;

    /** Extra reward activity of the ad (extra_reward_config): what the user can win on top. */
    public static class ExtraRewardConfig {
        /**
         * Keeps the reference it is given, so each getter reads the ad's JSON at call time; absent
         * keys give 0 or an empty string.
         */
        private final JSONObject json;

        ExtraRewardConfig(JSONObject json) {
            this.json = json;
        }

        public int getActivityType() {
            return json.optInt("activity_type");
        }

        public String getActivityId() {
            return json.optString("activity_id");
        }

        public String getRewardName() {
            return json.optString("reward_name");
        }

        public String getRewardAmount() {
            return json.optString("reward_amount");
        }

        public String getRewardIconUrl() {
            return json.optString("reward_icon_url");
        }

        public String getRewardDesc() {
            return json.optString("reward_desc");
        }
    }

    /** Urls the page reports its tracking to (tracking_info). */
    public static class TrackingInfo {
        private final JSONObject json;

        TrackingInfo(JSONObject json) {
            this.json = json;
        }

        public String getExposureTrackUrl() {
            return json.optString("exposure_track_url");
        }

        public String getReportUrl() {
            return json.optString("report_url");
        }
    }

    /** Null when the ad has no extra reward activity. */
    public ExtraRewardConfig getExtraRewardConfig() {
        // Builds a new wrapper over the nested object on each call; an empty object counts as
        // absent.
        JSONObject o = getJson().optJSONObject("extra_reward_config");
        return JsonUtil.isNotEmpty(o) ? new ExtraRewardConfig(o) : null;
    }

    /** How the video-ceiling page shows the landing page (video_ceiling_config). */
    public static class CeilingConfig {
        private final JSONObject json;

        CeilingConfig(JSONObject json) {
            this.json = json;
        }

        /** Seconds the landing page waits below the screen before it comes up under the video. */
        public int getShowDelaySeconds() {
            // Example: show_delay_seconds -3, or an absent key, gives 0.
            return Math.max(0, json.optInt("show_delay_seconds"));
        }
    }

    /** Null when the ad has no ceiling page settings. */
    public CeilingConfig getCeilingConfig() {
        JSONObject o = getJson().optJSONObject("video_ceiling_config");
        return JsonUtil.isNotEmpty(o) ? new CeilingConfig(o) : null;
    }

    /** Whether the ceiling page floats the video in a small card while the landing page covers it. */
    public boolean hasFloatingCard() {
        return getJson().optInt("floating_card") == 1;
    }

    public TrackingInfo getTrackingInfo() {
        JSONObject o = getJson().optJSONObject("tracking_info");
        return JsonUtil.isNotEmpty(o) ? new TrackingInfo(o) : null;
    }

    /** The video plays from the network while it downloads (not from a finished cache file). */
    public boolean isOnlineVideo() {
        // True only for a video ad whose downloading_with_play is 1.
        return isVideoAd() && isSupportDownloadingWithPlay();
    }

    public double getPartialDownloadRate() {
        return getDownloadRate();
    }

    /** Seconds of viewing that earn the reward; -1 when the ad does not say. */
    public int getRewardEffectiveTime() {
        return getRewardTime();
    }

    public int getRewardTimeMs() {
        int t = getRewardTime();
        // Keeps -1 as the unknown marker instead of scaling it; 15 becomes 15000.
        return t < 0 ? -1 : t * 1000;
    }

    public boolean hasGradientReward() {
        return hasLevelRewardTime();
    }

    public JSONArray getGradientRewardLevels() {
        return getLevelRewardTime();
    }

    public String getEffectiveExposureUrl() {
        return getJson().optString("effective_exposure_url");
    }

    /** The exposure url (apurl) and any further exposure_urls of the ad. */
    public java.util.List<String> getExposureUrls() {
        // The main exposure url comes first, then exposure_urls entries in order, skipping empty
        // ones and duplicates: apurl A with exposure_urls [A, B, ""] gives [A, B].
        java.util.List<String> urls = new java.util.ArrayList<>();
        if (!TextUtils.isEmpty(getExposureUrl())) {
            urls.add(getExposureUrl());
        }
        JSONArray more = getJson().optJSONArray("exposure_urls");
        for (int i = 0; more != null && i < more.length(); i++) {
            String u = more.optString(i);
            if (!TextUtils.isEmpty(u) && !urls.contains(u)) {
                urls.add(u);
            }
        }
        return urls;
    }

    public String getVideoViewReportUrl() {
        return getJson().optString("video_view_report_url");
    }

    public String getVideoReportUrl() {
        return getVideoTrackingUrl();
    }

    public void markExposed() {
        exposed = true;
    }

    public void setExposed() {
        markExposed();
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposeReported() {
        exposeReported = true;
    }

    public boolean isExposeReported() {
        return exposeReported;
    }

    public void recordExposeTime() {
        exposeTime = System.currentTimeMillis();
    }

    public long getExposeTime() {
        return exposeTime;
    }

    /** Milliseconds the ad plays (video_duration is in seconds). */
    public int getDuration() {
        // Example: video_duration 15 gives 15000; no parsed value gives 0.
        return getVideoDuration() * 1000;
    }

    public String getEndCardUrl() {
        return getEndcard();
    }

    public String getEndcardUrl() {
        return getEndcard();
    }

    /** Page of the web layer in the bottom card. */
    public String getWebLayerUrl() {
        return getBottomCardUrl();
    }

    /** Seconds into the video when the bottom card shows. */
    public int getBottomCardShowTime() {
        return getCardShowTime();
    }

    public int getVideoWidth() {
        // Falls back to pic_width when video_width is absent; getVideoHeight does the same with
        // pic_height.
        return getJson().optInt("video_width", getPicWidth());
    }

    public int getVideoHeight() {
        return getJson().optInt("video_height", getPicHeight());
    }

    /** 1 landscape, 2 portrait, by the media's size (0 when unknown). */
    public int getOrientation() {
        // Example: 1280x720 gives 1, 720x1280 gives 2; a square size also gives 2, since only w >
        // h counts as landscape.
        int w = getVideoWidth();
        int h = getVideoHeight();
        if (w <= 0 || h <= 0) {
            return 0;
        }
        return w > h ? 1 : 2;
    }

    public boolean isLandscape() {
        return getOrientation() == 1;
    }

    public boolean isPortrait() {
        return getOrientation() == 2;
    }

    public boolean isPicAd() {
        return !isVideoAd() && !TextUtils.isEmpty(getImageUrl());
    }

    /** 1 video, 2 picture, 0 other. */
    public int getVideoType() {
        if (isVideoAd()) {
            return 1;
        }
        return isPicAd() ? 2 : 0;
    }

    public int getCreativeType() {
        return getJson().optInt("creative_type");
    }

    /** What closing the page does (close_action / exit_action from the server; 0 default). */
    public int getCloseAction() {
        return getJson().optInt("close_action");
    }

    public int getExitAction() {
        // Without exit_action the close_action value is used, which is itself 0 when absent.
        return getJson().optInt("exit_action", getCloseAction());
    }

    public int getActionType() {
        return getJson().optInt("action_type");
    }

    public String getRewardRule() {
        return getJson().optString("reward_rule");
    }

    public JSONObject getDynamicAdJson() {
        return getJson();
    }

    public com.qq.e.comm.plugin.base.ad.model.AppInfo getAppInfo() {
        return com.qq.e.comm.plugin.util.PackageInfoUtil.getAppInfo(getJson());
    }

    /** Key the dynamic page stores this ad under: cl and trace id. */
    public String getAdKey() {
        // Plain concatenation, so cl "abc" and trace id "t1" give "abc_t1", and a null part
        // appears as the text null.
        return getCl() + "_" + getTraceId();
    }

    public String getViewId() {
        return getJson().optString("view_id");
    }

    public boolean canUseCustomDialogStyle() {
        return isSupportCustomRetentionDialog();
    }

    public boolean isRewardedCloseDialogEnabled() {
        return isShowGotRewardDialog();
    }

    /**
     * isUnrewardedDirectExit and isUnrewardedDirectClose both read the same
     * disable_dialog_before_reward flag.
     */
    public boolean isUnrewardedDirectExit() {
        return isDisableDialogBeforeReward();
    }

    public boolean isUnrewardedDirectClose() {
        return isDisableDialogBeforeReward();
    }

    public boolean isShowOneMoreBtnRewarded() {
        return isNeedOneMoreBtnRewarded();
    }

    public boolean isShowOneMoreBtnUnreward() {
        return isNeedOneMoreBtnUnrewarded();
    }

    public boolean hasCloseButton() {
        return isQuitButtonShown();
    }

    public boolean isOnlyButtonClickable() {
        return getJson().optInt("only_button_clickable") == 1;
    }

    public boolean shouldClickOnLoad() {
        return getJson().optInt("click_on_load") == 1;
    }

    public boolean isMultiAdFetch() {
        return getJson().optInt("multi_ad_fetch") == 1;
    }

    /** Whether the whole video file is already in the video cache. */
    public boolean isVideoCached() {
        // Checks only that the url's cache file exists and has non-zero length.
        String url = getVideoUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        java.io.File file = CacheFileUtil.getVideoFile(url);
        return file != null && file.exists() && file.length() > 0;
    }

    /** Player settings the server sends with the ad ("play_config"), null when absent. */
    public JSONObject getPlayConfig() {
        return getJson().optJSONObject("play_config");
    }

    /** Layout style of the play page ("layout_style", 0 default). */
    public int getLayoutStyle() {
        return getJson().optInt("layout_style", 0);
    }

    /** 2 for a landscape video (wider than high), 1 otherwise, 0 when the size is unknown. */
    public int getVideoOrientation() {
        // Numbering is the reverse of getOrientation: 1280x720 gives 2 here but 1 there.
        int w = getVideoWidth();
        int h = getVideoHeight();
        if (w <= 0 || h <= 0) {
            return 0;
        }
        return w > h ? 2 : 1;
    }

    /** The video report info of the ad ("video_report_info": its "report_url" and fields), null when absent. */
    public JSONObject getVideoReportInfo() {
        return getJson().optJSONObject("video_report_info");
    }

    /** Layout settings of the picture ad's play page ("layout_config"), null when absent. */
    public JSONObject getLayoutConfig() {
        return getJson().optJSONObject("layout_config");
    }

    /** Whether the picture of a picture ad is already in the SDK's file cache. */
    public boolean isImageReady() {
        String url = getImageUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Looks the picture up with CacheFileUtil.getCachedFile, not the video lookup that
        // isVideoCached uses.
        java.io.File file = CacheFileUtil.getCachedFile(url);
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * Failure flags set by the page; volatile for cross-thread visibility like the exposure
     * fields.
     */
    private volatile boolean showFailed;
    private volatile boolean renderFailed;

    /** The ad's extra reward activity as the ad gives it ("extra_reward_config"), null when absent. */
    public JSONObject getExtraRewardInfo() {
        return getJson().optJSONObject("extra_reward_config");
    }

    /** The page could not show this ad. */
    public boolean isShowFailed() {
        return showFailed;
    }

    public void setShowFailed(boolean showFailed) {
        this.showFailed = showFailed;
    }

    /** The dynamic engine could not render this ad. */
    public boolean isRenderFailed() {
        return renderFailed;
    }

    public void setRenderFailed(boolean renderFailed) {
        this.renderFailed = renderFailed;
    }
}
