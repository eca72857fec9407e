package com.qq.e.comm.plugin.tangramrewardvideo.model;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.util.DataUtil;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward video ad model. Base fields come from AdModel.initFromJson, the reward-specific ones from
 * parseFromJson, and templateInfo only from parseDynamicTemplate.
 */
public class RewardAdData extends AdModel {
    private int videoDuration;
    private int cardShowTime;
    private String endcard;
    private String endcardInfo;
    private String bottomCardUrl;
    private String edid;
    private String videoTrackingUrl;
    private int picWidth;
    private int picHeight;
    private int innerAdShowType;
    private int landingPageOri;
    private String ecpmLevel;
    private boolean endcardPreload;
    private int advertiserId;
    private int adFirstCategory;
    private int endcardDirection;
    private String rdReportUrl;
    private String mqqLandingPage;
    private int playDuration;
    private HippyInfo hippyInfo;
    private RewardInfo rewardInfo;
    private int closeCountdown;

    /**
     * Playback state set through the setters; these two are never read from JSON.
     */
    private boolean endcardShown = false;
    private boolean rewardFinished = false;
    private TemplateInfo templateInfo;

    /**
     * Built from dynamic_template_info. A missing render_engine_type gives 0, which
     * isNativeRenderType() counts as native.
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
     * Parsed from hippy_info. The ad's hippyInfo stays null when that object is missing or empty.
     */
    public static class HippyInfo {
        public String hippyModuleId;
        public int hippyType = 0;
        public String hippyTemplateId;

        /**
         * All three parts are required: a non-zero type and both ids non-empty.
         */
        public boolean isValid(){
            return hippyType != 0 && !TextUtils.isEmpty(hippyModuleId) && !TextUtils.isEmpty(hippyTemplateId);
        }
    }

