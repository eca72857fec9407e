package com.qq.e.comm.constants;

/**
 * What the host passes with an ad load: login, experiment and flow-source information, and how
 * many ads it wants. Unset values are 0 / null; the login type is Unknow.
 */
public class LoadAdParams {
    private int adCount;
    private String[] experimentId;
    private int experimentType;
    private int flowSourceId;
    private String flowSourceIdStr;
    private org.json.JSONObject iaaInfo;
    private String loginAppId;
    private String loginOpenid;
    private LoginType loginType = LoginType.Unknow;
    private String mediaSource;
    private java.util.Map<String, ?> passThroughInfo;
    private int blockEffectValue;
    private boolean hotStart;
    private boolean hotLaunchNotShowFirstPlayAd;
    private java.lang.ref.WeakReference<?> splashSrcDownloadCallback;
    private org.json.JSONArray posContext;
    private int reqSource;
    private org.json.JSONObject rewardRequestInfo;
    private String rootPassThrough;
    private org.json.JSONObject s2sExtInfo;
    private String strSourceFrom;
    private String uid;
    private String uin;
    private org.json.JSONObject userStatusInfo;
    private int userType;
    private int[] userTypeList;

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String[] getExperimentId() {
        return experimentId;
    }

    public void setExperimentId(String[] experimentId) {
        this.experimentId = experimentId;
    }

    public int getExperimentType() {
        return experimentType;
    }

    public void setExperimentType(int experimentType) {
        this.experimentType = experimentType;
    }

    public int getFlowSourceId() {
        return flowSourceId;
    }

    public void setFlowSourceId(int flowSourceId) {
        this.flowSourceId = flowSourceId;
    }

    public String getFlowSourceIdStr() {
        return flowSourceIdStr;
    }

    public void setFlowSourceIdStr(String flowSourceIdStr) {
        this.flowSourceIdStr = flowSourceIdStr;
    }

    public org.json.JSONObject getIaaInfo() {
        return iaaInfo;
    }

    public void setIaaInfo(org.json.JSONObject iaaInfo) {
        this.iaaInfo = iaaInfo;
    }

    public String getLoginAppId() {
        return loginAppId;
    }

    public void setLoginAppId(String loginAppId) {
        this.loginAppId = loginAppId;
    }

    public String getLoginOpenid() {
        return loginOpenid;
    }

    public void setLoginOpenid(String loginOpenid) {
        this.loginOpenid = loginOpenid;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public java.util.Map<String, ?> getPassThroughInfo() {
        return passThroughInfo;
    }

    public void setPassThroughInfo(java.util.Map<String, ?> passThroughInfo) {
        this.passThroughInfo = passThroughInfo;
    }

    public org.json.JSONArray getPosContext() {
        return posContext;
    }

    public void setPosContext(org.json.JSONArray posContext) {
        this.posContext = posContext;
    }

    public int getReqSource() {
        return reqSource;
    }

    public void setReqSource(int reqSource) {
        this.reqSource = reqSource;
    }

    public org.json.JSONObject getRewardRequestInfo() {
        return rewardRequestInfo;
    }

    public void setRewardRequestInfo(org.json.JSONObject rewardRequestInfo) {
        this.rewardRequestInfo = rewardRequestInfo;
    }

    public String getRootPassThrough() {
        return rootPassThrough;
    }

    public void setRootPassThrough(String rootPassThrough) {
        this.rootPassThrough = rootPassThrough;
    }

    public org.json.JSONObject getS2sExtInfo() {
        return s2sExtInfo;
    }

    public void setS2sExtInfo(org.json.JSONObject s2sExtInfo) {
        this.s2sExtInfo = s2sExtInfo;
    }

    public String getStrSourceFrom() {
        return strSourceFrom;
    }

    public void setStrSourceFrom(String strSourceFrom) {
        this.strSourceFrom = strSourceFrom;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public org.json.JSONObject getUserStatusInfo() {
        return userStatusInfo;
    }

    public void setUserStatusInfo(org.json.JSONObject userStatusInfo) {
        this.userStatusInfo = userStatusInfo;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int[] getUserTypeList() {
        return userTypeList;
    }

    public void setUserTypeList(int[] userTypeList) {
        this.userTypeList = userTypeList;
    }

    /** 1 when effect ads are to be blocked for this load. */
    public int getBlockEffectValue() {
        return blockEffectValue;
    }

    public void setBlockEffectValue(int blockEffectValue) {
        this.blockEffectValue = blockEffectValue;
    }

    /** Whether the load is for a hot start (the app came back from the background). */
    public boolean isHotStart() {
        return hotStart;
    }

    public void setHotStart(boolean hotStart) {
        this.hotStart = hotStart;
    }

    /** Whether a hot launch must not show the first-play ad. */
    public boolean isHotLaunchNotShowFirstPlayAd() {
        return hotLaunchNotShowFirstPlayAd;
    }

    public void setHotLaunchNotShowFirstPlayAd(boolean hotLaunchNotShowFirstPlayAd) {
        this.hotLaunchNotShowFirstPlayAd = hotLaunchNotShowFirstPlayAd;
    }

    /** Who hears about splash material downloads (held weakly by the host). */
    public java.lang.ref.WeakReference<?> getSplashSrcDownloadCallback() {
        return splashSrcDownloadCallback;
    }

    public void setSplashSrcDownloadCallback(java.lang.ref.WeakReference<?> splashSrcDownloadCallback) {
        this.splashSrcDownloadCallback = splashSrcDownloadCallback;
    }
}
