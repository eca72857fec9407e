package com.qq.e.comm.plugin.base.ad.clickcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.landingpage.JsCallback;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.config.SwitchConfig;

import org.json.JSONObject;

/**
 * One click on an ad: the ad, the kind of ad it was shown as, the view (target) that was clicked,
 * whether the user must confirm before an app is opened, and the reward page features it carries.
 */
public class ClickInfo {

    /**
     * What a reward ad's landing page offers for the click: the reward countdown, the retain
     * dialog, and the extra reward (toast, texts, icons, landing page order reward).
     */
    public static class RewardFeature {
        public int rewardLeftTime;
        /** Seconds. */
        public int wxNativePageCountDownTime;
        public boolean enableLandingPageRetainDialog;
        public String retainRewardCount;
        public String retainRewardUnit;
        public String retainRewardIconUrl;
        public String retainRewardButtonColor;
        public boolean hasExtraRewardFlag4;
        public boolean isExtraRewardFlag16;
        public boolean isExtraRewardFlag32;
        public int toastDuration;
        public String toastText;
        public String guideRewardText;
        public String giveRewardText;
        public String extraRewardIcon;
        public boolean isEarnedExtraReward;
        public String extraRewardUnitAndCount;
        public String landingPageClickRewardIcon;
        public String landingPageOrderRewardIcon;
        public String landingPageOrderRewardUnitAndCount;
        public String landingPageOrderGiveRewardText;
        public String landingPageOrderGuideRewardText;
        public int landingPageOrderComeBackTime;
        public String landingPageOrderDelayTips;
        public boolean isLandingPageOrdered;
        /** The page may give a reward for staying on the landing page. */
        public boolean landingPageRewardEnabled;
        /** Seconds the reward toast is shown. */
        public int toastTime;
        public String guideRewardIcon;
        /** The landing page reward was already given. */
        public boolean landingPageRewarded;
        public String rewardStuff;
        /** The page may give a reward for a click on the landing page. */
        public boolean landingPageClickRewardEnabled;
    }

    /** Which ad was clicked: the app id, the ad id and the placement id. */
    public static class AdIdentity {
        public final String appId;
        public final String adId;
        public final String posId;

        public AdIdentity(String appId, String adId, String posId) {
            this.appId = appId;
            this.adId = adId;
            this.posId = posId;
        }
    }

    /** The placement the ad was shown on and its kind. */
    public static class AdPosInfo {
        public final String posId;
        public final AdType adType;

        public AdPosInfo(String posId, AdType adType) {
            this.posId = posId;
            this.adType = adType;
        }
    }

    /**
     * The state of the ad's video and template when clicked: muted, view size, template id, the
     * play position (ms) and, if any, the clicked element and its extra.
     */
    public static class ClickParams {
        public final boolean videoMuted;
        public final int width;
        public final int height;
        public final String templateId;
        public final int videoPosition;
        public final String elementId;
        public final JSONObject extra;

        public ClickParams(boolean videoMuted, int width, int height, String templateId, int videoPosition,
                String elementId, JSONObject extra) {
            this.videoMuted = videoMuted;
            this.width = width;
            this.height = height;
            this.templateId = templateId;
            this.videoPosition = videoPosition;
            this.elementId = elementId;
            this.extra = extra;
        }
    }

    /** Which click chain the click takes (see JumpNodeFactory); 0 and 1 are the default chain. */
    public static class ActionType {
        public final int type;

        public ActionType(int type) {
            this.type = type;
        }
    }

    /** Where the ad's video was when clicked, for the landing page to go on from there. */
    public static class PlayPosition {
        private final int currentPosition;
        public final boolean muted;

        public PlayPosition(int currentPosition, boolean muted) {
            this.currentPosition = currentPosition;
            this.muted = muted;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }
    }

    /** What an attempted deeplink gave: the (package, link) pair that was tried. */
    public static class DeeplinkResult {
        public final Pair<String, String> deeplinkInfo;
        public final boolean success;

        public DeeplinkResult(Pair<String, String> deeplinkInfo, boolean success) {
            this.deeplinkInfo = deeplinkInfo;
            this.success = success;
        }
    }

    /** The reward still to be earned when the landing page opens: seconds left and the reward texts. */
    public static class RewardInfo {
        public int leftTime;
        public String rewardText;
        public boolean clickReward;

        public static JSONObject toJson(RewardInfo info) {
            JSONObject json = new JSONObject();
            if (info == null) {
                return json;
            }
            try {
                json.put("leftTime", info.leftTime);
                json.put("rewardText", info.rewardText);
                json.put("clickReward", info.clickReward);
            } catch (Exception ignored) {
                // keys are fixed strings
            }
            return json;
        }
    }

