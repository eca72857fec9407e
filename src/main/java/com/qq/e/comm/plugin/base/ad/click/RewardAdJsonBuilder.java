/*
 * Turns a RewardAdModel into one nested JSON payload for a reward ad. toJsonString calls
 * buildExtendInfo, which builds the rewardAd section from buildInfo, buildFeatureFlags, buildTexts
 * and buildMaterials. It then adds that section, buildBaseInfo and the pass-through values to
 * extendInfo, and nests extendInfo under one top-level key. The class has no fields and reads the
 * model only through getters, so the builders can be called in any order and repeated. Inside
 * buildExtendInfo any failure is logged and turns the result into null.
 */
package com.qq.e.comm.plugin.base.ad.click;

import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.config.SettingsManager;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public final class RewardAdJsonBuilder {
    /**
     * Returns null when buildExtendInfo gave null or JsonUtil does not treat the object as
     * non-empty. A null model takes the first path, because buildExtendInfo fails at its direct
     * getter call.
     */
    public static String toJsonString(RewardAdModel adModel) {
        JSONObject json = buildExtendInfo(adModel);
        return JsonUtil.isNotEmpty(json) ? json.toString() : null;
    }

    /**
     * A null model gives null. The two booleans become 1 or 0, while hasCustomAlert is already an
     * int and is copied unchanged. So a muted model without extra reward yields isMute 1 and
     * hasExtraReward 0.
     */
    public static JSONObject buildFeatureFlags(RewardAdModel model) {
        if (model == null) {
            return null;
        }
        JSONObject featureFlags = JsonUtil.newObject();
        JsonUtil.put(featureFlags, "hasCustomAlert", model.getHasCustomAlert());
        JsonUtil.put(featureFlags, "isMute", model.isMute() ? 1 : 0);
        JsonUtil.put(featureFlags, "hasExtraReward", model.hasExtraReward() ? 1 : 0);
        return featureFlags;
    }

    /**
     * A null model gives null. The four dialog strings are not put directly in texts but in a
     * nested object under texts.dialog.
     */
    public static JSONObject buildTexts(RewardAdModel model) {
        if (model == null) {
            return null;
        }
        JSONObject texts = JsonUtil.newObject();
        JsonUtil.put(texts, "rewardedTopTips", model.getRewardedTopTips());
        JsonUtil.put(texts, "unRewardedTopTips", model.getUnRewardedTopTips());
        JsonUtil.put(texts, "durationShorterThanRewardTimeTips", model.getDurationShorterThanRewardTimeTips());
        JsonUtil.put(texts, "title", model.getTitle());
        JsonUtil.put(texts, "subTitle", model.getSubTitle());
        JsonUtil.put(texts, "actionButtonTitle", model.getActionButtonTitle());
        JsonUtil.put(texts, "extraRewardInfo", model.getExtraRewardInfo());
        JsonUtil.put(texts, "gradientRewardInfo", model.getGradientRewardInfo());
        JSONObject dialog = JsonUtil.newObject();
        JsonUtil.put(dialog, "confirm", model.getConfirm());
        JsonUtil.put(dialog, "cancel", model.getCancel());
        JsonUtil.put(dialog, "rewardedMessage", model.getRewardedMessage());
        JsonUtil.put(dialog, "unRewardedMessage", model.getUnRewardedMessage());
        JsonUtil.put(dialog, "dialogOneMore", model.getDialogOneMore());
        JsonUtil.put(texts, "dialog", dialog);
        return texts;
    }

    /**
     * A null model gives null. orientation and duration are copied into more than one section, so
     * one model value appears in several places: a duration of 30 shows up in adVideo, adImage and
     * adBrowser.
     */
    public static JSONObject buildMaterials(RewardAdModel model) {
        if (model == null) {
            return null;
        }
        JSONObject adVideo = JsonUtil.newObject();
        JsonUtil.put(adVideo, "orientation", model.getOrientation());
        JsonUtil.put(adVideo, "duration", model.getDuration());
        JsonUtil.put(adVideo, "posterUrl", model.getPosterUrl());
        JsonUtil.put(adVideo, "videoWidth", model.getVideoWidth());
        JsonUtil.put(adVideo, "videoHeight", model.getVideoHeight());
        JsonUtil.put(adVideo, "localUrl", model.getLocalUrl());
        JsonUtil.put(adVideo, "onlineUrl", model.getOnlineUrl());

        // adImage reuses the keys localUrl and onlineUrl but fills them from the playable URLs,
        // not from the video URLs above.
        JSONObject adImage = JsonUtil.newObject();
        JsonUtil.put(adImage, "orientation", model.getOrientation());
        JsonUtil.put(adImage, "duration", model.getDuration());
        JsonUtil.put(adImage, "localUrl", model.getPlayableLocalUrl());
        JsonUtil.put(adImage, "onlineUrl", model.getPlayableOnlineUrl());

        JSONObject adBrowser = JsonUtil.newObject();
        JsonUtil.put(adBrowser, "duration", model.getDuration());
        JsonUtil.put(adBrowser, "webUrl", model.getWebUrl());

        JSONObject adAvatar = JsonUtil.newObject();
        JsonUtil.put(adAvatar, "url", model.getAvatarUrl());

        JSONObject materials = JsonUtil.newObject();
        JsonUtil.put(materials, "adVideo", adVideo);
        JsonUtil.put(materials, "adImage", adImage);
        JsonUtil.put(materials, "adBrowser", adBrowser);
        JsonUtil.put(materials, "adAvatar", adAvatar);
        return materials;
    }

    /**
     * The try covers every section builder and JsonUtil call. Any Throwable is logged by message
     * and makes the result null, including the NullPointerException a null model causes at the
     * passThroughRewardInfo getter.
     */
    private static JSONObject buildExtendInfo(RewardAdModel model) {
        try {
            JSONObject rewardAd = JsonUtil.newObject();
            JsonUtil.put(rewardAd, "info", buildInfo(model));
            JsonUtil.put(rewardAd, "featureFlags", buildFeatureFlags(model));
            JsonUtil.put(rewardAd, "texts", buildTexts(model));
            JsonUtil.put(rewardAd, "materials", buildMaterials(model));
            JsonUtil.put(rewardAd, "passThoughRewardInfo", model.getPassThroughRewardInfo());

            JSONObject extendInfo = JsonUtil.newObject();
            JsonUtil.put(extendInfo, "templateId", model.getTemplateId());
            JsonUtil.put(extendInfo, "baseInfo", buildBaseInfo(model));
            JsonUtil.put(extendInfo, "rewardAd", rewardAd);
            JsonUtil.put(extendInfo, "adInfo", model.getAdInfo());
            JsonUtil.put(extendInfo, "passThough", model.getPassThrough());
            JsonUtil.put(extendInfo, "passthrough_pos_info", model.getPassthroughPosInfo());
            JsonUtil.put(extendInfo, "customFlowInfo", model.getCustomFlowInfo());

            // The outer object exists only to place everything under the single key extendInfo.
            JSONObject extInfo = JsonUtil.newObject();
            JsonUtil.put(extInfo, "extendInfo", extendInfo);
            return extInfo;
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
            return null;
        }
    }

    /**
     * A null model gives null. sdkVersion comes from SDKStatus, not from the model.
     */
    private static JSONObject buildBaseInfo(RewardAdModel model) {
        if (model == null) {
            return null;
        }
        JSONObject info = JsonUtil.newObject();
        JsonUtil.put(info, "sdkVersion", SDKStatus.getSDKBuildVersion());
        JsonUtil.put(info, "posId", model.getPosId());
        JsonUtil.put(info, "traceId", model.getTraceId());
        JsonUtil.put(info, "adId", model.getAdId());
        JsonUtil.put(info, "exp_type", model.getExpType());
        JsonUtil.put(info, "exp_id", model.getExpIds());
        JsonUtil.put(info, "adWidth", model.getAdWidth());
        JsonUtil.put(info, "adHeight", model.getAdHeight());
        JsonUtil.put(info, "safeAreaTop", model.getSafeAreaTop());
        // funcSwitch is looked up in SettingsManager by the model's posId, so it reflects the
        // settings current at build time, not anything stored in the model.
        JsonUtil.put(info, "funcSwitch", SettingsManager.getInstance().getFuncSwitch(model.getPosId()));
        return info;
    }

    /**
     * A null model gives null. unlockTime is emitted here and defaults to 15 in the model unless
     * it is set.
     */
    private static JSONObject buildInfo(RewardAdModel model) {
        if (model == null) {
            return null;
        }
        JSONObject info = JsonUtil.newObject();
        JsonUtil.put(info, "displayType", model.getDisplayType());
        JsonUtil.put(info, "hippyType", model.getHippyType());
        JsonUtil.put(info, "displayOrientation", model.getDisplayOrientation());
        JsonUtil.put(info, "unlockTime", model.getUnlockTime());
        JsonUtil.put(info, "appScore", model.getAppScore());
        JsonUtil.put(info, "initialAdListCount", model.getInitialAdListCount());
        return info;
    }
}
