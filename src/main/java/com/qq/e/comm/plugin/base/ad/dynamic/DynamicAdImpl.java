/*
 * Implements IDynamicAd on top of one DynamicAdController. showAd passes along the listener stored
 * by setAdListener, while pause, resume, sendEvent and destroy forward to the controller.
 * formatData turns the current AMS ad JSON in DynamicCustomAdData into a ClickInfo JSON string
 * through RewardData, buildAdInfo and fillAdInfoFromData. It returns "" when the data, the AMS
 * JSON or the built info is missing.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.pi.IDynamicAd;
import com.qq.e.comm.plugin.base.ad.dynamic.click.ClickInfo;
import com.qq.e.comm.plugin.base.ad.dynamic.click.ClickInfoConverter;
import com.qq.e.comm.plugin.base.ad.click.reward.RewardData;
import com.qq.e.comm.plugin.base.ad.model.PriceInfo;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.PackageInfoUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.tangram.dynamic.DynamicCustomAdData;

import org.json.JSONObject;

public class DynamicAdImpl implements IDynamicAd {
    private final DynamicAdController controller;
    private ADListener listener;

    public DynamicAdImpl() {
        this.controller = new DynamicAdController();
        NotifyType.markFeature("rewardIsUseCustomDynamicVideo");
    }

    @Override
    public void destroyAd() {
        controller.clear();
        // The controller is reused after clear, so a later showAd needs setAdListener to be called
        // again first.
        listener = null;
    }

    @Override
    public String formatData(DynamicCustomAdData data) {
        if (data == null) {
            return "";
        }
        JSONObject ams = data.getCurrentAmsAdInfo();
        if (JsonUtil.isEmpty(ams)) {
            return "";
        }
        RewardData rewardData = new RewardData(ams);
        ClickInfo info = buildAdInfo(rewardData, data);
        if (info == null) {
            return "";
        }
        return ClickInfoConverter.toJson(info);
    }

    @Override
    public void pauseAd() {
        controller.stopEngine();
    }

    @Override
    public void resumeAd() {
        controller.resumeEngine();
    }

    @Override
    public void sendEvent(String event, Object params) {
        controller.sendEvent(event, params);
    }

    @Override
    public void setAdListener(ADListener listener) {
        // Takes effect only on the next showAd, because the controller captures the listener
        // inside show.
        this.listener = listener;
    }

    @Override
    public void showAd(ViewGroup viewGroup, String posId) {
        controller.show(viewGroup, posId, listener);
    }

    /**
     * Returns null unless both arguments are non-null. An exception midway is logged and the
     * partly filled info is still returned.
     */
    private ClickInfo buildAdInfo(RewardData r, DynamicCustomAdData data) {
        if (r != null && data != null) {
            ClickInfo info = new ClickInfo();
            try {
                info.setTraceId(r.getTraceId());
                info.setCl(r.getCl());
                info.setAdJson(JsonUtil.toJsonString(r.getAdJson()));
                info.setOrder(r.getOrderJson());
                RewardData.HippyInfo hippyInfo = r.getHippyInfo();
                if (hippyInfo != null) {
                    info.setHippyModuleId(hippyInfo.hippyModuleId);
                    info.setHippyTemplateId(hippyInfo.hippyTemplateId);
                    info.setHippyType(hippyInfo.hippyType);
                }
                info.setPlayType(r.getRewardPlayType());
                info.setEffectiveTime(this.getEffectiveTime(r, data.getPosId()));
                String endcardInfo = r.getEndcardInfo();
                if (!TextUtils.isEmpty(endcardInfo)) {
                    JSONObject endcardJson = JsonUtil.parseObject(endcardInfo);
                    info.setTxt(JsonUtil.getString(endcardJson, "txt"));
                    info.setDesc(JsonUtil.getString(endcardJson, "desc"));
                    // Only an app ad whose package is not installed yet offers the download.
                    info.setButtonText(!r.isAppAd() || PackageInfoUtil.isInstalled(r.getPackageName()) ? "了解详情" : "立即下载");
                }
                // Ad type value 4 maps to TYPE_AD_TYPE_FOUR; any other type, or no type, maps to
                // TYPE_DEFAULT.
                info.setType(r.getAdType() != null && r.getAdType().getValue() == 4 ? ClickInfo.TYPE_AD_TYPE_FOUR : ClickInfo.TYPE_DEFAULT);

                // Duration in seconds. Play type 1 uses the video duration as given, while other
                // types divide playDurationMs by 1000, so 14500 becomes 14. Zero or a negative
                // value falls back to 15.
                int duration;
                if (r.getRewardPlayType() == 1) {
                    duration = r.getVideoDuration();
                } else {
                    duration = r.getPlayDurationMs() / 1000;
                }
                if (duration <= 0) {
                    // 放一个默认15秒
                    duration = 15;
                }
                info.setDuration(duration);

                info.setLandingPage(r.getVideoUrl());
                info.setCoverUrl(r.getCoverUrl());
                info.setVideoLocalPath(data.getVideoLocalPath());

                info.setAdTitle(r.getAdTitle());
                info.setAdDesc(r.getAdDesc());
                info.setVideoUrl(r.getVideoUrl());
                info.setImageLocalPath(data.getImgLocalPath());
                info.setDataFilePath(r.getLandingPath());
                info.setUxInfo(r.getRewardInfo());
                info.setAdPlatform(r.getAdPlatform());
                PriceInfo priceInfo = r.getPriceInfo();
                if (priceInfo != null) {
                    // The price text goes under its own key, beside the video URL set above.
                    info.toJson().put("priceText", priceInfo.getPriceText());
                }
                // Copies position, layout, dialog text, reward and experiment settings from the
                // caller's data.
                fillAdInfoFromData(info, data);
            } catch (Throwable t) {
                GDTLogger.e(t.getMessage());
            }
            return info;
        }
        return null;
    }

    private void fillAdInfoFromData(ClickInfo adInfo, DynamicCustomAdData data) {
        if (adInfo == null) {
            return;
        }
        if (data == null) {
            return;
        }

        adInfo.setPosId(data.getPosId());
        adInfo.setHeight(data.getAdHeight());
        adInfo.setWidth(data.getAdWidth());
        adInfo.setSafeTopHeight(data.getSafeTopHeight());
        adInfo.setUnRewardTopTips(data.getUnRewardTopTips());
        adInfo.setRewardedTopTips(data.getRewardedTopTips());
        adInfo.setRewardedDialogMessage(data.getRewardedDialogMessage());
        adInfo.setUnRewardDialogMessage(data.getUnRewardDialogMessage());
        adInfo.setDurationShortRewardTimeTips(data.getDurationShortRewardTimeTips());
        adInfo.setDialogCloseText(data.getDialogCloseText());
        adInfo.setDialogConfirmText(data.getDialogConfirmText());
        adInfo.setOneMoreText(data.getOneMoreText());
        adInfo.setDisplayOrientation(data.getDisplayOrientation());
        adInfo.setHasCustomAlert(data.getHasCustomAlert());
        adInfo.setInitialAdListCount(data.getInitialAdListCount());
        // The extra-reward flag and info are set only when the extra reward JSON is non-empty;
        // otherwise both keep their defaults.
        if (!JsonUtil.isEmpty(data.getExtraRewardInfo())) {
            adInfo.setHasExtraReward(true);
            adInfo.setExtraRewardInfo(data.getExtraRewardInfo());
        }
        // 线上自定义流程的配置
        adInfo.setCustomFlowInfo(data.getCustomFlowInfo());
        // 线上渐进式激励配置
        adInfo.setGradientRewardInfo(data.getGradientRewardInfo());

        //获取视频是否静音
        adInfo.setMute(data.isMute());
        adInfo.setExpType(data.getExpType());
        adInfo.setExpIdArray(data.getExpIdArray());
    }

    /**
     * A reward time of -1, or null data, means unset and falls back to the per-position switch
     * rewardVideoEffectiveTime (default 15). For example, a reward time of 30 returns 30, and any
     * other value, even negative, is returned as is.
     */
    public int getEffectiveTime(RewardData data, String posId) {
        int effectiveTime = -1;
        if (data != null) {
            effectiveTime = data.getRewardTime();
        }
        if (effectiveTime != -1) {
            return effectiveTime;
        }

        return SwitchConfig.getInt(posId, "rewardVideoEffectiveTime", 15);
    }
}