    /** How a reward ad's landing page is opened: whether for a result, and how the ad closes after. */
    public static class RewardJumpConfig {
        private final int closeType;
        private final boolean startForResult;

        public RewardJumpConfig(int closeType, boolean startForResult) {
            this.closeType = closeType;
            this.startForResult = startForResult;
        }

        /** 1: the ad closes when the landing page opens. */
        public int getCloseType() {
            return closeType;
        }

        public boolean isStartForResult() {
            return startForResult;
        }
    }

    /** Where the click happened: the context of the clicked view and how the page is entered. */
    public class ClickScene {
        public Context getContext() {
            if (targetHolder == null) {
                return null;
            }
            Context c = targetHolder.getContext();
            return c != null ? c : targetHolder.getCachedContext();
        }

        /** The ad's download info, null when it has none. */
        public JSONObject getDownloadInfo() {
            return adModel == null ? null : adModel.getDownloadInfo();
        }

        /** Enter and exit animations of the page, null for the default. */
        public Pair<Integer, Integer> getTransitionAnimation() {
            return transitionAnimation;
        }
    }

    public static class Builder {
        private final ClickInfo info = new ClickInfo();

        public Builder setAdType(AdType adType) {
            info.adType = adType;
            return this;
        }

        public Builder setTargetHolder(ClickTargetHolder<?> targetHolder) {
            info.targetHolder = targetHolder;
            return this;
        }

        public Builder setAdModel(AdModel adModel) {
            info.adModel = adModel;
            return this;
        }

        public Builder setNeedConfirmDialog(boolean needConfirmDialog) {
            info.needConfirmDialog = needConfirmDialog;
            return this;
        }

        public Builder setRewardFeature(RewardFeature rewardFeature) {
            info.rewardFeature = rewardFeature;
            return this;
        }

        public Builder setAdItem(com.qq.e.comm.plugin.base.ad.model.AdItem adItem) {
            info.adModel = adItem;
            return this;
        }

        public Builder setAdIdentity(AdIdentity adIdentity) {
            info.adIdentity = adIdentity;
            return this;
        }

        public Builder setClickParams(ClickParams clickParams) {
            info.clickParams = clickParams;
            return this;
        }

        /** 1: ask the user before an app download starts. */
        public Builder setDownloadConfirm(int downloadConfirm) {
            info.downloadConfirm = downloadConfirm;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            info.actionType = actionType;
            return this;
        }

        /** Where the click is reported from, -1 when not given. */
        public Builder setReportPosition(int reportPosition) {
            info.reportPosition = reportPosition;
            return this;
        }

        public Builder setRewardInfo(RewardInfo rewardInfo) {
            info.rewardInfo = rewardInfo;
            return this;
        }

        public Builder setRewardJumpConfig(RewardJumpConfig rewardJumpConfig) {
            info.rewardJumpConfig = rewardJumpConfig;
            return this;
        }

        public ClickInfo build() {
            return info;
        }
    }

    private AdType adType;
    private ClickTargetHolder<?> targetHolder;
    private RewardFeature rewardFeature;
    private AdModel adModel;
    private volatile boolean needConfirmDialog;
    private AdIdentity adIdentity;
    private ClickParams clickParams;
    private int downloadConfirm;
    private ActionType actionType;
    private int reportPosition = -1;
    private RewardInfo rewardInfo;
    private RewardJumpConfig rewardJumpConfig;
    private JsCallback lpJsCallback;
    private DeeplinkResult deeplinkResult;
    private volatile boolean deeplinkCancelled;
    private volatile boolean handled;
    private volatile long clickTime;
    private Pair<Integer, Integer> transitionAnimation;
    private final ClickScene clickScene = new ClickScene();

    /** The clicked ad (same as getAdModel). */
    public AdModel getAdInfo() {
        return adModel;
    }

    public AdModel getAdData() {
        return adModel;
    }

    public AdIdentity getAdIdentity() {
        return adIdentity;
    }

    public ClickParams getClickParams() {
        return clickParams;
    }

    public int getDownloadConfirm() {
        return downloadConfirm;
    }

    public int getReportPosition() {
        return reportPosition;
    }

    /** The placement (from the identity, else the ad) and the ad kind (given, else the ad's). */
    public AdPosInfo getAdPosInfo() {
        String posId = adIdentity != null && !TextUtils.isEmpty(adIdentity.posId) ? adIdentity.posId
                : adModel == null ? null : adModel.getPosId();
        AdType type = adType != null ? adType : adModel == null ? null : adModel.getAdType();
        return new AdPosInfo(posId, type);
    }

