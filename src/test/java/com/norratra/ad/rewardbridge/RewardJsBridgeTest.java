package com.norratra.ad.rewardbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cn.obretor.bodian.App;

import com.google.gson.Gson;
import com.norratra.ad.core.IWebViewBridgeProxy;
import com.norratra.ad.integration.IAdJSBridgeProxy;
import com.norratra.ad.jsbridge.WebBridge;
import com.norratra.ad.reward.RewardVideoHolder;
import com.norratra.ad.reward.RewardVideoWrapper;
import com.norratra.ad.reward4.MultiModeRewardController;
import com.norratra.ad.reward4.SingleModeRewardAd;
import com.norratra.ad.tmead.core.activity.ActivityProxy;
import com.norratra.ad.tmead.core.activity.TMECoreActivity;
import com.norratra.ad.tmead.core.madmodel.AdInfo;
import com.norratra.ad.tmead.core.madmodel.UiInfo;
import com.norratra.adsdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The reward page's JS bridge (the H5 wallpaper/reward creative, e.g. the wallpaper ad's bottom card
 * that the reward page loads ahead through MultiModeRewardController): the page asks for the ad, clicks,
 * registers the shake sensor and plays animations through named handlers and gets {code, msg, data}
 * answers; the app pushes video progress and sensor errors to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardJsBridgeTest {

    /** The creative's WebView as the bridge sees it: keeps the JS object and the scripts run. */
    static final class Page implements IWebViewBridgeProxy {
        Object jsObject;
        final List<String> scripts = new ArrayList<>();
        @Override public void loadUrl(String url) {}
        @Override public void setJavaScriptEnabled(boolean flag) {}
        @Override public void addJavascriptInterface(Object any, String name) { jsObject = any; }
        @Override public boolean isX5WebView() { return false; }
        @Override public Boolean createClientWebView(Context context) { return false; }
        @Override public void evaluateJavascript(String script, Object valueCallback) { scripts.add(script); }
        @Override public String getUrl() { return null; }
        @Override public void updateBridge(IAdJSBridgeProxy proxy) {}
        @Override public View getView() { return null; }
        @Override public void destroy() {}

        JSONObject call(String handler, String data) throws Exception {
            return answer(jsObject, () -> scripts.get(scripts.size() - 1), handler, data);
        }

        JSONObject last() throws Exception {
            return message(scripts.get(scripts.size() - 1));
        }
    }

    /** Calls a handler as the page does (window.TMEAdJSBridge.postMessage) and reads its answer. */
    static JSONObject answer(Object jsObject, Supplier<String> lastScript, String handler, String data) throws Exception {
        String json = "{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_" + handler + "\""
                + (data == null ? "" : ",\"data\":" + data) + "}";
        jsObject.getClass().getMethod("postMessage", String.class).invoke(jsObject, json);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject last = message(lastScript.get());
        assertEquals("cb_" + handler, last.getString("responseId"));
        return last.getJSONObject("responseData");
    }

    static JSONObject message(String script) throws Exception {
        String arg = script.substring(script.indexOf("_handleMessageFromNative(") + 25, script.length() - 1);
        return new JSONObject((String) new JSONTokener(arg).nextValue());
    }

    @Test
    public void pageHandlersAnswerByTheirRules() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // A reward session of a video ad followed by a wallpaper ad, shown as the reward adapter
        // shows it: the wallpaper ad's bottom card page is loaded ahead, with its bridge.
        UiInfo videoUi = new UiInfo();
        videoUi.setVideo("http://127.0.0.1:9/a.mp4");
        videoUi.setDuration(15);
        AdInfo video = new AdInfo();
        video.setUi(videoUi);
        AdInfo wallpaper = new Gson().fromJson("{\"base\":{\"cl\":\"ad9\"},\"custom_param\":\"{}\"}", AdInfo.class);
        wallpaper.setAmsSdkExt("{\"ams\":1}");
        UiInfo wallpaperUi = new UiInfo();
        wallpaperUi.setWallpaperEnable(1);
        wallpaperUi.setRewardWallpaperBottomCard("http://127.0.0.1:9/card.html");
        wallpaper.setUi(wallpaperUi);
        RewardVideoWrapper wrapper = new RewardVideoWrapper();
        wrapper.setSceneKey("reward_js_bridge");
        wrapper.getAdInfoList().add(video);
        wrapper.getAdInfoList().add(wallpaper);
        RewardVideoHolder.INSTANCE.getWrappers().put("reward_js_bridge", wrapper);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMECoreActivity.class);
        intent.putExtra(ActivityProxy.KEY_PROXY_NAME, ActivityProxy.KEY_NORMAL_REWARD_PROXY);
        intent.putExtra("key_listener", "reward_js_bridge");
        try {
            ActivityController<TMECoreActivity> screen = Robolectric.buildActivity(TMECoreActivity.class, intent).setup();
            MultiModeRewardController list =
                    (MultiModeRewardController) wrapper.getAdPlayerRef().get().getPageController();
            SingleModeRewardAd next = list.getModeCache().get(1);
            assertNotNull(next);
            WebView card = screen.get().findViewById(R.id.tme_ad_wallpaper_web_view);
            ShadowWebView shadow = shadowOf(card);
            assertEquals("http://127.0.0.1:9/card.html", shadow.getLastLoadedUrl());
            Object js = shadow.getJavascriptInterface(WebBridge.JS_OBJECT);
            Supplier<String> last = shadow::getLastEvaluatedJavascript;

            JSONObject ad = answer(js, last, "wallpaperGetAd", "{}");
            assertEquals(0, ad.getInt("code"));
            assertEquals("{\"ams\":1}", ad.getString("data"));
            assertEquals("ad9", ad.getString("adId"));

            assertEquals(1, answer(js, last, "wallpaperClick", "\"x\"").getInt("code"));
            assertFalse(next.getClicked());
            assertEquals(0, answer(js, last, "wallpaperClick", "{\"pos\":3}").getInt("code"));
            assertTrue(next.getClicked());

            assertEquals(0, answer(js, last, "wallpaperCloseClick", null).getInt("code"));
            assertTrue(screen.get().isFinishing());
            screen.pause().stop().destroy();
        } finally {
            RewardVideoHolder.INSTANCE.getWrappers().remove("reward_js_bridge");
        }

        // The handlers the reward page does not register, and an empty ad, answered directly.
        Page page = new Page();
        RewardJsBridge bridge = new RewardJsBridge(new WebBridge(page));
        bridge.registerGetAdHandler(null, request -> "");
        bridge.registerSensorRegisterHandler(params -> params.optInt("level") > 0 ? 0 : 2);
        bridge.registerAnimPlayHandler(data -> data.optBoolean("ok"));
        bridge.registerSdkInfoHandler();
        assertEquals(1, page.call("wallpaperGetAd", "{}").getInt("code"));
        assertEquals(0, page.call("wallpaperSoundRegisterSensor", "{\"params\":{\"level\":2}}").getInt("code"));
        assertEquals(2, page.call("wallpaperSoundRegisterSensor", "{\"params\":{}}").getInt("code"));
        assertEquals(0, page.call("wallpaperAnimationPlay", "{\"ok\":true}").getInt("code"));
        assertEquals(1, page.call("wallpaperAnimationPlay", "{\"ok\":false}").getInt("code"));
        assertEquals("UniSDK", page.call("sdkInfo", null).getJSONObject("data").getString("name"));
    }

    @Test
    public void sensorRegisterWithoutParamsIsAnsweredWithCodeOne() throws Exception {
        Page page = new Page();
        RewardJsBridge bridge = new RewardJsBridge(new WebBridge(page));
        bridge.registerSensorRegisterHandler(params -> 0);
        assertEquals(1, page.call("wallpaperSoundRegisterSensor", "{}").getInt("code"));
    }

    @Test
    public void appPushesProgressAndSensorErrorsToThePage() throws Exception {
        Page page = new Page();
        RewardJsBridge bridge = new RewardJsBridge(new WebBridge(page));

        // Progress never passes the duration; the reward time goes out in whole seconds, rounded up.
        bridge.notifyVideoStat(true, 30, 45, 15001, "tip", 0, 1, 0, 0, 0, null, false, true);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject stat = page.last();
        assertEquals("wallPaperVideoStat", stat.getString("handlerName"));
        JSONObject video = stat.getJSONObject("data").getJSONObject("data");
        assertEquals(30, video.getInt("currentPosition"));
        assertEquals(16, video.getInt("rewardTime"));
        assertEquals(1, video.getInt("isMute"));
        assertEquals(1, video.getInt("reachReward"));
        assertFalse(video.has("midCardBtnText"));

        bridge.notifySensorError(2, "no gyroscope");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject error = page.last();
        assertEquals("wallpaperSensorCallBackOnError", error.getString("handlerName"));
        assertEquals(-1, error.getJSONObject("data").getInt("code"));
        assertEquals("no gyroscope", error.getJSONObject("data").getString("msg"));
    }
}
