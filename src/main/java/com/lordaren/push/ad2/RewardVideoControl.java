/*
 * Keeps one reward-video controller per reward point and placement, lazily creates and loads the
 * SDK ad in preloadAd, and shows it with a custom close dialog in showRewardAd. Every SDK callback
 * is turned into a named event for the Flutter side through FlutterEventSender. The controller,
 * its listener and the ad share state: the listener's onADLoad sets rewardReady and showRewardAd
 * clears it, so each completed load allows one show. Callers are expected to go through
 * getInstance, then preloadAd, then showRewardAd after onADLoad has fired. releaseAll drops every
 * cached ad and controller.
 */
package com.lordaren.push.ad2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.valnodex.R;
import cn.valnodex.control.TmeAdUtils;

import com.norratra.ad.adapter.common.stat.MadReportEvent;
import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.rewardvideo.RewardADEvent;
import com.norratra.ad.integration.rewardvideo.RewardADListener;
import com.norratra.ad.integration.rewardvideo.TMERewardVideoAD;
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset;
import com.lordaren.push.app2.AppContextHolder;
import com.lordaren.push.util.ConfigReader;
import com.google.gson.Gson;
import com.lordaren.push.log.Logger2;
import com.lordaren.push.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * One controller per key in sInstances, owning at most one TMERewardVideoAD and the listener that
 * receives its callbacks.
 */
public class RewardVideoControl {
    /**
     * Plain HashMap read and written by the static methods with no locking. Keys are
     * "point-posId", or "point-appId" when posId is not positive.
     */
    public static final Map<String, RewardVideoControl> sInstances = new HashMap<>();
    public final RewardVideoListener listener;
    public final int rewardPoint;
    public final long posId;
    /**
     * Set to true only by the listener's onADLoad override and set back to false as soon as
     * showRewardAd starts a show.
     */
    public boolean rewardReady = false;
    /**
     * Filled by preloadAd when an existing ad is reused or reloaded, then appended to the next
     * onADLoad message and emptied.
     */
    public String loadMsg = "";
    /**
     * Default used until preloadAd stores the caller's value; updateTimeouts reapplies whatever is
     * stored here.
     */
    public int timeout = 3000;
    /**
     * Kept from preloadAd so that showRewardAd can extend the same builder instead of starting
     * over.
     */
    public LoadAdParams.Builder loadParams;
    /**
     * Stays null until the first preloadAd that finds an app context.
     */
    public TMERewardVideoAD rewardVideoAd;

    /**
     * Example: reward_point 4 with posId 1001 gives key "4-1001"; with posId 0 the key uses the
     * app id from TmeAdUtils. A miss builds the controller with the posId as passed, so zero or
     * negative values are stored unchanged.
     */
    public static RewardVideoControl getInstance(int reward_point, long posId) {
        final String key;
        if (posId > 0) {
            key = reward_point + "-" + posId;
        } else {
            key = reward_point + "-" + TmeAdUtils.getAppIdForKey(reward_point);
        }
        if (!sInstances.containsKey(key)) {
            RewardVideoControl ins = new RewardVideoControl(reward_point, posId);
            sInstances.put(key, ins);
            return ins;
        }
        return sInstances.get(key);
    }

    /**
     * Points 3, 7, 9 and 11 never show the go-VIP button or the member guide text. showRewardAd
     * and showMemberGuide both check this same set.
     */
    public static boolean isMemberGuideType(int rewardPoint) {
        return rewardPoint == 3 || rewardPoint == 7 || rewardPoint == 9 || rewardPoint == 11;
    }

    /**
     * Sends "openMemberCenter" with reward_point, posId, isHybrid (taken from isClick) and fromSrc
     * when a non-empty source is given. It then closes the ad page if an asset is supplied.
     */
    public static void openMemberCenter(String from, int reward_point, long posId, TMERewardVideoAdAsset asset, boolean isClick) {
        Map<String, Object> eventData = new HashMap<>(2);
        eventData.put("reward_point", reward_point);
        eventData.put("posId", posId);
        if (!TextUtils.isEmpty(from)) {
            eventData.put("fromSrc", from);
        }
        eventData.put("isHybrid", isClick);
        FlutterEventSender.sendRewardEvent("openMemberCenter", eventData);
        // 关闭广告页面
        if (asset != null) {
            asset.closeAD();
        }
    }

