package com.qq.e.comm.plugin.base.ad.clickcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.request.ClickCgiRequest;
import com.qq.e.comm.plugin.base.ad.landingpage.JsCallback;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.config.SwitchConfig;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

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
        /** State of the page when clicked: seconds played and its reward status. */
        public int playedTime;
        public int rewardStatus;
        /** The extra reward on offer with the click: kind, count, name, description and token. */
        public int extraRewardType;
        public int extraRewardCount;
        public String extraRewardName;
        public String extraRewardDesc;
        public String extraRewardToken;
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
        public final int videoWidth;
        public final int videoHeight;
        public final String templateId;
        public final String videoUrl;
        public final String videoPreloadKey;

        public PlayPosition(int currentPosition, boolean muted) {
            this(!muted, 0, 0, null, currentPosition, null, null);
        }

        /**
         * The video of a page: whether its sound is on, its size, the page template, the play
         * position (ms), the video url and the key of its preloaded copy (null when none).
         */
        public PlayPosition(boolean soundOn, int videoWidth, int videoHeight, String templateId, long currentPosition,
                String videoUrl, String videoPreloadKey) {
            this.currentPosition = (int) currentPosition;
            this.muted = !soundOn;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.templateId = templateId;
            this.videoUrl = videoUrl;
            this.videoPreloadKey = videoPreloadKey;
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

    /**
     * The reward still to be earned when the landing page opens: time left and the reward texts,
     * and the extra reward the landing page may give (its activity, the reward's name, amount,
     * icon and description, the landing page gift, whether the lottery is on and whether the extra
     * reward was already activated).
     */
    public static class RewardInfo {
        public int leftTime;
        public String rewardText;
        public boolean clickReward;
        public boolean landingLotteryEnabled;
        public String landingPageGift;
        public String activityId;
        public String rewardName;
        public String rewardAmount;
        public String rewardIconUrl;
        public String rewardDesc;
        public boolean extraRewardActivated;

        public static JSONObject toJson(RewardInfo info) {
            JSONObject json = new JSONObject();
            if (info == null) {
                return json;
            }
            try {
                json.put("leftTime", info.leftTime);
                json.put("rewardText", info.rewardText);
                json.put("clickReward", info.clickReward);
                json.put("landingLotteryEnabled", info.landingLotteryEnabled);
                json.put("landingPageGift", info.landingPageGift);
                json.put("activityId", info.activityId);
                json.put("rewardName", info.rewardName);
                json.put("rewardAmount", info.rewardAmount);
                json.put("rewardIconUrl", info.rewardIconUrl);
                json.put("rewardDesc", info.rewardDesc);
                json.put("extraRewardActivated", info.extraRewardActivated);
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

    /**
     * How the click may jump: the jump type the page asked for (1: the page's own jump) and
     * whether the click may leave the page at all.
     */
    public static class ActionParams {
        private int jumpType;
        private boolean enableJump;

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public void setEnableJump(boolean enableJump) {
            this.enableJump = enableJump;
        }
    }

    /** The ad's click reporting: its own click report url, its click extra and its click target. */
    public static class ReportInfo {
        public final String clickReportUrl;
        public final String clickExtra;
        public final String clickTarget;

        public ReportInfo(String clickReportUrl, String clickExtra, String clickTarget) {
            this.clickReportUrl = clickReportUrl;
            this.clickExtra = clickExtra;
            this.clickTarget = clickTarget;
        }
    }

    /**
     * The download side of a click: the (click id, download link) pair fetched ahead for a
     * download ad (null when none was fetched) and the action type, which picks the click chain.
     */
    public static class DownloadInfo {
        public final Pair<String, String> clickPair;
        public int actionType;

        public DownloadInfo(Pair<String, String> clickPair, int actionType) {
            this.clickPair = clickPair;
            this.actionType = actionType;
        }
    }

    /** Fetches the (click id, download link) pair of a download ad's click; null when it fails. */
    public interface PairFetcher {
        Pair<String, String> fetch(ClickInfo info);
    }

    /**
     * Sends the click url (the click CGI) and waits for its answer, whose "data" carries the
     * click id ("clickid") and the download link ("dstlink"). Runs off the main thread.
     */
    static class CgiPairFetcher implements PairFetcher {
        private static final long TIMEOUT_MS = 5000;

        @Override
        public Pair<String, String> fetch(ClickInfo info) {
            String url = info == null ? null : info.getClickUrl();
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            final CountDownLatch latch = new CountDownLatch(1);
            final AtomicReference<Pair<String, String>> pair = new AtomicReference<>();
            ClickCgiRequest request = new ClickCgiRequest(url);
            request.setCallback(new ClickCgiRequest.ResponseCallback() {
                @Override
                public void onResponse(int code, JSONObject retJson) {
                    JSONObject data = retJson == null ? null : retJson.optJSONObject("data");
                    if (code == 200 && data != null && !TextUtils.isEmpty(data.optString("dstlink"))) {
                        pair.set(new Pair<>(data.optString("clickid"), data.optString("dstlink")));
                    }
                    latch.countDown();
                }

                @Override
                public void onError(Exception e) {
                    latch.countDown();
                }
            });
            request.send();
            try {
                latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return pair.get();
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

    /** Kind of click on a reward page: 1 the ad, 2 and 3 the page's special areas (click areas 13 and 16). */
    public static class ClickTypeData {
        public final int clickType;

        public ClickTypeData(int clickType) {
            this.clickType = clickType;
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

        public Builder setReportInfo(ReportInfo reportInfo) {
            info.reportInfo = reportInfo;
            return this;
        }

        public Builder setDownloadInfo(DownloadInfo downloadInfo) {
            info.downloadInfo = downloadInfo;
            return this;
        }

        /** Where the click came from, -1 when not known. */
        public Builder setClickSource(int clickSource) {
            info.clickSource = clickSource;
            return this;
        }

        public Builder setActionParams(ActionParams actionParams) {
            info.actionParams = actionParams;
            return this;
        }

        /** The page's ad extra string that goes with the click's reports. */
        public Builder setClickExtra(String clickExtra) {
            info.clickExtra = clickExtra;
            return this;
        }

        /** The video of the clicked page; it overrides the position given with the click params. */
        public Builder setPlayPosition(PlayPosition playPosition) {
            info.playPosition = playPosition;
            return this;
        }

        public Builder setClickTypeData(ClickTypeData clickTypeData) {
            info.clickTypeData = clickTypeData;
            return this;
        }

        public ClickInfo build() {
            return info;
        }
    }

    private AdType adType;
    private ClickTypeData clickTypeData;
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
    private ReportInfo reportInfo;
    private DownloadInfo downloadInfo;
    private int clickSource = -1;
    private ActionParams actionParams;
    private String clickExtra;
    private PlayPosition playPosition;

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

    /** The placement of the click (getAdPosInfo's); the half cards key their switches and events by it. */
    public String getPosId() {
        return getAdPosInfo().posId;
    }

    /** The placement id (as getPosId), under the half card's name for it. */
    public String getAbId() {
        return getPosId();
    }

    /** The placement id (as getPosId), which the half card's show and dismiss events go to. */
    public String getEventTarget() {
        return getPosId();
    }

    /** The placement id (as getPosId), which the download half card's show and dismiss events go to. */
    public String getEventKey() {
        return getPosId();
    }

    public String getTraceId() {
        return adModel == null ? null : adModel.getTraceId();
    }

    /**
     * The chain to take: the action type of the download info, else the action type given with
     * the click, 0 (default chain) when none.
     */
    public int getChainType() {
        if (downloadInfo != null) {
            return downloadInfo.actionType;
        }
        return actionType == null ? 0 : actionType.type;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * The fetcher of a download ad's (click id, download link) pair: the click CGI, for a download
     * ad with a click url; null for other ads.
     */
    public PairFetcher getPairFetcher() {
        if (adModel == null || !adModel.isAppAd() || TextUtils.isEmpty(getClickUrl())) {
            return null;
        }
        return new CgiPairFetcher();
    }

    /** The download link fetched ahead with the click pair, null when none was fetched. */
    public String getFetchedDownloadLink() {
        if (downloadInfo == null || downloadInfo.clickPair == null || TextUtils.isEmpty(downloadInfo.clickPair.second)) {
            return null;
        }
        return downloadInfo.clickPair.second;
    }

    /** The click report url given with the click, else the ad's own ("click_report_url"). */
    public String getClickReportUrl() {
        if (reportInfo != null && !TextUtils.isEmpty(reportInfo.clickReportUrl)) {
            return reportInfo.clickReportUrl;
        }
        return adModel == null ? null : adModel.getClickReportUrl();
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

    /** The page's video given with the click, else the video position of the click params; null when none. */
    public PlayPosition getPlayPosition() {
        if (playPosition != null) {
            return playPosition;
        }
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

    /** The reward page's kind of click, null when the click did not come from a reward page. */
    public ClickTypeData getClickTypeData() {
        return clickTypeData;
    }
}
