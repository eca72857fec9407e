/*
 * Turns reward-ad page parameters into an explicit Intent, starts the matching plugin activity and
 * reports the result to a JumpCallback. open converts the delegate's RewardPageParams through
 * toJumpParams and passes them to startJump, which checks them, takes or parses the RewardAdData
 * and calls dispatchJump. dispatchJump tries the dynamic page first (light-engine, then hippy) and
 * otherwise falls back to a native page chosen by the reward ad type. Each jump method picks the
 * activity class, names the delegate in "gdt_activity_delegate_name", fills shared extras through
 * the put helpers, applies the new-task flag and calls startActivity, turning any thrown error
 * into false. Several of these choices depend on SwitchConfig switches looked up by position id.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.fetch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.codes.PluginCodes;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardReporter;
import com.qq.e.comm.plugin.tangramrewardvideo.fetch.RewardLoadParams.ExtendedRewardParams;
import com.qq.e.comm.plugin.tangramrewardvideo.loader.model.RewardPageParams;
import com.qq.e.comm.plugin.util.ActivityNameUtil;
import com.qq.e.comm.plugin.util.IdUtil;
import com.qq.e.comm.plugin.util.IntentExtraKeys;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 激励页跳转路由
 * 根据跳转参数将广告跳转到对应的激励页面，跳转结果通过 JumpCallback 回调
 */
public class RewardPageRouter {
    /**
     * Static, so every router instance shares it; the failure paths log through it together with
     * the thrown cause.
     */
    private static final CloudLogger logger = CloudLogger.of("reward");
    /**
     * startJump reports each outcome here; if it is null, startJump only logs and returns.
     */
    private JumpCallback callback;

    /**
     * The callback is stored as given, including null, and is only checked when startJump runs.
     */
    public RewardPageRouter(JumpCallback jumpCallback) {
        this.callback = jumpCallback;
    }

    /** Form the reward ad delegate uses: success with the page's ad type, failure with a code. */
    public interface Callback {
        void onSuccess(int code);

        void onFail(int code);
    }

    /**
     * Adapts the delegate's Callback to JumpCallback. onSuccess receives the reward ad type that
     * startJump passes, not a status code. A null pageCallback is still wrapped, so startJump's
     * null check passes, and the first forwarded call then throws NullPointerException.
     */
    public RewardPageRouter(final Callback pageCallback) {
        this(new JumpCallback() {
            @Override
            public void onJumpSuccess(int adType) {
                pageCallback.onSuccess(adType);
            }

            @Override
            public void onJumpFail(int errorCode) {
                pageCallback.onFail(errorCode);
            }
        });
    }

    /** Opens the page for the delegate's parameters (see toJumpParams). */
    public void open(RewardPageParams pageParams) {
        // A null pageParams becomes null jump params, which startJump reports as failure 6002.
        startJump(toJumpParams(pageParams));
    }