    /**
     * Removes each instance's cached ad before clearing the map. Later getInstance calls therefore
     * build fresh controllers with new listeners and rewardReady false.
     */
    public static void releaseAll() {
        for (Map.Entry<String, RewardVideoControl> entry : sInstances.entrySet()) {
            RewardVideoControl instance = entry.getValue();
            if (instance != null) {
                TMERewardVideoAD rewardVideoAd = instance.rewardVideoAd;
                if (rewardVideoAd != null) {
                    rewardVideoAd.removeCacheAd();
                }
            }
        }
        sInstances.clear();
    }

    /**
     * With a null asset an "onError" event is sent and nothing is reported. Otherwise a
     * "reward_receive" report carries the reward point and amount in their slots of
     * MadReportEvent.
     */
    public static void reportReward(int reward_point, int amount, TMERewardVideoAdAsset rewardVideoAd) {
        Logger2.log("AdRewardVideoControl", "获取激励奖励上报 " + (rewardVideoAd == null));
        if (rewardVideoAd == null) {
            FlutterEventSender.sendRewardEvent("onError", "reportEvent回调失败");
        } else {
            rewardVideoAd.reportEvent(new MadReportEvent("reward_receive", null, 1, null, null, null, null, reward_point, amount, null, null, null, false, ""));
        }
    }

    /**
     * Reapplies each instance's stored timeout on a freshly built params builder. Custom params
     * added by preloadAd (source_id, channel_type) are not carried over, and instances that never
     * created an ad are skipped.
     */
    public static void updateTimeouts() {
        for (Map.Entry<String, RewardVideoControl> entry : sInstances.entrySet()) {
            RewardVideoControl instance = entry.getValue();
            if (instance != null && instance.rewardVideoAd != null) {
                LoadAdParams.Builder builder = AdSdkBridge.getLoadParamsBuilder();
                builder.timeout(instance.timeout);
                LoadAdParams loadAdParam = builder.build();
                instance.rewardVideoAd.setLoadAdParams(loadAdParam);
            }
        }
    }

    /**
     * The listener override marks the ad as ready before notifying Flutter. It also appends the
     * pending loadMsg from preloadAd and then clears it, so the message goes out only once.
     */
    public RewardVideoControl(int rewardPoint, long posId) {
        this.rewardPoint = rewardPoint;
        this.posId = posId;
        // The anonymous subclass reads and writes the enclosing controller's rewardReady and
        // loadMsg, so the base class's onADLoad is not used for these instances.
        this.listener = new RewardVideoListener(rewardPoint, posId) {
            @Override
            public void onADLoad() {
                rewardReady = true;
                Map<String, Object> eventData = new HashMap<>(2);
                eventData.put("reward_point", rewardPoint);
                if (posId > 0) {
                    eventData.put("posId", posId);
                }
                try {
                    // asset is null until preloadAd assigns it, and getCustomParams may not be
                    // valid JSON. Either failure is swallowed and the event just lacks
                    // customerParams.
                    Map customizedValues = (Map) new Gson().fromJson(asset.getCustomParams(), Map.class);
                    eventData.put("customerParams", customizedValues);
                } catch (Exception ignored) {
                }
                // Example: after a reload of an existing ad, the prefix is followed by the text
                // preloadAd stored, which includes isAdValid=true or false.
                eventData.put("LoadMsg", "广告加载成功，" + loadMsg);
                FlutterEventSender.sendRewardEvent("onADLoad", eventData);
                loadMsg = "";
                Logger2.log("AdRewardVideoControl", "广告加载成功");
            }
        };
    }

    /**
     * Unlike the load events, posId is always sent here, even when it is zero or negative; the ad
     * is closed after the event goes out.
     */
    public final void closeAutoEnter() {
        Map<String, Object> eventData = new HashMap<>(2);
        eventData.put("reward_point", rewardPoint);
        eventData.put("posId", posId);
        FlutterEventSender.sendRewardEvent("closeAutoEnter", eventData);
        if (rewardVideoAd != null) {
            rewardVideoAd.closeAD();
        }
    }

