/*
 * Starts a background preload of the operation splash ad and forwards its results to the Dart side
 * as preload_splash_ events. preloadSplash builds a request from the shared builder and creates a
 * TMEOperationSplashPreloader with fixed ids and a listener. It then calls execute. Only onCached,
 * the one-argument onLoadSuccess and onError send events; the other callbacks do nothing.
 */
package com.lordaren.push.ad2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.operationsplash.TMESplashConfig;
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset;
import com.norratra.ad.integration.operationsplash.preload.TMEOperSplashADPreloadListener;
import com.norratra.ad.integration.operationsplash.preload.TMEOperationSplashPreloader;
import com.lordaren.push.app2.AppContextHolder;
import com.lordaren.push.log.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SplashPreloader {

    public static void preloadSplash(boolean isHotStart){
        Logger2.log("MethodChannelControl", "preload isHotStart:" + isHotStart);
        LoadAdParams.Builder reqBuilder = AdSdkBridge.getLoadParamsBuilder();
        // The hot-start flag goes into the request, as logged above.
        reqBuilder.isHotStart(isHotStart);
        // Preload requests always send the splash reward switch as false.
        reqBuilder.extra("splash_reward_switch", false);
        LoadAdParams appParams = reqBuilder.build();
        //开屏广告
        TMEOperationSplashPreloader tmeOperationSplashPreloader = new TMEOperationSplashPreloader(AppContextHolder.appContext, "1112003867", "2092919987871875", "3484069778592501947",
                appParams, new TMEOperSplashADPreloadListener() {
            @Override
            public void onCached(int status) {
                // The cache status integer is forwarded unchanged as the event data.
                FlutterEventSender.sendPreloadSplashEvent("onCached", status);
            }

            @Override
            public void onLoadSuccess(@NonNull String s, @Nullable List<? extends TMEOperSplashAdAsset> list) {

            }

            @Override
            public void onLoadSuccess(@NotNull String adType) {
                FlutterEventSender.sendPreloadSplashEvent("onLoadSuccess", adType);
            }

            @Override
            public void onConfigLoaded(@NonNull TMESplashConfig tmeSplashConfig) {

            }

            @Override
            public void onLoadSuccessExtra(Map<String, ?> map) {

            }

            @Override
            public void onError(@NotNull AdError adError) {
                // If reading the error fields throws, the map is sent empty or partly filled, so
                // the Dart side still receives onError.
                HashMap<String, Object> param = new HashMap<>(2);
                try{
                    param.put("ErrorCode", adError.getErrorCode());
                    param.put("ErrorMsg", adError.getErrorMsg());
                }catch (Exception e){}
                FlutterEventSender.sendPreloadSplashEvent("onError", param);
            }
        });
        // Nothing loads until execute is called, and each call to preloadSplash builds a new
        // preloader.
        tmeOperationSplashPreloader.execute();
    }

}
