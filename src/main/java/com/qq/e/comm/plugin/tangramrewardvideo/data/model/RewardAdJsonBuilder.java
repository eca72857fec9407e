/*
 * Serializes a RewardAdInfo into the JSON string handed to the reward page template. toJsonString
 * is the entry point: it returns a configured override string if one exists. Otherwise
 * buildExtendInfo assembles extendInfo from the baseInfo, info, featureFlags, texts and materials
 * builders plus raw JSON blocks, and wraps it in a parent object. Each part builder returns null
 * for a null RewardAdInfo, and buildExtendInfo turns any throwable into a logged null.
 * buildClickChainResult stands apart and wraps a click outcome.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.data.model;

import android.text.TextUtils;

import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult;
import com.qq.e.comm.plugin.config.SettingsManager;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.CommonUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public final class RewardAdJsonBuilder {

  /**
   * The override wins whenever it is non-empty, even when rewardAdInfo is null; otherwise a null
   * or empty build result gives null. Example: a null rewardAdInfo with no override makes
   * buildExtendInfo throw on getPassThroughRewardInfo, the throw is caught there, and this method
   * returns null.
   */
  public static String toJsonString(RewardAdInfo rewardAdInfo) {
    String pseudoJson = CommonUtil.getOverrideRewardJson();
    if (!TextUtils.isEmpty(pseudoJson)) {
      return pseudoJson;
    }
    JSONObject info = buildExtendInfo(rewardAdInfo);
    if (JsonUtil.isNotEmpty(info)) {
      return info.toString();
    }
    return null;
  }
  
  /**
   * mute and extraReward become 1 or 0 so the page sees numbers, while customAlert is copied as
   * its raw int. Example: mute true, extraReward false and customAlert 2 give {hasCustomAlert:2,
   * isMute:1, hasExtraReward:0}.
   */
  public static JSONObject buildFeatureFlags(RewardAdInfo rewardAdInfo){
    if (rewardAdInfo == null) {
      return null;
    }
    JSONObject jsonObject = JsonUtil.create();
    JsonUtil.put(jsonObject, "hasCustomAlert", rewardAdInfo.getCustomAlert());
    JsonUtil.put(jsonObject, "isMute", rewardAdInfo.isMute() ? 1 : 0);
    JsonUtil.put(jsonObject, "hasExtraReward", rewardAdInfo.isExtraReward() ? 1 : 0);
    return jsonObject;
  }
  
  /**
   * Tips, titles and the two reward info objects go straight into texts; the five dialog strings
   * are grouped in a nested dialog object that is added last.
   */
  public static JSONObject buildTexts(RewardAdInfo rewardAdInfo) {

    if (rewardAdInfo == null) {
      return null;
    }

    JSONObject texts = JsonUtil.create();

    JsonUtil.put(texts, "rewardedTopTips", rewardAdInfo.getRewardedTopTips());
    JsonUtil.put(texts, "unRewardedTopTips", rewardAdInfo.getUnRewardedTopTips());
    JsonUtil.put(texts, "durationShorterThanRewardTimeTips", rewardAdInfo.getDurationShorterTips()); // 展示时长不满足奖励条件时的短提示

    JsonUtil.put(texts, "title", rewardAdInfo.getTitle());
    JsonUtil.put(texts, "subTitle", rewardAdInfo.getSubTitle());
    JsonUtil.put(texts, "actionButtonTitle", rewardAdInfo.getActionButtonTitle());
    JsonUtil.put(texts, "extraRewardInfo", rewardAdInfo.getExtraRewardInfo());
    JsonUtil.put(texts, "gradientRewardInfo", rewardAdInfo.getGradientRewardInfo());

    // 弹窗
    JSONObject dialog = JsonUtil.create();
    JsonUtil.put(dialog, "confirm", rewardAdInfo.getConfirm());
    JsonUtil.put(dialog, "cancel", rewardAdInfo.getCancel());
    JsonUtil.put(dialog, "rewardedMessage", rewardAdInfo.getRewardedMessage());      // 播放时长达到激励时长
    JsonUtil.put(dialog, "unRewardedMessage", rewardAdInfo.getUnRewardedMessage());  // 播放时长不达激励时长
    JsonUtil.put(dialog, "dialogOneMore", rewardAdInfo.getDialogOneMore());
    JsonUtil.put(texts, "dialog", dialog);

    return texts;
  }

  /**
   * Builds four sibling blocks keyed adVideo, adImage, adBrowser and adAvatar; duration is
   * repeated in the first three and orientation in the first two, so one RewardAdInfo value feeds
   * several blocks.
   */
  public static JSONObject buildMaterials(RewardAdInfo rewardAdInfo) {

    if (rewardAdInfo == null) {
      return null;
    }

    // 视频信息
    JSONObject adVideo = JsonUtil.create();
    JsonUtil.put(adVideo, "orientation", rewardAdInfo.getOrientation());
    JsonUtil.put(adVideo, "duration", rewardAdInfo.getDuration());
    JsonUtil.put(adVideo, "posterUrl", rewardAdInfo.getVideoPosterUrl());
    JsonUtil.put(adVideo, "videoWidth", rewardAdInfo.getVideoWidth());
    JsonUtil.put(adVideo, "videoHeight", rewardAdInfo.getVideoHeight());
    JsonUtil.put(adVideo, "localUrl", rewardAdInfo.getVideoLocalUrl());
    JsonUtil.put(adVideo, "onlineUrl", rewardAdInfo.getVideoOnlineUrl());

    // 图片信息
    JSONObject adImage = JsonUtil.create();
    JsonUtil.put(adImage, "orientation", rewardAdInfo.getOrientation());
    JsonUtil.put(adImage, "duration", rewardAdInfo.getDuration());
    JsonUtil.put(adImage, "localUrl", rewardAdInfo.getImageLocalUrl());
    JsonUtil.put(adImage, "onlineUrl", rewardAdInfo.getImageOnlineUrl());

    // H5信息
    JSONObject adBrowser = JsonUtil.create();
    JsonUtil.put(adBrowser, "duration", rewardAdInfo.getDuration());
    JsonUtil.put(adBrowser, "webUrl", rewardAdInfo.getWebUrl());

    // 头像
    JSONObject adAvatar = JsonUtil.create();
    JsonUtil.put(adAvatar, "url", rewardAdInfo.getAvatarUrl());

    JSONObject materials = JsonUtil.create();
    JsonUtil.put(materials, "adVideo", adVideo);
    JsonUtil.put(materials, "adImage", adImage);
    JsonUtil.put(materials, "adBrowser", adBrowser);
    JsonUtil.put(materials, "adAvatar", adAvatar);

    return materials;
  }

  /**
   * Output shape is {extendInfo:{templateId, baseInfo, rewardAd:{info, featureFlags, texts,
   * materials, passThoughRewardInfo}, adInfo, passThough, passthrough_pos_info, customFlowInfo}}.
   */
  private static JSONObject buildExtendInfo(RewardAdInfo rewardAdInfo) {
    try {

      JSONObject rewardAd = JsonUtil.create();
      JsonUtil.put(rewardAd, "info", buildInfo(rewardAdInfo));
      JsonUtil.put(rewardAd, "featureFlags", buildFeatureFlags(rewardAdInfo));
      JsonUtil.put(rewardAd, "texts", buildTexts(rewardAdInfo));
      JsonUtil.put(rewardAd, "materials", buildMaterials(rewardAdInfo));
      // This is the first direct dereference of rewardAdInfo in this method, so a null argument
      // throws here and lands in the catch below.
      JsonUtil.put(rewardAd, "passThoughRewardInfo", rewardAdInfo.getPassThroughRewardInfo());

      JSONObject extendInfo = JsonUtil.create();
      JsonUtil.put(extendInfo, "templateId", rewardAdInfo.getTemplateId());
      JsonUtil.put(extendInfo, "baseInfo", buildBaseInfo(rewardAdInfo));
      JsonUtil.put(extendInfo, "rewardAd", rewardAd);
      JsonUtil.put(extendInfo, "adInfo", rewardAdInfo.getAdInfo());
      JsonUtil.put(extendInfo, "passThough", rewardAdInfo.getPassThough());
      JsonUtil.put(extendInfo, "passthrough_pos_info", rewardAdInfo.getPassthroughPosInfo());
      JsonUtil.put(extendInfo, "customFlowInfo", rewardAdInfo.getCustomFlowInfo());

      JSONObject parent = JsonUtil.create();
      JsonUtil.put(parent, "extendInfo", extendInfo);
      return parent;

    } catch (Throwable e) {
      // Only the message is logged, and the partly built tree is dropped, so callers get null
      // rather than a half-filled object.
      GDTLogger.e(e.getMessage());
    }

    return null;
  }

  /**
   * Mixes per-ad ids and sizes with process-wide values: the SDK build version and the function
   * switches configured for this posId.
   */
  private static JSONObject buildBaseInfo(RewardAdInfo rewardAdInfo) {
    if (rewardAdInfo == null) {
      return null;
    }
    JSONObject baseInfo = JsonUtil.create();
    JsonUtil.put(baseInfo, "sdkVersion", SDKStatus.getSDKBuildVersion());
    JsonUtil.put(baseInfo, "posId", rewardAdInfo.getPosId());
    JsonUtil.put(baseInfo, "traceId", rewardAdInfo.getTraceId());
    JsonUtil.put(baseInfo, "adId", rewardAdInfo.getAdId());
    JsonUtil.put(baseInfo, "exp_type", rewardAdInfo.getExpType());
    JsonUtil.put(baseInfo, "exp_id", rewardAdInfo.getExpId());
    JsonUtil.put(baseInfo, "adWidth", rewardAdInfo.getAdWidth());
    JsonUtil.put(baseInfo, "adHeight", rewardAdInfo.getAdHeight());
    JsonUtil.put(baseInfo, "safeAreaTop", rewardAdInfo.getSafeAreaTop());
    // Looked up by posId, so ads on different positions can carry different switches.
    JsonUtil.put(baseInfo, "funcSwitch", SettingsManager.getInstance().getFuncSwitch(rewardAdInfo.getPosId()));
    return baseInfo;
  }

  /**
   * Layout and unlock settings go flat into info; the reward wall limits are grouped in a nested
   * rewardWall object.
   */
  private static JSONObject buildInfo(RewardAdInfo rewardAdInfo) {

    if (rewardAdInfo == null) {
      return null;
    }

    JSONObject info = JsonUtil.create();
    JsonUtil.put(info, "displayType", rewardAdInfo.getDisplayType());
    JsonUtil.put(info, "hippyType", rewardAdInfo.getHippyType());  // Hippy 界面风格
    JsonUtil.put(info, "displayOrientation", rewardAdInfo.getDisplayOrientation());
    JsonUtil.put(info, "unlockTime", rewardAdInfo.getUnlockTime());
    JsonUtil.put(info, "appScore", rewardAdInfo.getAppScore());
    JsonUtil.put(info, "initialAdListCount", rewardAdInfo.getInitialAdListCount());

    // 激励中心广告列表
    JSONObject rewardWall = JsonUtil.create();
    JsonUtil.put(rewardWall, "adListCapacity", rewardAdInfo.getAdListCapacity());
    JsonUtil.put(rewardWall, "successLoadedAdCount", rewardAdInfo.getSuccessLoadedAdCount());
    // Read from switch config under rewardWallLoadCount, falling back to 5 when the config has no
    // value, unlike the two per-ad limits above.
    JsonUtil.put(rewardWall, "loadAdCountDefault", SwitchConfig.getInt("rewardWallLoadCount", 5));
    JsonUtil.put(info, "rewardWall", rewardWall);

    return info;
  }

  /**
   * Does not touch RewardAdInfo; it wraps the click outcome as {onClickChainResult:{clickSuccess,
   * clickChainNode}} and uses node 0 when result is null.
   */
  public static JSONObject buildClickChainResult(ClickResult result, boolean clickSuccess) {
    JSONObject clickJson = JsonUtil.create();
    JSONObject resultJson = JsonUtil.create();
    JsonUtil.put(resultJson, "clickSuccess", clickSuccess);
    JsonUtil.put(resultJson, "clickChainNode", result != null ? result.getClickChainNode() : 0);
    JsonUtil.put(clickJson, "onClickChainResult", resultJson);
    return clickJson;
  }

}
