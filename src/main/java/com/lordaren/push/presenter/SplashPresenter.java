/*
 * Loads a splash ad into an attached SplashView and relays its lifecycle through
 * FlutterEventSender. After attach stores the view, onAttached reads isHotStart from params and
 * calls loadSplash. loadSplash picks a fetch timeout, creates the splash ad with adListener, hands
 * it to the view and starts fetching. The listener built in the constructor sets fetched when a
 * fetch or no-ad result arrives, asks the view to show the ad and update its skip countdown, and
 * forwards most callbacks as splash events. Five seconds after a load starts, showError reports
 * onShowError unless a result has come in. detach drops the listener and the ad and empties the
 * view.
 */
package com.lordaren.push.presenter;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.valnodex.view.SplashView;

import com.qq.e.tg.splash.SplashOrder;
import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.operationsplash.TMESplashConfig;
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset;
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperationSplashAD;
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener;
import com.lordaren.push.app2.AppContextHolder;
import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.ad2.FlutterEventSender;
import com.lordaren.push.util.ConfigReader;
import com.lordaren.push.util.IdConverter;
import com.lordaren.push.data.AdConfigHolder;
import com.lordaren.push.log.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class SplashPresenter extends AdViewPresenter<SplashView> {

    /**
     * Launch options from the caller, which may be null; they are read for isHotStart and
     * hotLaunchTimeOut.
     */
    public final Map<String, Object> params;
    /**
     * Set to true by onADFetch and onNoAD and reset to false just before each fetch; showError and
     * onADSkip read it.
     */
    public boolean fetched = false;
    public TMEOperSplashAdListener adListener;
    public TMEOperationSplashAD splashAd;


    public SplashPresenter(Map<String, Object> params) {
        this.params = params;
        // Built once here and passed to each splash ad that loadSplash creates.
        adListener = new TMEOperSplashAdListener() {

            @Override
            public void onFetchOperateDone(@NonNull String contentType, int operationType) {

            }

            @Override
            public void onADFetch(@NotNull TMEOperSplashAdAsset tmeOperSplashAdAsset) {

                // Set before the view check, so a fetch that lands after detach still suppresses
                // onShowError.
                fetched = true;
                FlutterEventSender.sendSplashEvent("onADFetch", tmeOperSplashAdAsset.getSplashType());
                if (view == null) {
                    return;
                }
                //显示广告
                view.showAd(splashAd);
            }

            @Override
            public void onAlphaVideoTransformStart() {

            }

            @Override
            public void onADFetchWithResult(@Nullable SplashOrder splashOrder) {

            }

            @Override
            public void onNoAD(@NotNull AdError adError) {
                // A no-ad result also counts as fetched, so the delayed check does not send
                // onShowError on top of onNoAD.
                fetched = true;
                Map<String, Object> errorData = new HashMap<>(2);
                // Any exception while reading the error is ignored, and onNoAD is still sent with
                // whatever entries were added.
                try {
                    errorData.put("ErrorCode", adError.getErrorCode());
                    errorData.put("ErrorMsg", adError.getErrorMsg());
                } catch (Exception ignored) {
                }
                FlutterEventSender.sendSplashEvent("onNoAD", errorData);
            }

            @Override
            public void onADTick(long tick) {
                // Each tick goes straight to the view's skip countdown; once the view is detached,
                // the tick is skipped.
                if (view == null) {
                    return;
                }
                view.setSkipTime(tick);
            }

            @Override
            public void onADClicked() {
                FlutterEventSender.sendSplashEventEmpty("onADClicked");

            }

            // The area code is only logged here, and every value, including any outside 0 to 7, is
            // then sent on as onADClicked with that code.
            @Override
            public void onADClicked(int clickArea) {
                //clickArea:1-自定义落地页 2-AMS 3-视频置顶 4-打开应用 5-打开SCHEME 6-微信 7-微信
                switch (clickArea) {
                    case 0:
                        Logger2.d("MethodChannelControl", "onADClicked 0");
                        break;
                    case 1:
                        Logger2.d("MethodChannelControl", "onADClicked 1 支持自定义落地页");
                        break;
                    case 2:
                        Logger2.d("MethodChannelControl", "onADClicked 2 AMS");
                        break;
                    case 3:
                        Logger2.d("MethodChannelControl", "onADClicked 3 视频置顶");
                        break;
                    case 4:
                        Logger2.d("MethodChannelControl", "onADClicked 4 打开应用");
                        break;
                    case 5:
                        Logger2.d("MethodChannelControl", "onADClicked 5 打开SCHEME");
                        break;
                    case 6:
                        Logger2.d("MethodChannelControl", "onADClicked 6 微信");
                        break;
                    case 7:
                        Logger2.d("MethodChannelControl", "onADClicked 7 微信");
                        break;
                }
                FlutterEventSender.sendSplashEvent("onADClicked",clickArea);
            }

            // A click on the limit-ad view is reported as onFreeAd.
            @Override
            public void onLimitAdViewClicked() {
                notifyFreeAd();
            }

            @Override
            public void onADSkip() {
                // Tells the receiver, under isFetch, whether a fetch result had arrived by the
                // time of the skip.
                Map<String, Object> errorData = new HashMap<>(1);
                try {
                    errorData.put("isFetch", fetched);
                } catch (Exception ignored) {
                }
                FlutterEventSender.sendSplashEvent("onADSkip", errorData);

            }

            @Override
            public void onADDismissed() {
                FlutterEventSender.sendSplashEventEmpty("onADDismissed");
            }

            @Override
            public void onMuteChange(boolean isMute) {
            }

            @Override
            public void onReward(JSONObject jsonObject, ValueCallback<Boolean> valueCallback) {

            }

            @Override
            public void onAdCustomAction(JSONObject jsonObject) {

            }

            // Makes the view visible before reporting onADPresent; with no view, neither happens.
            @Override
            public void onADPresent() {
                if (view == null) {
                    return;
                }
                view.setAdVisible(true);
                FlutterEventSender.sendSplashEventEmpty("onADPresent");
            }

            // onADExposure is reported even after detach, but the skip time is reset to 0 only
            // while a view is attached.
            @Override
            public void onADExposure() {
                FlutterEventSender.sendSplashEventEmpty("onADExposure");
                if (view == null) {
                    return;
                }
                view.setSkipTime(0);
            }

            @Override
            public void onSplashConfigChanged(@NonNull TMESplashConfig tmeSplashConfig) {

            }
        };
    }

    @Override
    public void detach() {
        // Clears the listener and the ad, and empties the view while it is still set; super.detach
        // then sets view to null.
        adListener = null;
        splashAd = null;
        view.removeAllViews();
        super.detach();
    }

    @Override
    public void onAttached() {
        // isHotStart defaults to false when params is null or lacks the key; a present value is
        // cast to boolean, so a value that is not a Boolean makes the cast fail.
        boolean isHotStart = params != null && params.containsKey("isHotStart") ?
                (boolean) params.get("isHotStart") : false;
        loadSplash(isHotStart, params);
    }

    public void notifyFreeAd() {
        FlutterEventSender.sendSplashEventEmpty("onFreeAd");
    }

    public final void showError() {
        // Runs five seconds after loadSplash; once fetched is true, nothing is sent.
        if (fetched) {
            return;
        }
        FlutterEventSender.sendSplashEventEmpty("onShowError");
    }

    public void loadSplash(boolean isHotStart, Map<String, Object> params) {
        // Without a view, nothing is loaded and no showError is scheduled.
        if (view == null) {
            return;
        }

        // The load parameters mark hot starts, set filterOneShotInFirstPlay and turn the
        // splash_reward_switch extra off.
        LoadAdParams loadAdParams = AdSdkBridge.getLoadParamsBuilder()
                .isHotStart(isHotStart)
                .filterOneShotInFirstPlay(true)
                .extra("splash_reward_switch", false)
                .build();

        // The timeout starts at 2500. arSplashHotFetchDelay or arSplashFetchDelay, chosen by start
        // type, replaces it, and for a hot start a positive hotLaunchTimeOut in params overrides
        // both. For example, a hot start with config 3000 and hotLaunchTimeOut "1800" gives 1800,
        // while a cold start ignores hotLaunchTimeOut.
        int tmeTimeout = 2500;
        // Any exception while reading config or params is swallowed, keeping whatever timeout was
        // set before it.
        try {
            // The long from config is cast to int, so values above Integer.MAX_VALUE wrap.
            tmeTimeout = (int) (isHotStart ? ConfigReader.getConfigValue("arSplashHotFetchDelay", 2500L)
                    : ConfigReader.getConfigValue("arSplashFetchDelay", 2500L));
            if (params != null) {
                // hotLaunchTimeOut defaults to "0", which keeps the config value.
                int hotLaunchTimeOut = IdConverter.toInt(AdConfigHolder.getString(params,
                        "hotLaunchTimeOut", "0"));
                if (isHotStart && hotLaunchTimeOut > 0) {
                    tmeTimeout = hotLaunchTimeOut;
                }
            }

        } catch (Exception ignored) {

        }


        Logger2.d("SplashPresenter","showTmeAd:" + isHotStart + ",timeOut" + tmeTimeout + ",map" + params);
        // A new splash ad is made on each load with adListener and the chosen timeout, and it
        // replaces any previous one in splashAd.
        splashAd = new TMEOperationSplashAD(AppContextHolder.appContext,
                "1112003867",
                "2092919987871875",
                "3484069778592501947",
                adListener,
                tmeTimeout,
                loadAdParams);

        // The view receives the ad before fetching starts, and onADFetch later asks the view to
        // show this same splashAd.
        view.setOperation(splashAd);
        // Reset before fetchAdOnly, so a result from this fetch that sets it is not overwritten
        // afterwards.
        fetched = false;
        splashAd.fetchAdOnly();
        // Schedules showError 5000 later through AppContextHolder.postDelayed; detach does not
        // cancel it.
        AppContextHolder.postDelayed(this::showError, 5000L);

    }

}