    /**
     * Puts the delegate's page parameters into the fields the jump methods read: each text goes to
     * the field whose intent extra carries it (putRewardParams for video pages, jumpToRewardPage
     * for the page ad).
     */
    static ExtendedRewardParams toJumpParams(RewardPageParams p) {
        // Null in gives null out, and startJump turns that into failure 6002.
        if (p == null) {
            return null;
        }
        ExtendedRewardParams j = new ExtendedRewardParams();
        j.loadAdParams = p.loadAdParams;
        // A null posId becomes "", so SwitchConfig lookups and the "posId" extra get a non-null
        // string.
        j.posId = p.posId == null ? "" : p.posId;
        j.contextRef = p.contextRef;
        j.adType = p.adType;
        j.objectId = p.objectId;
        // The trace id comes from the ad data, or "" when there is none. putCommonExtras sends it
        // as "adThreadId".
        j.traceId = p.adData != null ? p.adData.getTraceId() : "";
        // When this is set, startJump uses it directly and does not parse adJsonArray[0].
        j.adData = p.adData;
        j.adJsonArray = p.adJsonArray;
        j.exposurePassThroughInfo = p.exposurePassThroughInfo;
        // extraInfo is renamed rootPassThrough. Both the video path and the page-ad path send it
        // as "posPassthrough".
        j.rootPassThrough = p.extraInfo;
        // video pages (putRewardParams)
        j.leftTopText = p.leftTopText;
        j.videoUnmetTipsText = p.videoUnmetTipsText;
        j.videoHasDoneTipsText = p.videoHasDoneTipsText;
        j.videoDialogText = p.videoDialogText;
        j.videoConfirmButtonText = p.videoConfirmButtonText;
        j.videoCancelButtonText = p.videoCancelButtonText;
        j.videoVolumeOn = p.videoVolumeOn;
        j.gainRewardTime = p.gainRewardTime;
        j.oneMoreAdTips = p.oneMoreAdTips;
        // page ad (jumpToRewardPage)
        j.pageUnmetTipsText = p.pageUnmetTipsText;
        j.pageHasDoneTipsText = p.pageHasDoneTipsText;
        j.pageDialogText = p.pageDialogText;
        j.pageConfirmButtonText = p.pageConfirmButtonText;
        j.pageCancelButtonText = p.pageCancelButtonText;
        return j;
    }