    /**
     * Every exception during parsing is caught and printed. A malformed string therefore gives an
     * object with default fields instead of an error, and only the validity checks below reveal
     * it.
     */
    public RewardAdData(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            super.initFromJson(jSONObject);
            parseFromJson(jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only NullPointerException is caught here, so other runtime exceptions from parsing reach the
     * caller.
     */
    public RewardAdData(JSONObject jSONObject) {
        try {
            super.initFromJson(jSONObject);
            parseFromJson(jSONObject);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both 0 and 2 count as native. A missing TemplateInfo also reports 0, so an ad without
     * template data is treated as native.
     */
    private boolean isNativeRenderType(){
        final int renderType = getRenderEngineType();
        return renderType == 2 || renderType == 0;
    }

    /**
     * Only 1 counts as web, so this and isNativeRenderType() never both hold.
     */
    private boolean isWebRenderType(){
        final int renderType = getRenderEngineType();
        return renderType == 1;
    }

    private void parseHippyInfo(JSONObject jSONObject){
        if(!JsonUtil.isNotEmpty(jSONObject)){
            return;
        }
        JSONObject hippyInfoJsonObj = JsonUtil.optJSONObject(jSONObject, "hippy_info");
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
     * Takes the module id from hippy_info but the template id from TemplateInfo. It does not look
     * at hippyType or hippyTemplateId, and it needs web render type 1.
     */
    public boolean isHippyEnabled(){
        String moduleId = hippyInfo != null && !TextUtils.isEmpty(hippyInfo.hippyModuleId)
                ? hippyInfo.hippyModuleId : "";
        String templateId = getTemplateInfo() != null ? getTemplateInfo().getTemplateId() : "";
        return !TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(templateId) && isWebRenderType();
    }

    /**
     * The two branches need opposite render types (native 0/2 versus web 1), so at most one of
     * them is true for a given ad.
     */
    public boolean canUseHippy(){
        return isHippyInfoValid() || isHippyEnabled();
    }

    /**
     * Gives 0 until parseDynamicTemplate has set templateInfo.
     */
    public int getRenderEngineType(){
        TemplateInfo templateInfo = getTemplateInfo();
        if(templateInfo == null){
            return 0;
        }

        return templateInfo.getRenderEngineType();
    }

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
     * When the quit button is hidden, showClose=1 is appended and the result is stored back into
     * endcard, not just returned. Later calls start from the rewritten URL.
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
     * Needs reward type 3 and a non-empty level_reward_time; getLevelRewardTime() maps an empty
     * array to null.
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

    public boolean isLandingClickTypeOne() {
        if (null == rewardInfo) {
            return false;
        }
        return rewardInfo.getOpenLandingPageClickType() == 1;
    }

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
     * play_duration is in seconds; for example, 15 becomes 15000.
     */
    public int getPlayDurationMs() {
        return playDuration * 1000;
    }

    /**
     * -1 means no reward_info was sent; getRewardType() uses 0 for the same case.
     */
    public int getRewardTime() {
        return null == rewardInfo ? -1 : rewardInfo.getRewardTime();
    }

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
     * False without reward_info, but true when reward_info omits bottomcard_click_mode, because
     * RewardInfo defaults that key to 1.
     */
    public boolean isBottomcardClickModeOne() {
        if (null == rewardInfo) {
            return false;
        }
        return rewardInfo.getBottomcardClickMode() == 1;
    }

    /**
     * Likewise, a missing endcard_click_mode inside reward_info defaults to 1 and makes this true.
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

    public int getRewardType() {
        return null == rewardInfo ? 0 : rewardInfo.getRewardType();
    }

    /**
     * An empty array comes back as null, so callers need only a null check.
     */
    public JSONArray getLevelRewardTime() {
        JSONArray levelRewardTimeJsonArray = rewardInfo != null ? rewardInfo.getLevelRewardTime() : null;
        return JsonArrayUtil.isEmpty(levelRewardTimeJsonArray) ? null : levelRewardTimeJsonArray;
    }

    /**
     * The quit button is shown unless endcard_info parses to an object whose hide_quit_button is
     * 1. An empty or unparsable endcard_info counts as shown.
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
     * The three validity paths share ad info, cl, trace id and ad id. Each one adds what its own
     * display needs: here the video URL, endcard and endcard_info.
     */
    public boolean isEndcardDataValid() {
        return getAdInfo() != null &&
                DataUtil.isNotEmpty(getCl()) && DataUtil.isNotEmpty(getVideoUrl()) &&
                DataUtil.isNotEmpty(endcard) && DataUtil.isNotEmpty(endcardInfo) &&
                DataUtil.isNotEmpty(getTraceId()) && DataUtil.isNotEmpty(getAdId());
    }

    public boolean isMqqLandingDataValid() {
        return getAdInfo() != null && DataUtil.isNotEmpty(getCl()) &&
                DataUtil.isNotEmpty(mqqLandingPage) && DataUtil.isNotEmpty(getTraceId()) && DataUtil.isNotEmpty(getAdId());
    }

    /**
     * The ad URL may come from the URL list through the getFirstAdUrl() override.
     */
    public boolean isHippyDataValid(){
        return getAdInfo() != null && DataUtil.isNotEmpty(getCl()) &&
                DataUtil.isNotEmpty(getFirstAdUrl()) && DataUtil.isNotEmpty(getTraceId()) && DataUtil.isNotEmpty(getAdId());
    }

    /**
     * One complete path is enough for the ad to count as valid.
     */
    public boolean isDataValid(){
        return isEndcardDataValid() || isMqqLandingDataValid() || isHippyDataValid();
    }

    /**
     * Needs native render type (0 or 2), unlike isHippyEnabled(), which needs web type 1.
     */
    public boolean isHippyInfoValid(){
        return hippyInfo != null && hippyInfo.isValid() && isNativeRenderType();
    }

    /**
     * When the base value is empty, falls back to the first entry of the ad URL list. If that
     * entry cannot be read as a String, the error is logged and the empty base value is returned.
     */
    @Override
    public String getFirstAdUrl() {
        String firstAdUrl = super.getFirstAdUrl();
        if (TextUtils.isEmpty(firstAdUrl)) {
            if (ListUtil.isEmpty(getAdUrlList())) {
                return firstAdUrl;
            } else {
                try {
                    return (String) getAdUrlList().get(0);
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                    return firstAdUrl;
                }
            }
        }

        return firstAdUrl;
    }

    public void setRewardFinished(boolean z) {
        rewardFinished = z;
    }

    public void setCloseCountdown(int i) {
        closeCountdown = i;
    }

    /**
     * Null or empty input leaves every field untouched. Absent string keys read as "" through
     * optString rather than null.
     */
    public void parseFromJson(JSONObject jSONObject) {
        if (JsonUtil.isNotEmpty(jSONObject)) {
            videoDuration = jSONObject.optInt("video_duration");
            cardShowTime = jSONObject.optInt("card_show_time");
            endcard = jSONObject.optString("endcard");
            endcardInfo = jSONObject.optString("endcard_info");
            bottomCardUrl = jSONObject.optString("bottom_card_url");
            endcardDirection = jSONObject.optInt("endcard_direction");
            edid = jSONObject.optString("edid");
            videoTrackingUrl = jSONObject.optString("video_tracking_url");
            picWidth = jSONObject.optInt("pic_width");
            picHeight = jSONObject.optInt("pic_height");
            innerAdShowType = jSONObject.optInt("inner_adshowtype");
            mqqLandingPage = jSONObject.optString("mqq_landing_page");
            landingPageOri = jSONObject.optInt("landingpage_ori");
            ecpmLevel = jSONObject.optString("ecpm_level");
            // An absent endcard_preload defaults to 1, so preloading is on unless another value is
            // sent.
            endcardPreload = jSONObject.optInt("endcard_preload", 1) == 1;
            advertiserId = jSONObject.optInt("advertiser_id");
            adFirstCategory = jSONObject.optInt("ad_first_category");
            // Null when reward_info is missing or empty; the delegating getters above then return
            // their fallbacks.
            rewardInfo = RewardInfo.parseFromJson(jSONObject.optJSONObject("reward_info"));
            rdReportUrl = jSONObject.optString("rd_report_url");
            playDuration = jSONObject.optInt("play_duration");// 单位：秒
            // When hippy_info is missing, hippyInfo is left as it was.
            parseHippyInfo(jSONObject);
        }
    }

    /**
     * The base class sees the whole object first. Only the dynamic_template_info sub-object feeds
     * TemplateInfo, which is replaced on every call.
     */
    @Override
    public void parseDynamicTemplate(JSONObject jSONObject) {
        super.parseDynamicTemplate(jSONObject);
        jSONObject = JsonUtil.optJSONObject(jSONObject, "dynamic_template_info");
        templateInfo = new TemplateInfo(jSONObject);
    }

    public void setEndcardShown(boolean z) {
        endcardShown = z;
    }

    // Accessors the callers use.

    public String getTemplateId() {
        return templateId;
    }

    public boolean isEndCardPreload() {
        return endcardPreload;
    }
}
