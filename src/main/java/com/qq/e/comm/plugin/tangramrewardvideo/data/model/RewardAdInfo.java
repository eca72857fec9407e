/*
 * Mutable bean carrying the data for one reward video ad: copy texts, material URLs and sizes,
 * ids, layout metrics, reward-wall limits and raw JSON blocks passed through. Callers fill it with
 * setters, and RewardAdJsonBuilder then reads it through getters and nests the values into one
 * extendInfo JSON tree, so a field's getter and its key in the builder must change together. No
 * setter checks its input; unset ints stay 0 and unset references stay null, except the defaults
 * declared inline. The two public static ints are shared across all instances, and any code may
 * reassign them.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.data.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardAdInfo {

  /**
   * Public and non-final, so an assignment anywhere changes the value every reader sees; it starts
   * at 1.
   */
  public static int defaultStyle = 1;

  /**
   * Static, so one count is shared by all instances rather than kept per object; it starts at 0.
   */
  public static int instanceCount;

  /**
   * The builder turns this into featureFlags.isMute as 1 or 0.
   */
  private boolean mute;
  private String actionButtonTitle;
  /**
   * Both button texts are emitted under texts.dialog by the builder.
   */
  private String confirm;           // 弹窗确认按钮文案
  private String cancel;            // 弹窗取消按钮文案
  /**
   * Title, subTitle and actionButtonTitle are emitted at the top level of texts.
   */
  private String title;
  private String subTitle;
  /**
   * Written into both the adVideo and adImage material blocks; displayOrientation is a separate
   * value that goes into info.
   */
  private int orientation;
  private int displayOrientation;
  /**
   * The same duration is copied into all three material blocks (adVideo, adImage and adBrowser),
   * so video, image and web materials share it.
   */
  private int duration;
  /**
   * Video size goes into materials.adVideo only; the image block carries no size.
   */
  private int videoWidth;
  private int videoHeight;
  /**
   * Defaults to 15 until setUnlockTime is called, so info.unlockTime is 15 for an instance that
   * never sets it.
   */
  private int unlockTime = 15;
  /**
   * Kept as an int and passed unchanged as featureFlags.hasCustomAlert, unlike mute and
   * extraReward, which are mapped to 1 or 0.
   */
  private int customAlert;
  /**
   * The poster and both video URLs land in materials.adVideo; the image URL pair below lands in
   * materials.adImage.
   */
  private String videoPosterUrl;
  private String videoLocalUrl;
  private String videoOnlineUrl;
  private String imageLocalUrl;
  private String imageOnlineUrl;
  /**
   * Sent as materials.adBrowser.webUrl beside the shared duration.
   */
  private String webUrl;
  /**
   * Sent as materials.adAvatar.url.
   */
  private String avatarUrl;
  /**
   * posId, traceId and adId go into baseInfo; posId is also the key the builder uses to look up
   * baseInfo.funcSwitch.
   */
  private String posId;
  private String traceId;
  private String adId;
  private String reportUrl;
  /**
   * Emitted as extendInfo.passThough, keeping this spelling in the key.
   */
  private String passThough;
  /**
   * Emitted under the snake-case key extendInfo.passthrough_pos_info.
   */
  private String passthroughPosInfo;
  /**
   * Emitted at the top of extendInfo, beside baseInfo and rewardAd.
   */
  private String templateId;
  /**
   * Both top tips are emitted under texts with their own names.
   */
  private String unRewardedTopTips;
  private String rewardedTopTips;
  /**
   * Emitted under the longer key texts.durationShorterThanRewardTimeTips, not under its field
   * name.
   */
  private String durationShorterTips;
  /**
   * Both messages, and dialogOneMore below, are emitted under texts.dialog.
   */
  private String unRewardedMessage;
  private String rewardedMessage;
  private String dialogOneMore;
  /**
   * Defaults to 10 and is emitted as info.rewardWall.adListCapacity.
   */
  private int adListCapacity = 10;
  /**
   * Defaults to 5 and is emitted as info.rewardWall.successLoadedAdCount; it is separate from
   * loadAdCountDefault, which the builder reads from switch config instead.
   */
  private int successLoadedAdCount = 5;
  /**
   * expType and expId go into baseInfo under the snake-case keys exp_type and exp_id.
   */
  private int expType;
  private JSONArray expId;
  /**
   * The boolean becomes featureFlags.hasExtraReward (1 or 0), while the detail object
   * extraRewardInfo is placed in texts instead.
   */
  private boolean extraReward = false;

  /**
   * appScore and initialAdListCount are emitted unchanged under info.
   */
  private int appScore;
  private int initialAdListCount;
  private int hippyType;          // Hippy 界面类型

  private int adWidth;       // 激励视频广告位宽
  private int adHeight;      // 激励视频广告位高
  /**
   * Emitted in baseInfo together with adWidth and adHeight.
   */
  private int safeAreaTop;
  /**
   * Emitted as info.displayType.
   */
  private int displayType;

  /**
   * Starts at 0; neither it nor rewardToken appears in the builder's JSON, so both are read only
   * through their getters.
   */
  private int rewardCount = 0;

  private String rewardToken;

  /**
   * Stored by reference, and the builder nests this object whole as extendInfo.adInfo, so later
   * edits to it show up in the output.
   */
  private JSONObject adInfo;
  /**
   * Emitted as rewardAd.passThoughRewardInfo, with the key spelled without the r.
   */
  private JSONObject passThroughRewardInfo;
  /**
   * gradientRewardInfo and extraRewardInfo are nested inside texts, not directly in rewardAd.
   */
  private JSONObject gradientRewardInfo;
  private JSONObject extraRewardInfo;
  /**
   * Emitted as extendInfo.customFlowInfo.
   */
  private JSONObject customFlowInfo;

  public String getUnRewardedMessage() {
    return unRewardedMessage;
  }

  public String getRewardedMessage() {
    return rewardedMessage;
  }

  public String getDurationShorterTips() {
    return durationShorterTips;
  }

  public String getDialogOneMore() {
    return dialogOneMore;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public String getPosId() {
    return posId;
  }

  public String getTraceId() {
    return traceId;
  }

  public String getAdId() {
    return adId;
  }

  public String getPassThough() {
    return passThough;
  }

  public String getTemplateId() {
    return templateId;
  }

  public JSONObject getPassThroughRewardInfo() {
    return passThroughRewardInfo;
  }

  public String getWebUrl() {
    return webUrl;
  }

  public boolean isMute() {
    return mute;
  }

  public int getExpType() {
    return expType;
  }

  public JSONArray getExpId() {
    return expId;
  }

  public boolean isExtraReward(){
    return extraReward;
  }

  public int getAppScore() {
    return appScore;
  }

  public int getInitialAdListCount() {
    return initialAdListCount;
  }

  public int getHippyType() {
    return hippyType;
  }

  public int getAdWidth() {
    return adWidth;
  }

  public int getAdHeight() {
    return adHeight;
  }

  public int getSafeAreaTop() {
    return safeAreaTop;
  }

  public String getPassthroughPosInfo() {
    return passthroughPosInfo;
  }

  public JSONObject getCustomFlowInfo() {
    return customFlowInfo;
  }

  public int getRewardCount() {
    return rewardCount;
  }

  public String getRewardToken() {
    return rewardToken;
  }

  public JSONObject getExtraRewardInfo() {
    return extraRewardInfo;
  }

  public JSONObject getGradientRewardInfo() {
    return gradientRewardInfo;
  }

  public int getCustomAlert() {
    return customAlert;
  }

  public String getTitle() {
    return title;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public String getActionButtonTitle() {
    return actionButtonTitle;
  }

  public String getConfirm() {
    return confirm;
  }

  public String getCancel() {
    return cancel;
  }

  public int getOrientation() {
    return orientation;
  }

  public int getDuration() {
    return duration;
  }

  public int getVideoWidth() {
    return videoWidth;
  }

  public int getVideoHeight() {
    return videoHeight;
  }

  public String getVideoPosterUrl() {
    return videoPosterUrl;
  }

  public String getVideoLocalUrl() {
    return videoLocalUrl;
  }

  public String getVideoOnlineUrl() {
    return videoOnlineUrl;
  }

  public String getImageLocalUrl() {
    return imageLocalUrl;
  }

  public String getImageOnlineUrl() {
    return imageOnlineUrl;
  }

  public int getAdListCapacity() {
    return adListCapacity;
  }

  public int getSuccessLoadedAdCount() {
    return successLoadedAdCount;
  }

  public int getUnlockTime() { return unlockTime; }

  public int getDisplayOrientation() {
    return displayOrientation;
  }

  public String getReportUrl() {
    return reportUrl;
  }

  public int getDisplayType() { return displayType; }

  public JSONObject getAdInfo() {
    return adInfo;
  }

  public String getUnRewardedTopTips() {
    return unRewardedTopTips;
  }

  public String getRewardedTopTips() {
    return rewardedTopTips;
  }

  /**
   * Keeps the caller's object itself, so edits made to it after this call still reach the JSON.
   */
  public void setExtraRewardInfo(JSONObject extraRewardInfo) {
    this.extraRewardInfo = extraRewardInfo;
  }

  public void setGradientRewardInfo(JSONObject gradientRewardInfo) {
    this.gradientRewardInfo = gradientRewardInfo;
  }

  public void setActionButtonTitle(String actionButtonTitle) {
    this.actionButtonTitle = actionButtonTitle;
  }

  public void setConfirm(String confirm) {
    this.confirm = confirm;
  }

  public void setCancel(String cancel) {
    this.cancel = cancel;
  }

  public void setVideoPosterUrl(String videoPosterUrl) {
    this.videoPosterUrl = videoPosterUrl;
  }

  public void setVideoLocalUrl(String videoLocalUrl) {
    this.videoLocalUrl = videoLocalUrl;
  }

  public void setVideoOnlineUrl(String videoOnlineUrl) {
    this.videoOnlineUrl = videoOnlineUrl;
  }

  public void setImageLocalUrl(String imageLocalUrl) {
    this.imageLocalUrl = imageLocalUrl;
  }

  public void setImageOnlineUrl(String imageOnlineUrl) {
    this.imageOnlineUrl = imageOnlineUrl;
  }

  public void setReportUrl(String reportUrl) {
    this.reportUrl = reportUrl;
  }

  public void setUnRewardedTopTips(String unRewardedTopTips) {
    this.unRewardedTopTips = unRewardedTopTips;
  }

  public void setRewardedTopTips(String rewardedTopTips) {
    this.rewardedTopTips = rewardedTopTips;
  }

  public void setUnRewardedMessage(String unRewardedMessage) {
    this.unRewardedMessage = unRewardedMessage;
  }

  public void setRewardedMessage(String rewardedMessage) {
    this.rewardedMessage = rewardedMessage;
  }

  public void setDurationShorterTips(String durationShorterTips) {
    this.durationShorterTips = durationShorterTips;
  }

  public void setDialogOneMore(String dialogOneMore) {
    this.dialogOneMore = dialogOneMore;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public void setPosId(String posId) {
    this.posId = posId;
  }

  public void setTraceId(String traceId) {
    this.traceId = traceId;
  }

  public void setAdId(String adId) {
    this.adId = adId;
  }

  public void setPassThough(String passThough) {
    this.passThough = passThough;
  }

  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }

  public void setWebUrl(String webUrl) {
    this.webUrl = webUrl;
  }

  public void setPassthroughPosInfo(String passthroughPosInfo) {
    this.passthroughPosInfo = passthroughPosInfo;
  }

  public void setRewardToken(String rewardToken) {
    this.rewardToken = rewardToken;
  }

  public void setCustomAlert(int customAlert) {
    this.customAlert = customAlert;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public void setVideoWidth(int videoWidth) {
    this.videoWidth = videoWidth;
  }

  public void setVideoHeight(int videoHeight) {
    this.videoHeight = videoHeight;
  }

  /**
   * No bound is checked; zero or a negative value is stored and emitted as given.
   */
  public void setAdListCapacity(int adListCapacity) {
    this.adListCapacity = adListCapacity;
  }

  public void setSuccessLoadedAdCount(int successLoadedAdCount) {
    this.successLoadedAdCount = successLoadedAdCount;
  }

  /**
   * Accepts any int, zero included, and the value reaches info.unlockTime unchanged.
   */
  public void setUnlockTime(int unlockTime) { this.unlockTime = unlockTime; }

  public void setDisplayOrientation(int displayOrientation) {
    this.displayOrientation = displayOrientation;
  }

  public void setDisplayType(int displayType) {
    this.displayType = displayType;
  }

  public void setExpType(int expType) {
    this.expType = expType;
  }

  public void setAppScore(int appScore) {
    this.appScore = appScore;
  }

  public void setInitialAdListCount(int initialAdListCount) {
    this.initialAdListCount = initialAdListCount;
  }

  public void setHippyType(int hippyType) {
    this.hippyType = hippyType;
  }

  public void setAdWidth(int adWidth) {
    this.adWidth = adWidth;
  }

  public void setAdHeight(int adHeight) {
    this.adHeight = adHeight;
  }

  public void setSafeAreaTop(int safeAreaTop) {
    this.safeAreaTop = safeAreaTop;
  }

  public void setRewardCount(int rewardCount) {
    this.rewardCount = rewardCount;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  public void setAdInfo(JSONObject adInfo) {
    this.adInfo = adInfo;
  }

  public void setPassThroughRewardInfo(JSONObject passThroughRewardInfo) {
    this.passThroughRewardInfo = passThroughRewardInfo;
  }

  public void setCustomFlowInfo(JSONObject customFlowInfo) {
    this.customFlowInfo = customFlowInfo;
  }

  public void setMute(boolean mute) {
    this.mute = mute;
  }

  public void setExtraReward(boolean extraReward) {
    this.extraReward = extraReward;
  }

  /**
   * Held by reference like the JSONObject fields and emitted as baseInfo.exp_id.
   */
  public void setExpId(JSONArray expId) {
    this.expId = expId;
  }

  // What the dynamic reward page (RewardDynamicActivityDelegate) fills in besides the fields above.

  /** Landing of an ordinary ad. */
  public static final int NORMAL_TYPE = 0;
  /** Landing in a mini program (ad action type 4). */
  public static final int APPLET_TYPE = 1;

  /**
   * RewardAdJsonBuilder writes none of the fields from here down, so other code reaches them only
   * through their getters.
   */
  private String templateKey;
  /** Render engine of the ad's template: 1 the template (light) engine, 0 and 2 hippy. */
  private int engineType;
  private int videoType;
  /** The ads came from the first load of the delegate, not from a reward-again or one-more load. */
  private boolean firstRequest;
  private int rewardWallMaxCount;
  private int widgetEnabled;
  private String rewardRuleText;
  private String rewardRuleDesc;
  /**
   * Starts as NORMAL_TYPE, so an ad that is never marked keeps the ordinary landing.
   */
  private int landingType = NORMAL_TYPE;
  private int appStatus;
  /**
   * Set apart from mediaCustomData, and neither setter touches the other, so callers must keep the
   * flag and the object in agreement.
   */
  private boolean hasMediaCustomData;
  private JSONObject mediaCustomData;
  private JSONObject mediaExtraInfo;
  private JSONObject rewardExtra;

  public String getTemplateKey() {
    return templateKey;
  }

  public void setTemplateKey(String templateKey) {
    this.templateKey = templateKey;
  }

  public int getEngineType() {
    return engineType;
  }

  public void setEngineType(int engineType) {
    this.engineType = engineType;
  }

  public int getVideoType() {
    return videoType;
  }

  public void setVideoType(int videoType) {
    this.videoType = videoType;
  }

  public boolean isFirstRequest() {
    return firstRequest;
  }

  public void setFirstRequest(boolean firstRequest) {
    this.firstRequest = firstRequest;
  }

  public int getRewardWallMaxCount() {
    return rewardWallMaxCount;
  }

  public void setRewardWallMaxCount(int rewardWallMaxCount) {
    this.rewardWallMaxCount = rewardWallMaxCount;
  }

  public int getWidgetEnabled() {
    return widgetEnabled;
  }

  public void setWidgetEnabled(int widgetEnabled) {
    this.widgetEnabled = widgetEnabled;
  }

  public String getRewardRuleText() {
    return rewardRuleText;
  }

  public void setRewardRuleText(String rewardRuleText) {
    this.rewardRuleText = rewardRuleText;
  }

  public String getRewardRuleDesc() {
    return rewardRuleDesc;
  }

  public void setRewardRuleDesc(String rewardRuleDesc) {
    this.rewardRuleDesc = rewardRuleDesc;
  }

  public int getLandingType() {
    return landingType;
  }

  /**
   * Takes any int; only NORMAL_TYPE and APPLET_TYPE are named in this class.
   */
  public void setLandingType(int landingType) {
    this.landingType = landingType;
  }

  public int getAppStatus() {
    return appStatus;
  }

  public void setAppStatus(int appStatus) {
    this.appStatus = appStatus;
  }

  /**
   * Returns the stored flag, not whether mediaCustomData is non-null.
   */
  public boolean hasMediaCustomData() {
    return hasMediaCustomData;
  }

  public void setHasMediaCustomData(boolean hasMediaCustomData) {
    this.hasMediaCustomData = hasMediaCustomData;
  }

  public JSONObject getMediaCustomData() {
    return mediaCustomData;
  }

  public void setMediaCustomData(JSONObject mediaCustomData) {
    this.mediaCustomData = mediaCustomData;
  }

  public JSONObject getMediaExtraInfo() {
    return mediaExtraInfo;
  }

  public void setMediaExtraInfo(JSONObject mediaExtraInfo) {
    this.mediaExtraInfo = mediaExtraInfo;
  }

  public JSONObject getRewardExtra() {
    return rewardExtra;
  }

  public void setRewardExtra(JSONObject rewardExtra) {
    this.rewardExtra = rewardExtra;
  }
}