    public void closeAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.closeAD();
        }
    }

    /**
     * The View parameter matches View.OnClickListener so this can be used as a method reference in
     * showRewardAd; the view is ignored.
     */
    public final void onGoVipClick(final View view) {
        closeAutoEnter();
    }

    public final void onAutoEnterCloseClick(final View view) {
        closeAutoEnter();
    }

    public final void onMemberClick(final View view) {
        openDefaultMemberCenter();
    }

    /**
     * Opens the member center with no source and isClick false, closing the current ad if one
     * exists.
     */
    public final void openDefaultMemberCenter() {
        openMemberCenter(null, rewardPoint, posId, rewardVideoAd, false);
    }

    /**
     * Three outcomes: no app context returns silently with no event; an existing ad is reloaded or
     * reported as already loaded; otherwise a new ad is created and loaded.
     */
    public void preloadAd(int timeout, int source_id, String channel_type) {
        if (AppContextHolder.appContext == null) {
            return;
        }
        Logger2.log("MethodChannelControl", "void preloadAd() " + rewardPoint);
        // Stored so updateTimeouts can rebuild params later with the same timeout.
        this.timeout = timeout;
        // A fresh builder on every call, so source_id or channel_type from an earlier call are not
        // kept when this call omits them.
        loadParams = AdSdkBridge.getLoadParamsBuilder();
        loadParams.timeout(timeout);
        // source_id is added only when positive. channel_type is added as both a custom param and
        // an extra when non-empty.
        if (source_id > 0) {
            loadParams.customParam("source_id", source_id);
        }
        if (channel_type != null && !channel_type.isEmpty()) {
            loadParams.customParam("channel_type", channel_type);
            loadParams.extra("channel_type", channel_type);
        }

        LoadAdParams loadAdParam = loadParams.build();
        if (rewardVideoAd != null) {
            boolean isAdValid = rewardVideoAd.isAdValid();
            loadMsg = "两次后的preloadAd  isAdValid=" + isAdValid;
            Logger2.log("MethodChannelControl", loadMsg);
            // Reloads when the cached ad is no longer valid, or when the config flag
            // isAlwaysLoadAd is set; it defaults to true, so by default every call reloads.
            if (!isAdValid || ConfigReader.getBoolean("isAlwaysLoadAd", true)) {
                rewardVideoAd.setLoadAdParams(loadAdParam);
                rewardVideoAd.loadAD();
                Logger2.log("MethodChannelControl", "mRewardVideoAd!=null mRewardVideoAd.loadAD()");
            } else {
                // A still-valid ad with reloading disabled answers at once with "onADLoad" and
                // consumes loadMsg. rewardReady is not changed on this path.
                Map<String, Object> eventData = new HashMap<>(2);
                eventData.put("reward_point", rewardPoint);
                if (posId > 0) {
                    eventData.put("posId", posId);
                }
                eventData.put("LoadMsg", "已经加载过，" + loadMsg);
                FlutterEventSender.sendRewardEvent("onADLoad", eventData);
                loadMsg = "";
            }
            return;
        }
        String mScenesId;
        // Same fallback as the getInstance key: the positive posId as a string, otherwise the app
        // id for the reward point.
        if (posId > 0) {
            mScenesId = String.valueOf(posId);
        } else {
            mScenesId = TmeAdUtils.getAppIdForKey(rewardPoint);
        }
        rewardVideoAd = new TMERewardVideoAD(AppContextHolder.appContext, mScenesId, listener);
        // Must be set right after construction so the callbacks can read custom params and verify
        // content from this ad.
        listener.asset = rewardVideoAd;
        rewardVideoAd.setPlayWithAudioFocus(false);
        rewardVideoAd.setLoadAdParams(loadAdParam);
        rewardVideoAd.loadAD();
        Logger2.log("MethodChannelControl", "new TMERewardVideoAD mRewardVideoAd.loadAD()--posId:" + posId);
    }
    /**
     * The rewardType argument is passed on as the reward amount.
     */
    public void reportRewardCallback(int point, int rewardType) {
        reportReward(point, rewardType, rewardVideoAd);
    }

    @SuppressLint("NewApi")
    public void showRewardAd(int source_id, Map<String, Object> eventData, String channel_type) {
        if (AppContextHolder.appContext == null) {
            return;
        }
        Logger2.log("MethodChannelControl", "void showRewardAd() " + rewardPoint);
        // Requires a created ad, SDK validity and a load completed since the last show. Clearing
        // rewardReady first makes a repeat call before the next load take the noPreloadAd branch.
        if (rewardVideoAd != null && rewardVideoAd.isAdValid() && rewardReady) {
            rewardReady = false;
            Logger2.log("MethodChannelControl", "mRewardVideoAd.showAD() " + rewardPoint);

            // 常驻视图的layout
            int layout = R.layout.dialog_custom_close_reward_new;

            // Inflated with no parent; the spacer is then sized explicitly to the stored screen
            // width and height.
            View rootView = LayoutInflater.from(AppContextHolder.appContext).inflate(layout, null);
            View fullScreenSpacer = rootView.findViewById(R.id.full_screen_spacer);
            FrameLayout.LayoutParams spacerParams = new FrameLayout.LayoutParams(AppContextHolder.screenWidth, AppContextHolder.screenHeight);
            fullScreenSpacer.setLayoutParams(spacerParams);
            TextView tmeAdTvDescription = rootView.findViewById(R.id.tme_ad_tv_description);
            TextView tmeAdTvCancel = rootView.findViewById(R.id.tme_ad_tv_cancel);

            // 修改文案
            String descText = "看广告，免费下载歌曲哦~";
            String buttonText = "继续观看";
            // Points not listed, for example 1 or 10, keep the default texts. Only case 11 reads
            // eventData, so eventData must be non-null for that point. A missing key there sets
            // null text.
            switch (rewardPoint) {
                case 2:
                    descText = "看广告，可以获得奖励~";
                    buttonText = "继续观看，解锁奖励";
                    break;
                case 3:
                    descText = "看广告，免费下载音乐背景哦~";
                    buttonText = "继续观看";
                    break;
                case 4:
                    descText = "看广告，会员歌曲免费听";
                    buttonText = "继续观看";
                    break;
                case 5:
                    descText = "看广告，会员歌曲免费听~";
                    buttonText = "继续观看";
                    break;
                case 6:
                    descText = "看视频，解锁至臻音质";
                    buttonText = "继续观看";
                    break;
                case 7:
                    descText = "看广告可立即送出赞赏值";
                    buttonText = "继续观看，解锁权益";
                    break;
                case 8:
                    descText = "看广告立即解锁装扮";
                    buttonText = "继续观看，解锁权益";
                    break;
                case 9:
                    descText = "看广告免闪屏页广告";
                    buttonText = "继续观看";
                    break;
                case 11:
                    descText = (String) eventData.get("videoDialogText");
                    buttonText = (String) eventData.get("videoConfirmButtonText");
                    break;
            }

            tmeAdTvDescription.setText(descText);
            tmeAdTvCancel.setText(buttonText);
            // 修改跳转按钮
            final TextView goVip = rootView.findViewById(R.id.go_vip);
            // Three button modes. Member-guide points hide the button and set the spacer to 30dp.
            // Point 5 turns the button into an auto-enter close and adds the custom auto
            // open/close view. All others show the configured "adExit" text and open the member
            // center.
            if (isMemberGuideType(rewardPoint)) {
                goVip.setVisibility(View.GONE);
                // 修改边距
                View spacer = rootView.findViewById(R.id.spacer);
                ViewGroup.LayoutParams spacerLayoutParams = spacer.getLayoutParams();
                spacerLayoutParams.height = DensityUtil.dp2px(30.0F);
                spacer.setLayoutParams(spacerLayoutParams);
            } else if (rewardPoint == 5) {
                goVip.setText("关闭自动进入免费模式");
                goVip.setOnClickListener(this::onGoVipClick);
                View guideView = LayoutInflater.from(AppContextHolder.appContext).inflate(R.layout.view_custom_auto_open_close, null, false);
                TextView closeTextView = guideView.findViewById(R.id.tme_ad_auto_enter_close_btn);
                closeTextView.setOnClickListener(this::onAutoEnterCloseClick);
                rewardVideoAd.setCustomAutoOpenCloseView(guideView);
            } else {
                String text = ConfigReader.getString("adExit", "开通会员");
                goVip.setText(text);
                goVip.setOnClickListener(this::onMemberClick);
            }

            rewardVideoAd.setCloseDialog(rootView);
            // loadParams is null when showing without a preloadAd call on this instance. The
            // fresh builder then has no timeout set here.
            if (loadParams == null) {
                loadParams = AdSdkBridge.getLoadParamsBuilder();
            }
            // Adds to the builder kept from preloadAd, so the values passed to this call are
            // applied on top of that builder's timeout and params.
            if (source_id > 0) {
                loadParams.customParam("source_id", source_id);
            }
            if (channel_type != null && !channel_type.isEmpty()) {
                loadParams.customParam("channel_type", channel_type);
                loadParams.extra("channel_type", channel_type);
            }

            LoadAdParams loadAdParam = loadParams.build();
            rewardVideoAd.setLoadAdParams(loadAdParam);
            // The guide text gets a price prefix only when the "adExitPrice4String" config is
            // non-empty. JSON failures are only printed, and the show still proceeds.
            JSONObject goVipGuide = new JSONObject();
            try {
                String adExitPrice4String = ConfigReader.getString("adExitPrice4String", "");
                if (!TextUtils.isEmpty(adExitPrice4String)) {
                    goVipGuide.put("modalMemberGuideText", adExitPrice4String + "元开通会员无需看广告");
                } else {
                    goVipGuide.put("modalMemberGuideText", "开通会员无需看广告");
                }
                JSONObject extraInfoVideo = new JSONObject();
                extraInfoVideo.put("membership", goVipGuide);
                rewardVideoAd.setCustomFlowInfo(extraInfoVideo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rewardVideoAd.showAD(AppContextHolder.appContext);
        } else {
            Map<String, Object> eventMap = new HashMap<>(2);
            eventMap.put("reward_point", rewardPoint);
            if (posId > 0) {
                eventMap.put("posId", posId);
            }
            // The first message is chosen when rewardReady is still true, meaning the ad was null
            // or no longer valid; the second is chosen when no load has completed since the last
            // show.
            eventMap.put("ErrorMsg", rewardReady ? "没有预取" : "广告过期了");
            FlutterEventSender.sendRewardEvent("noPreloadAd", eventMap);
        }
    }

    /**
     * Forwards each SDK callback as a named event carrying reward_point, and posId only when it is
     * positive. It also holds per-show guide state that onADClose resets.
     */
    public static abstract class RewardVideoListener implements RewardADListener {
        public final int rewardPoint;
        public final long posId;
        public final int mode = 2;
        public final int type = 1;
        /**
         * Makes sure the member guide is inflated at most once per show; cleared in onADClose.
         */
        public boolean guideShown = false;
        /**
         * Set by onAdCustomContainer; showMemberGuide does nothing while it is null.
         */
        public FrameLayout container;
        /**
         * Read from the extra of event type 35; the value 2 moves the guide down by an extra 30dp.
         */
        public int renderType = 0;
        public TMERewardVideoAdAsset asset;

        public RewardVideoListener(int rewardPoint, long posId) {
            this.rewardPoint = rewardPoint;
            this.posId = posId;
        }

        @Override
        public void onADLoad() {
            Map<String, Object> eventData = new HashMap<>(2);
            eventData.put("reward_point", rewardPoint);
            if (posId > 0) {
                eventData.put("posId", posId);
            }
            try {
                Map customizedValues = (Map) new Gson().fromJson(asset.getCustomParams(), Map.class);
                eventData.put("customerParams", customizedValues);
            } catch (Exception ignored) {
            }
            eventData.put("LoadMsg", "广告加载成功");
            sendEvent("onADLoad", eventData);
            Logger2.log("AdRewardVideoControl", "广告加载成功");
        }

        @Override
        public void onADShow() {
            Map<String, Object> eventData = new HashMap<>(2);
            eventData.put("reward_point", rewardPoint);
            if (posId > 0) {
                eventData.put("posId", posId);
            }
            TMERewardVideoAdAsset asset = this.asset;
            if (asset != null) {
                eventData.put("adToken", asset.getVerifyContent());
            }
            sendEvent("onADShow", eventData);
        }

        @Override
        public void onVideoComplete() {
            reportEvent("onVideoComplete");
            Logger2.log("AdRewardVideoControl", "视频播放完毕");
        }

        @Override
        public void onVideoError() {
            reportEvent("onVideoError");
            Logger2.log("AdRewardVideoControl", "广告播放失败");
        }
        @Override
        public void onError(@NotNull AdError adError) {
            Map<String, Object> eventData = new HashMap<>(3);
            eventData.put("reward_point", rewardPoint);
            if (posId > 0) {
                eventData.put("posId", posId);
            }
            int errorCode = adError.getErrorCode();
            eventData.put("ErrorCode", errorCode);
            eventData.put("ErrorMsg", adError.getErrorMsg());
            sendEvent("onError", eventData);
            Logger2.log("AdRewardVideoControl", "广告加载失败 onError: code=" + errorCode + " msg:" + adError.getErrorMsg());
        }

        @Override
        public void onLandingPageReward() {
            HashMap<String, Object> eventData = new HashMap<>(2);
            eventData.put("reward_point", rewardPoint);
            if (posId > 0) {
                eventData.put("posId", posId);
            }
            sendEvent("onLandingPageReward", eventData);
            Logger2.log("AdRewardVideoControl", "落地页二次激励");
        }

        @Override
        public void onExtraReward() {
            reportEvent("onExtraReward");
            Logger2.log("AdRewardVideoControl", "激励视频额外激励");
        }

        @Override
        public void onVideoCached(boolean cached) {
            Map<String, Object> eventData = new HashMap<>(2);
            eventData.put("reward_point", rewardPoint);
            if (posId > 0) {
                eventData.put("posId", posId);
            }
            eventData.put("success", cached);
            sendEvent("onVideoCached", eventData);
            Logger2.log("AdRewardVideoControl", "广告素材缓存到本地 " + cached);
        }

        @Override
        public void onVipAdCustomContainer(FrameLayout frameLayout) {
        }

        @Override
        public void onOpenVipShow() {
        }

        @Override
        public void onCloseAutoOpen(int i) {
        }

        /**
         * Passes the listener's current asset, so the ad page is closed once the event is sent.
         */
        public void openMemberCenterFrom(String src) {
            openMemberCenter(src, rewardPoint, posId, asset, false);
        }

        public void reportEvent(@NonNull String event) {
            FlutterEventSender.sendRewardEventEmpty(event);
        }

        public void onDefaultMemberClick() {
            openMemberCenterFrom(null);
        }

        public final void onMemberButtonClick(View view) {
            onDefaultMemberClick();
        }

        public void sendEvent(@NonNull String event, @Nullable Map<String, Object> map) {
            FlutterEventSender.sendRewardEvent(event, map);
        }

        /**
         * Reached from both onAdCustomContainer and event type 35, whichever comes later. Example:
         * if event 35 arrives before the container, this returns early without setting guideShown.
         * The later container callback then inflates it, using the renderType already stored.
         */
        public void showMemberGuide() {
            if (isMemberGuideType(rewardPoint)) {
                return;
            }
            if (container == null || guideShown) {
                // 不在关闭弹层出现的时候，不展示
                return;
            }
            Context context = container.getContext();
            if (context == null) {
                return;
            }
            this.guideShown = true;

            // 增加图片和跳转
            View inflate = LayoutInflater.from(context).inflate(R.layout.reward_open_member_center_text, container);
            try {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) inflate.getLayoutParams();
                if (renderType == 2) {
                    lp.topMargin += DensityUtil.dp2px(30.0F);
                    inflate.setLayoutParams(lp);
                }
            } catch (Exception ignored) {
            }
            // Searches inside container, where the inflated layout was just attached.
            TextView textView = inflate.findViewById(R.id.open_member_center_text);
            String adExitPrice4String = ConfigReader.getString("adExitPrice4String", "");
            // Without a configured price, the layout's own text is left as is.
            if (!TextUtils.isEmpty(adExitPrice4String)) {
                textView.setText("不看广告，" + adExitPrice4String + "元开通会员");
            }
            textView.setOnClickListener(this::onMemberButtonClick);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onAdCustomContainer(@NonNull FrameLayout frameLayout) {
            // The SDK hands over the container for custom content; it is kept until onADClose.
            container = frameLayout;
            showMemberGuide();
        }

        @Override
        public void onRewardADEvent(@NonNull RewardADEvent rewardADEvent) {
            // Only types 35 and 22 are handled; all other event types are ignored.
            switch (rewardADEvent.getType()) {
                case 35:
                    if (rewardADEvent.getExtra() != null)
                        renderType = rewardADEvent.getExtra().getInt("render_type", 0);
                    showMemberGuide();
                    break;
                case 22:// 激励广告服务端校验
                    if (rewardADEvent.getExtra() != null) {
                        // A missing token becomes an empty string. posId is always sent here, even
                        // when it is not positive.
                        String adToken = rewardADEvent.getExtra().getString("token", "");
                        HashMap<String, Object> eventData = new HashMap<>(2);
                        eventData.put("reward_point", rewardPoint);
                        eventData.put("posId", posId);
                        eventData.put("adToken", adToken);
                        sendEvent("onGetToken", eventData);
                    }
                    break;
            }
        }

        @Override
        public void onRewardGradient(int i) {

        }

        @Override
        public void onRewardGradientLive(@NonNull Bundle bundle) {

        }

        @Override
        public void onRewardGradientLive(int i, int i1, int i2, String s) {

        }

        @Override
        public void onRewardGradientLevelAndTime(int i, int i1) {

        }

        @Override
        public void onRewardDataPassthrough(String data) {
            // Expects JSON with eventParams holding both targetPage and source. A missing key or
            // bad JSON throws and is only printed, so no navigation happens. Example:
            // {"eventParams":{"targetPage":"memberOpenPage","source":"x"}} opens the member center
            // with source "AdRetargetingPop".
            try {
                JSONObject param = new JSONObject(data);
                JSONObject eventParams = param.getJSONObject("eventParams");
                String targetPage = eventParams.getString("targetPage");
                String source = eventParams.getString("source");
                if (targetPage.equals("memberOpenPage")) {
                    // 跳转会员中心
                    openMemberCenterFrom("AdRetargetingPop");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onADExpose() {
            reportEvent("onADExpose");
            Logger2.log("AdRewardVideoControl", "广告曝光");
        }

        @Override
        public void onShowCloseDialog(View view, int i) {

        }

        @Override
        public void onADClose() {
            // Resetting container, renderType and guideShown lets the next show of the same
            // listener inflate the guide again from scratch.
            Map<String, Object> eventData = new HashMap<>(3);
            eventData.put("reward_point", rewardPoint);
            if (posId > 0) {
                eventData.put("posId", posId);
            }
            sendEvent("onADClose", eventData);
            Logger2.log("AdRewardVideoControl", "广告关闭");
            // 关闭的时候把Container释放了
            container = null;
            renderType = 0;
            guideShown = false;
        }

        @Override
        public void onADClick() {
            reportEvent("onADClick");
            Logger2.log("AdRewardVideoControl", "广告点击");
        }

        @Override
        public void onADSkip() {
            reportEvent("onADSkip");
            Logger2.log("AdRewardVideoControl", "广告跳过");
        }

        @Override
        public void onExtraReward(int extra) {
            HashMap<String, Object> eventData = new HashMap<>(3);
            eventData.put("reward_point", rewardPoint);
            if (posId > 0) {
                eventData.put("posId", posId);
            }
            eventData.put("rewardType", extra);
            sendEvent("onExtraRewardType", eventData);
        }

        @Override
        public void onLandingPageOrdered() {

        }

        @Override
        public void onVideoVolumeChanged(boolean muted) {
            // The muted flag is sent as a bare boolean instead of a map.
            FlutterEventSender.sendRewardEvent("onVideoVolumeChanged", muted);
        }

        @Override
        public void onReward() {
            HashMap<String, Object> eventData = new HashMap<>(2);
            eventData.put("reward_point", rewardPoint);
            if (posId > 0) {
                eventData.put("posId", posId);
            }
            sendEvent("onReward", eventData);
            Logger2.log("AdRewardVideoControl", "获得激励");
        }
    }
}