    /**
     * Serves both the light-engine and the hippy branch of dispatchJump, and takes the engine type
     * from the ad data, not from the branch that called it. It needs render info and a whitelisted
     * module name. It sends RewardReporter events for the attempt, a whitelist rejection, a thrown
     * error and success, each tagged with engineType.
     */
    private boolean jumpToDynamicPage(ExtendedRewardParams jumpParams, RewardAdData rewardAdData) {
        if (rewardAdData == null || rewardAdData.getRenderInfo() == null || jumpParams == null) {
            return false;
        }

        String moduleName = rewardAdData.getRenderInfo().moduleName;
        int renderEngineType = rewardAdData.getRenderEngineType();
        // Reported before the whitelist check, so rejected attempts are counted as well.
        RewardReporter.report(PluginCodes.jsonParseError,
                new StatParam[]{StatParam.of("engineType", String.valueOf(renderEngineType))});
        // A rejected module starts nothing and returns false, so dispatchJump moves on to the next
        // option.
        if (!isModuleNameInWhiteList(renderEngineType, moduleName)) {
            logger.logError("RewardPageRouter: [jumpToDynamicPage] the moduleName: " + moduleName + " is not in white list, renderEngineType: " + renderEngineType);
            RewardReporter.report(PluginCodes.fileIoError, new StatParam[]{
                    StatParam.of("error", "moduleNameNotInWhiteList"),
                    StatParam.of("engineType", String.valueOf(renderEngineType))});
            return false;
        }
        try {
            // This may be the application context, in which case addNewTaskFlag adds
            // FLAG_ACTIVITY_NEW_TASK.
            Context context = getJumpContext(jumpParams);
            Intent intent = new Intent();
            // 横屏时使用横屏页面
            if ("l".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation())) {
                intent.setClassName(context, ActivityNameUtil.getLandscapeActivityName());
            } else {
                // 其他情况使用竖屏页面
                intent.setClassName(context, ActivityNameUtil.getPortraitActivityName());
            }
            intent.putExtra("gdt_activity_delegate_name", "tangramRewardDynamic");
            // The full ad json array is passed as "dataList", not just the first ad.
            intent.putExtra("dataList", jumpParams.adJsonArray);
            putCommonExtras(intent, jumpParams);
            putRewardParams(intent, jumpParams);
            addNewTaskFlag(context, intent, jumpParams.posId);
            putExposurePassThroughInfo(intent, jumpParams.exposurePassThroughInfo);
            putS2sExtInfo(intent, jumpParams.loadAdParams);
            // A start failure such as ActivityNotFoundException is caught below and returns false,
            // so dispatchJump falls back to the next option.
            context.startActivity(intent);
        } catch (Throwable e) {
            logger.logError("RewardPageRouter: [jumpToDynamicPage] error: " + e.getMessage(), e);
            RewardReporter.report(PluginCodes.fileIoError, new StatParam[]{
                    StatParam.of("engineType", String.valueOf(renderEngineType)),
                    StatParam.of("error", e.getClass().getSimpleName()),
                    StatParam.of("errMsg", e.getMessage())});
            return false;
        }
        // The success event is sent only after startActivity has returned without throwing.
        RewardReporter.report(PluginCodes.networkError,
                new StatParam[]{StatParam.of("engineType", String.valueOf(renderEngineType))});
        return true;
    }

    /**
     * Native page ad. It always uses the default activity whatever the orientation, and it fills
     * the page* texts itself instead of calling putRewardParams. Its ad-info extra key is
     * lower-case "adinfo", while the other native pages use "adInfo".
     */
    private boolean jumpToRewardPage(ExtendedRewardParams jumpParams, RewardAdData rewardAdData) {
        if (rewardAdData == null || jumpParams == null) {
            return false;
        }
        try {

            Context context = getJumpContext(jumpParams);

            Intent intent = new Intent();
            intent.setClassName(context, ActivityNameUtil.getDefaultActivityName());
            intent.putExtra("gdt_activity_delegate_name", "tangramRewardPageAd");
            putCommonExtras(intent, jumpParams);
            // Wall-clock milliseconds at the moment the intent is built, not at the moment the
            // page appears.
            intent.putExtra("clickStartTime", System.currentTimeMillis());

            intent.putExtra("url", rewardAdData.getUrl());
            intent.putExtra("reportUrl", rewardAdData.getReportUrl());
            // If getAdInfo() returns null, toString throws. The catch below returns false, and
            // startJump reports 6001.
            intent.putExtra("adinfo", rewardAdData.getAdInfo().toString());


            intent.putExtra("rewardAdUnmetLeftTopText", jumpParams.pageUnmetTipsText);
            intent.putExtra("rewardAdHasDoneLeftTopText", jumpParams.pageHasDoneTipsText);
            intent.putExtra("rewardAdCloseDialogText", jumpParams.pageDialogText);

            intent.putExtra("rewardAdConfirmButtonText", jumpParams.pageConfirmButtonText);
            intent.putExtra("rewardAdCancelButtonText", jumpParams.pageCancelButtonText);
            intent.putExtra("gainRewardTimeSetByFlow", jumpParams.gainRewardTime);
            intent.putExtra("posPassthrough", jumpParams.rootPassThrough);//客户透传

            putS2sExtInfo(intent, jumpParams.loadAdParams);
            putExposurePassThroughInfo(intent, jumpParams.exposurePassThroughInfo);
            addNewTaskFlag(context, intent, jumpParams.posId);
            context.startActivity(intent);

        } catch (Throwable e) {
            logger.logError("RewardPageRouter: [jumpToRewardPage] error: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Native video-ceiling page. It always uses the portrait activity and carries the url, report
     * url and click time along with the video reward extras.
     */
    private boolean jumpToRewardVideoCeiling(ExtendedRewardParams jumpParams, RewardAdData rewardAdData) {
        if (rewardAdData == null || jumpParams == null) {
            return false;
        }
        try {
            Context context = getJumpContext(jumpParams);

            Intent intent = new Intent();
            intent.putExtra("url", rewardAdData.getUrl());
            intent.setClassName(context, ActivityNameUtil.getPortraitActivityName());
            intent.putExtra("gdt_activity_delegate_name", "tangramRewardVideoCeiling");
            intent.putExtra("clickStartTime", System.currentTimeMillis());
            intent.putExtra("reportUrl", rewardAdData.getReportUrl());
            intent.putExtra("adInfo", rewardAdData.getAdInfo().toString());
            putCommonExtras(intent, jumpParams);
            putRewardParams(intent, jumpParams);
            putS2sExtInfo(intent, jumpParams.loadAdParams);

            putExposurePassThroughInfo(intent, jumpParams.exposurePassThroughInfo);

            addNewTaskFlag(context, intent, jumpParams.posId);
            context.startActivity(intent);
        } catch (Throwable e) {
            logger.logError("RewardPageRouter: [jumpToRewardVideoCeiling] error: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Native picture page. It carries the report url and click time but no url.
     */
    private boolean jumpToRewardPic(ExtendedRewardParams jumpParams, RewardAdData rewardAdData) {
        if (rewardAdData == null || jumpParams == null) {
            return false;
        }
        try {
            Context context = getJumpContext(jumpParams);

            Intent intent = new Intent();
            // When this per-position switch is off, the picture page stays portrait even on a
            // landscape device.
            if (SwitchConfig.isSwitchOn(jumpParams.posId, "rewardPicSupportLandscape", 1, 1)) {
                if ("l".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation())) {
                    intent.setClassName(context, ActivityNameUtil.getLandscapeActivityName());
                } else {
                    intent.setClassName(context, ActivityNameUtil.getPortraitActivityName());
                }
            } else {
                intent.setClassName(context, ActivityNameUtil.getPortraitActivityName());
            }
            intent.putExtra("gdt_activity_delegate_name", "tangramRewardPic");
            intent.putExtra("clickStartTime", System.currentTimeMillis());
            intent.putExtra("reportUrl", rewardAdData.getReportUrl());
            intent.putExtra("adInfo", rewardAdData.getAdInfo().toString());

            putCommonExtras(intent, jumpParams);
            putRewardParams(intent, jumpParams);
            putS2sExtInfo(intent, jumpParams.loadAdParams);

            putExposurePassThroughInfo(intent, jumpParams.exposurePassThroughInfo);

            addNewTaskFlag(context, intent, jumpParams.posId);
            context.startActivity(intent);
        } catch (Throwable e) {
            logger.logError("RewardPageRouter: [jumpToRewardPic] error: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Native reward video. Unlike the other native pages it carries no url, report url or click
     * time, only the ad info plus the common and video extras.
     */
    private boolean jumpToRewardVideo(ExtendedRewardParams jumpParams, RewardAdData rewardAdData) {
        if (rewardAdData == null || jumpParams == null) {
            return false;
        }
        try {
            Context context = getJumpContext(jumpParams);

            Intent intent = new Intent();
            if ("l".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation())) {
                intent.setClassName(context, ActivityNameUtil.getLandscapeActivityName());
            } else {
                intent.setClassName(context, ActivityNameUtil.getPortraitActivityName());
            }
            intent.putExtra("gdt_activity_delegate_name", "tangramrewardVideo");
            putCommonExtras(intent, jumpParams);
            intent.putExtra("adInfo", rewardAdData.getAdInfo().toString());

            putRewardParams(intent, jumpParams);

            addNewTaskFlag(context, intent, jumpParams.posId);
            putExposurePassThroughInfo(intent, jumpParams.exposurePassThroughInfo);

            putS2sExtInfo(intent, jumpParams.loadAdParams);

            context.startActivity(intent);
        } catch (Throwable e) {
            logger.logError("RewardPageRouter: [jumpToRewardVideo] error: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Entry point. With no callback it only logs and returns, so the caller hears nothing. Missing
     * params, an empty ad json array or an empty first ad fail with 6002. A failed page start fails with
     * 6001, and success reports the ad type.
     */
    public void startJump(ExtendedRewardParams jumpParams) {
        // Only logs whether the params exist, not what they contain.
        logger.log("RewardPageRouter: startJump called, jumpParams: " + (jumpParams != null ? "valid" : "null"));

        // Checked before anything else, because every later outcome is delivered through the
        // callback.
        if (callback == null) {
            logger.logError("RewardPageRouter: startJump params error: jumpCallback is null");
            return;
        }
        if (jumpParams == null) {
            callback.onJumpFail(6002);
            return;
        }
        String[] rewardData = jumpParams.adJsonArray;
        // Checked even when adData is supplied, so ad data alone is not enough to jump without an
        // ad json array.
        if (ListUtil.isEmpty(rewardData)) {
            callback.onJumpFail(6002);
            return;
        }

        // Ad data supplied in the params takes priority. Otherwise only the first ad json is parsed
        // into RewardAdData, and the rest are ignored here.
        RewardAdData rewardAdData = jumpParams.adData;
        if (rewardAdData == null) {
            String firstAd = rewardData[0];
            if (TextUtils.isEmpty(firstAd)) {
                logger.logError("RewardPageRouter: startJump fail: firstAd is empty");
                callback.onJumpFail(6002);
                return;
            }
            rewardAdData = new RewardAdData(firstAd);
        }
        // Example: a type-2 ad with no dynamic rendering goes to jumpToRewardPage. If that returns
        // true, the callback gets onJumpSuccess(2); if it returns false, the callback gets
        // onJumpFail(6001).
        boolean jumpResult = dispatchJump(jumpParams, rewardAdData);
        if (jumpResult) {
            logger.log("RewardPageRouter: startJump success, adType: " + rewardAdData.getAdType());
            callback.onJumpSuccess(rewardAdData.getRewardAdType());
        } else {
            logger.logError("RewardPageRouter: startJump fail: jump to page failed");
            callback.onJumpFail(6001);
        }
    }

    /**
     * The per-position switch "enableRewardLgtRender" can turn light-engine rendering off; when it
     * is off, the decision is logged.
     */
    private boolean isEnableLgtRender(String posId) {
        boolean enableLgtRender = SwitchConfig.isSwitchOn(posId, "enableRewardLgtRender", 1, 1);
        if (!enableLgtRender) {
            GDTLogger.i("RewardPageRouter: [isEnableLgtRender] reward disable lgt render by wuji");
        }
        return enableLgtRender;
    }

    // 优先尝试动态渲染（light-engine、hippy），失败后按广告类型走原生页面
    private boolean dispatchJump(ExtendedRewardParams jumpParams, RewardAdData rewardAdData) {
        if (rewardAdData == null || jumpParams == null) {
            GDTLogger.e("startJump error params");
            return false;
        }

        // Short-circuit order means the switch is only consulted for an ad that is flagged for
        // light-engine and does not have dynamic rendering disabled. The switch is looked up with
        // the ad data's posId, not with jumpParams.posId.
        boolean canRenderByLgt = rewardAdData.isLgtRender() && !rewardAdData.isDynamicRenderDisabled() && isEnableLgtRender(rewardAdData.getPosId());
        if (canRenderByLgt) {
            logger.log("RewardPageRouter: [startJump] render by light-engine");
            // If this fails, control falls through to the hippy check and then to the native
            // pages, so one failed dynamic start does not fail the jump.
            if (jumpToDynamicPage(jumpParams, rewardAdData)) {
                return true;
            }
        }

        // Unlike light-engine, hippy has no SwitchConfig gate here; only the ad's own flags
        // decide.
        boolean canRenderByHippy = rewardAdData.isHippyRender() && !rewardAdData.isDynamicRenderDisabled();
        if (canRenderByHippy) {
            logger.log("RewardPageRouter: [startJump] render by hippy");
            // An ad flagged for both engines whose first dynamic start failed gets a second
            // jumpToDynamicPage attempt here.
            if (jumpToDynamicPage(jumpParams, rewardAdData)) {
                return true;
            }
        }

        // Type 1 with the video-ceiling flag goes to the ceiling page, and type 1 without it goes
        // to the plain video page. Type 2 goes to the page ad and type 3 to the picture page.
        int adType = rewardAdData.getRewardAdType();
        switch (adType) {
            case 1:
                if (rewardAdData.isVideoCeiling()) {
                    logger.log("RewardPageRouter: [startJump] render by native, RewardVideoCeiling");
                    return jumpToRewardVideoCeiling(jumpParams, rewardAdData);
                } else {
                    logger.log("RewardPageRouter: [startJump] render by native, RewardVideo");
                    return jumpToRewardVideo(jumpParams, rewardAdData);
                }

            case 2:
                logger.log("RewardPageRouter: [startJump] render by native, RewardPage");
                return jumpToRewardPage(jumpParams, rewardAdData);

            case 3:
                logger.log("RewardPageRouter: [startJump] render by native, RewardPic");
                return jumpToRewardPic(jumpParams, rewardAdData);
        }

        // Any other ad type starts nothing, and startJump reports 6001.
        return false;
    }

    /**
     * Extras shared by the dynamic, video, video-ceiling and picture pages; the page ad sets its
     * own equivalents instead.
     */
    private void putRewardParams(Intent intent, ExtendedRewardParams jumpParams) {
        if (intent == null || jumpParams == null) {
            return;
        }
        // leftTopText is sent under the key "videoShorterThanRewardTipsText", not under a left-top
        // key.
        intent.putExtra("videoShorterThanRewardTipsText", jumpParams.leftTopText);

        intent.putExtra("rewardAdUnmetLeftTopText", jumpParams.videoUnmetTipsText);
        intent.putExtra("rewardAdHasDoneLeftTopText", jumpParams.videoHasDoneTipsText);
        intent.putExtra("rewardAdCloseDialogText", jumpParams.videoDialogText);

        intent.putExtra("rewardAdConfirmButtonText", jumpParams.videoConfirmButtonText);
        intent.putExtra("rewardAdCancelButtonText", jumpParams.videoCancelButtonText);
        // Read from durationMs, which toJumpParams does not copy, so this carries whatever value
        // that field holds.
        intent.putExtra("rewardVideoExpireTime", jumpParams.durationMs);
        intent.putExtra("isVideoVolumeOn", jumpParams.videoVolumeOn);

        intent.putExtra("gainRewardTimeSetByFlow", jumpParams.gainRewardTime);
        intent.putExtra("oneMoreText", jumpParams.oneMoreAdTips);
        intent.putExtra("posPassthrough", jumpParams.rootPassThrough);//客户透传
    }

    /**
     * Engine type 1 reads the light-engine list and engine types 0 and 2 read the hippy list, each
     * with a built-in default. Any other type leaves the key and default empty. The configured
     * string is split on commas and compared exactly, without trimming. Example: for the list
     * "pcad-reward,pcad-reward-stream" and the module "pcad-reward-stream", the second item
     * matches and the result is true, while " pcad-reward-stream" with a leading space would not
     * match.
     */
    private boolean isModuleNameInWhiteList(int renderEngineType, String moduleName) {
        try {
            String moduleNames = "";
            String keyName = "";

            if (renderEngineType == 1) {
                keyName = "lgtRewardModuleList";
                moduleNames = "pcad-reward-lgt";
            } else if (renderEngineType == 2 || renderEngineType == 0) {
                keyName = "hippyRewardModuleList";
                moduleNames = "pcad-reward,pcad-reward-stream";
            }

            GDTLogger.i("RewardPageRouter: defaultModuleNameList: " + moduleNames);
            // Passes no position id, so the same whitelist applies to every position.
            String moduleNameStr = SwitchConfig.getString(null, keyName, moduleNames);
            GDTLogger.i("RewardPageRouter: whiteListStr: " + moduleNameStr);

            if (TextUtils.isEmpty(moduleNameStr)) {
                return false;
            }

            String[] moduleNameArray = moduleNameStr.split(",");

            if (ListUtil.isEmpty(moduleNameArray)) {
                return false;
            }
            for (String moduleNameItem : moduleNameArray) {
                // Empty items, as in "a,,b", are skipped. A null moduleName never matches, because
                // equals(null) is false.
                if (!TextUtils.isEmpty(moduleNameItem)) {
                    if (moduleNameItem.equals(moduleName)) {
                        return true;
                    }
                }
            }

            return false;

        } catch (Throwable e) {
            GDTLogger.e("RewardPageRouter: [isModuleNameInWhiteList] error: " + e.getMessage(), e);
        }

        return false;
    }

    /**
     * Starts from the application context. When the switch "rewardPageUseApplicationContext" is
     * on, that context is kept. Otherwise the caller's context from the weak reference is used if
     * it is still alive, and the application context is the fallback when it has been collected or
     * was never given.
     */
    private Context getJumpContext(ExtendedRewardParams jumpParams) {
        Context context = GDTADManager.getInstance().getAppContext();
        if (jumpParams == null) {
            return context;
        }
        if (SwitchConfig.isSwitchOn(jumpParams.posId, "rewardPageUseApplicationContext", 0, 1)) {
            return context;
        }
        WeakReference<Context> contextWeakReference = jumpParams.contextRef;
        Context properContext = null;
        if (contextWeakReference != null) {
            // A WeakReference's get() returns null once its referent has been collected, which is
            // why the application context stays as the fallback.
            properContext = contextWeakReference.get();
        }
        if (properContext != null) {
            context = properContext;
        }
        GDTLogger.i("RewardPageRouter get context = " + context);
        return context;
    }

    private void putS2sExtInfo(Intent intent, LoadAdParams loadAdParams) {
        if (intent == null || loadAdParams == null) {
            return;
        }
        // Only sent when the SDK version code is at least 250 and the load params hold s2s info,
        // which is sent as its toString text.
        if (SDKStatus.getSDKVersionCode() >= 250 && loadAdParams.getS2sExtInfo() != null) {
            intent.putExtra("s2sExtInfo", loadAdParams.getS2sExtInfo().toString());
        }
    }

    /**
     * Copies the string map into a Bundle under "exposure_pass_through_info". A null map adds no
     * extra, and null entries are skipped.
     */
    private void putExposurePassThroughInfo(Intent intent, Map<String, String> exposurePassThroughMap) {
        if (intent == null) {
            return;
        }
        try {
            if (null != exposurePassThroughMap) {
                Bundle exposurePassThroughBundle = new Bundle();
                for (Map.Entry<String, String> entry : exposurePassThroughMap.entrySet()) {
                    if (null != entry) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        GDTLogger.d("exposurePassThroughMap key:" + key + " Value:" + value);
                        exposurePassThroughBundle.putString(key, value);
                    }
                }
                // Put only after the whole loop, so an error partway through leaves no partial
                // bundle on the intent; the catch below only logs it.
                intent.putExtra("exposure_pass_through_info", exposurePassThroughBundle);
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }

    /**
     * Extras every jump method sets. The app id comes from the global app status, the rest from
     * the jump params.
     */
    private void putCommonExtras(Intent intent, ExtendedRewardParams jumpParams) {
        if (intent == null || jumpParams == null) {
            return;
        }
        intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
        intent.putExtra("adThreadId", jumpParams.traceId);
        intent.putExtra("posId", jumpParams.posId);
        intent.putExtra(IntentExtraKeys.POS_TYPE_KEY, jumpParams.posType);
        intent.putExtra(IdUtil.KEY_AD_INSTANCE_ID, jumpParams.objectId);
    }

    /**
     * A non-Activity context always gets FLAG_ACTIVITY_NEW_TASK, which Android requires for
     * starting an activity from outside an Activity. An Activity context gets the flag only when
     * the per-position switch "rewardPageAddNewActivityTaskFlag" is on.
     */
    private void addNewTaskFlag(Context context, Intent intent, String posId) {
        if (context == null || intent == null) {
            return;
        }
        boolean flag = SwitchConfig.isSwitchOn(posId, "rewardPageAddNewActivityTaskFlag", 0, 1);

        if (context instanceof Activity) {
            if (flag) {
                GDTLogger.i("RewardPageRouter ,page is activity, add new task flag");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            GDTLogger.i("RewardPageRouter ,page is application context , add new task flag");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * onJumpSuccess receives the value of getRewardAdType(). onJumpFail receives 6002 for missing
     * or empty input and 6001 when no page could be started.
     */
    public interface JumpCallback {
        void onJumpSuccess(int adType);

        void onJumpFail(int errorCode);
    }
}
