package com.qq.e.comm.plugin.base.ad.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * What an ad load asks the ad server for: placement, how many ads, request mode, experiment type,
 * ad type and content categories. toJson gives the request body fields.
 */
public class AdRequestModel {
    private String posId;
    private int requestMode;
    private int adCount = 1;
    private int expType;
    private int adType;
    private List<String> categories;
    private int appCategory;
    private boolean preload;
    private int requestCount;
    private int osType;
    private int maxAdCount;
    private int preloadCount;
    private int pageIndex;
    private int adStyle;
    private String templateType;
    private final List<String> templateTypes = new java.util.ArrayList<>();
    private JSONArray historyAds;
    private int flowSourceId;
    private String flowSourceIdStr;
    private com.qq.e.comm.constants.LoginType loginType;
    private String loginAppId;
    private String loginOpenid;
    private String uin;
    private java.util.Map<String, ?> passThroughInfo;
    private String uid;
    private String[] experimentId;
    private int experimentType;
    private int userType;
    private int reqSource;
    private String mediaSource;
    private int[] userTypeList;
    private String rootPassThrough;
    private String strSourceFrom;
    private JSONObject userStatusInfo;
    private JSONArray posContext;
    private JSONObject iaaInfo;
    private JSONObject rewardRequestInfo;
    private JSONObject extInfo;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getRequestMode() {
        return requestMode;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getExpType() {
        return expType;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("posid", posId);
        o.put("req_mode", requestMode);
        o.put("count", adCount);
        o.put("exp_type", expType);
        o.put("ad_type", adType);
        if (categories != null && !categories.isEmpty()) {
            o.put("categories", new JSONArray(categories));
        }
        putRewardFields(o);
        return o;
    }

    public void setAppCategory(int appCategory) { this.appCategory = appCategory; }
    public void setPreload(boolean preload) { this.preload = preload; }
    public boolean isPreload() { return preload; }
    public void setRequestCount(int requestCount) { this.requestCount = requestCount; }
    public void setOsType(int osType) { this.osType = osType; }
    public void setMaxAdCount(int maxAdCount) { this.maxAdCount = maxAdCount; }
    public void setPreloadCount(int preloadCount) { this.preloadCount = preloadCount; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public void setAdStyle(int adStyle) { this.adStyle = adStyle; }
    public void setTemplateType(String templateType) { this.templateType = templateType; }

    /** Adds a template type the answer may use; a type already listed is not added twice. */
    public void addTemplateType(String type) {
        if (type != null && !templateTypes.contains(type)) {
            templateTypes.add(type);
        }
    }

    public List<String> getTemplateTypes() { return templateTypes; }
    public void setHistoryAds(JSONArray historyAds) { this.historyAds = historyAds; }
    public void setFlowSourceId(int flowSourceId) { this.flowSourceId = flowSourceId; }
    public void setFlowSourceIdStr(String flowSourceIdStr) { this.flowSourceIdStr = flowSourceIdStr; }
    public void setLoginType(com.qq.e.comm.constants.LoginType loginType) { this.loginType = loginType; }
    public void setLoginAppId(String loginAppId) { this.loginAppId = loginAppId; }
    public void setLoginOpenid(String loginOpenid) { this.loginOpenid = loginOpenid; }
    public void setUin(String uin) { this.uin = uin; }
    public void setPassThroughInfo(java.util.Map<String, ?> passThroughInfo) { this.passThroughInfo = passThroughInfo; }
    public void setUid(String uid) { this.uid = uid; }
    public void setExperimentId(String[] experimentId) { this.experimentId = experimentId; }
    public void setExperimentType(int experimentType) { this.experimentType = experimentType; }
    public void setUserType(int userType) { this.userType = userType; }
    public void setReqSource(int reqSource) { this.reqSource = reqSource; }
    public void setMediaSource(String mediaSource) { this.mediaSource = mediaSource; }
    public void setUserTypeList(int[] userTypeList) { this.userTypeList = userTypeList; }
    public void setRootPassThrough(String rootPassThrough) { this.rootPassThrough = rootPassThrough; }
    public void setStrSourceFrom(String strSourceFrom) { this.strSourceFrom = strSourceFrom; }
    public void setUserStatusInfo(JSONObject userStatusInfo) { this.userStatusInfo = userStatusInfo; }
    public void setPosContext(JSONArray posContext) { this.posContext = posContext; }
    public void setIaaInfo(JSONObject iaaInfo) { this.iaaInfo = iaaInfo; }
    public void setRewardRequestInfo(JSONObject rewardRequestInfo) { this.rewardRequestInfo = rewardRequestInfo; }
    public void setExtInfo(JSONObject extInfo) { this.extInfo = extInfo; }

    /** The reward-request fields that are set (unset ones are left out of the body). */
    private void putRewardFields(JSONObject o) throws JSONException {
        if (appCategory != 0) o.put("app_category", appCategory);
        if (preload) o.put("preload", 1);
        if (requestCount != 0) o.put("req_count", requestCount);
        if (osType != 0) o.put("os_type", osType);
        if (maxAdCount != 0) o.put("max_count", maxAdCount);
        if (preloadCount != 0) o.put("preload_count", preloadCount);
        if (pageIndex != 0) o.put("page_index", pageIndex);
        if (adStyle != 0) o.put("ad_style", adStyle);
        if (templateType != null) o.put("template_type", templateType);
        if (!templateTypes.isEmpty()) o.put("template_types", new JSONArray(templateTypes));
        if (historyAds != null) o.put("history_ads", historyAds);
        if (flowSourceId != 0) o.put("flow_source_id", flowSourceId);
        if (flowSourceIdStr != null) o.put("flow_source_id_str", flowSourceIdStr);
        if (loginType != null) o.put("login_type", loginType.name());
        if (loginAppId != null) o.put("login_appid", loginAppId);
        if (loginOpenid != null) o.put("login_openid", loginOpenid);
        if (uin != null) o.put("uin", uin);
        if (passThroughInfo != null) o.put("passthrough_info", new JSONObject(passThroughInfo));
        if (uid != null) o.put("uid", uid);
        if (experimentId != null) o.put("exp_id", new JSONArray(java.util.Arrays.asList(experimentId)));
        if (experimentType != 0) o.put("exp_type", experimentType);
        if (userType != 0) o.put("user_type", userType);
        if (reqSource != 0) o.put("req_source", reqSource);
        if (mediaSource != null) o.put("media_source", mediaSource);
        if (userTypeList != null) {
            JSONArray a = new JSONArray();
            for (int t : userTypeList) a.put(t);
            o.put("user_type_list", a);
        }
        if (rootPassThrough != null) o.put("root_passthrough", rootPassThrough);
        if (strSourceFrom != null) o.put("str_source_from", strSourceFrom);
        if (userStatusInfo != null) o.put("user_status_info", userStatusInfo);
        if (posContext != null) o.put("pos_context", posContext);
        if (iaaInfo != null) o.put("iaa_info", iaaInfo);
        if (rewardRequestInfo != null) o.put("reward_request_info", rewardRequestInfo);
        if (extInfo != null) o.put("ext", extInfo);
    }
}
