/*
 * Static bridge between channel calls and the ad SDK. initSdk and updateUserInfo first fold the
 * argument map into AdConfigHolder and then pass its parameters to the SDK. The privacy methods
 * hand the SDK a callback that answers the channel Result. getLoadParamsBuilder gives other
 * classes a request builder from the same holder.
 */
package com.lordaren.push.ad2;

import com.norratra.ad.TMEAds;
import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.privacyconfig.InteractiveAdPrivacyConfig;
import com.lordaren.push.app2.AppContextHolder;
import com.lordaren.push.data.AdConfigHolder;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class AdSdkBridge {

    public static void queryPrivacyAbility(MethodChannel.Result result) {
        TMEAds.getInteractiveAdPrivacyConfig((config)-> replyAbilityEnabled(result, config));
    }

    public static LoadAdParams.Builder getLoadParamsBuilder() {
        return AdConfigHolder.newLoadParamsBuilder();
    }

    public static void initSdk(Map<String, Object> argument) {
        AdConfigHolder.applyInitArgs(argument);
        TMEAds.init(AppContextHolder.appContext, "1716714785527042132", AdConfigHolder.getInitParams());
        // The position config is refreshed right after init, and only in the test environment.
        if(AdConfigHolder.useTestEnv) TMEAds.forceUpdatePosConfig();
        TMEAds.registerAdImageLoadProxy(new GlideImageLoader());
    }
    public static void replyAbilityEnabled(MethodChannel.Result result, InteractiveAdPrivacyConfig config) {
        try{
            result.success(config.getAbilityEnabled());
        }catch (Exception e){}
    }
    public static void replyRequestSuccess(MethodChannel.Result result, InteractiveAdPrivacyConfig config) {
        try{
            result.success(config.getRequestResult().getSuccess());
        }catch (Exception e){}
    }
    public static void setPrivacyConfig(boolean privacySwitch, MethodChannel.Result result) {
        // The SDK calls back with the resulting config, and its request success flag is what the
        // channel receives.
        TMEAds.setInteractiveAdPrivacyConfig(privacySwitch, (config)->replyRequestSuccess(result, config));
    }
    public static void updateUserInfo(Map<String, Object> argument) {
        AdConfigHolder.applyUserArgs(argument);
        // Reuses the init parameter set, now holding the updated user fields, instead of building
        // a separate user object.
        TMEAds.updateUserInfo(AdConfigHolder.getInitParams());
    }
}