    public String getTraceId() {
        return adModel == null ? null : adModel.getTraceId();
    }

    /** The chain to take: the action type given with the click, 0 (default chain) when none. */
    public int getChainType() {
        return actionType == null ? 0 : actionType.type;
    }

    /** The lite chain is used when the placement's "clickLiteChain" switch is on. */
    public boolean isLiteChainEnabled() {
        return SwitchConfig.isPosSwitchOn(getAdPosInfo().posId, "clickLiteChain", 0, 1);
    }

    /** The lite chain may jump to WeChat when the placement's "clickWxJump" switch is on (the default). */
    public boolean isWxJumpEnabled() {
        return SwitchConfig.isPosSwitchOn(getAdPosInfo().posId, "clickWxJump", 1, 1);
    }

    /** The ad leads into WeChat (its "wechat_ad" flag). */
    public boolean isWechatAd() {
        return json().optInt("wechat_ad") == 1;
    }

    /** Kind of the ad's deeplink ("deeplink_type"; 3: a WeChat page). */
    public int getDeeplinkType() {
        return json().optInt("deeplink_type");
    }

    /** The ad has two or three links ("link_count" >= 2). */
    public boolean isMultiLink() {
        return json().optInt("link_count", 1) >= 2;
    }

    public ClickScene getClickScene() {
        return clickScene;
    }

    public void setTransitionAnimation(Pair<Integer, Integer> transitionAnimation) {
        this.transitionAnimation = transitionAnimation;
    }

    /**
     * The ad's click url; the anti-spam data of the clicked target (already url-encoded) goes
     * with it as "s" when the target carries one.
     */
    public String getClickUrl() {
        String url = adModel == null ? null : adModel.getClickUrl();
        String antiSpam = targetHolder == null ? null : targetHolder.getTargetUrl();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(antiSpam)) {
            url = url + (url.contains("?") ? "&" : "?") + "s=" + antiSpam;
        }
        return url;
    }

    /** The ad's destination url ("dest_url"), when it has one. */
    public String getDestUrl() {
        String url = json().optString("dest_url");
        return TextUtils.isEmpty(url) ? null : url;
    }

    public boolean hasDestUrl() {
        return getDestUrl() != null;
    }

    /** The page the landing page shows: the destination url, else the click url. */
    public String getLandingPageUrl() {
        return hasDestUrl() ? getDestUrl() : getClickUrl();
    }

    /** The video position given with the click, null when no video position was given. */
    public PlayPosition getPlayPosition() {
        if (clickParams == null || clickParams.videoPosition <= 0) {
            return null;
        }
        return new PlayPosition(clickParams.videoPosition, clickParams.videoMuted);
    }

    public JsCallback getLpJsCallback() {
        return lpJsCallback;
    }

    /** The landing page's script calls go to this callback. */
    public void setLandingPageCallback(JsCallback callback) {
        this.lpJsCallback = callback;
    }

    public DeeplinkResult getDeeplinkResult() {
        return deeplinkResult;
    }

    public void setDeeplinkResult(DeeplinkResult deeplinkResult) {
        this.deeplinkResult = deeplinkResult;
    }

    public boolean isDeeplinkCancelled() {
        return deeplinkCancelled;
    }

    public void setDeeplinkCancelled(boolean deeplinkCancelled) {
        this.deeplinkCancelled = deeplinkCancelled;
    }

    public RewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public RewardJumpConfig getRewardJumpConfig() {
        return rewardJumpConfig;
    }

    /** The landing page gives a reward for staying and it was not given yet. */
    public boolean hitLandingPageReward() {
        return rewardFeature != null && rewardFeature.landingPageRewardEnabled && !rewardFeature.landingPageRewarded;
    }

    /** The landing page gives a reward for a click on it. */
    public boolean hitLandingPageClickReward() {
        return rewardFeature != null && rewardFeature.landingPageClickRewardEnabled;
    }

    /** A node of the chain opened something for this click. */
    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    private JSONObject json() {
        JSONObject json = adModel == null ? null : adModel.getAdJson();
        return json == null ? new JSONObject() : json;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    /** The holder of the clicked view (the same as getTargetHolder). */
    public ClickTargetHolder getViewHolder() {
        return targetHolder;
    }

    public boolean isNeedConfirmDialog() {
        return needConfirmDialog;
    }

    public void setNeedConfirmDialog(boolean needConfirmDialog) {
        this.needConfirmDialog = needConfirmDialog;
    }

    public AdType getAdType() {
        return adType;
    }

    /** The clicked target, or null. */
    public ClickTargetHolder getTargetHolder() {
        return targetHolder;
    }

    public RewardFeature getRewardFeature() {
        return rewardFeature;
    }
}
