package com.norratra.ad.rewardbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import cn.obretor.bodian.App;

import com.google.gson.Gson;
import com.norratra.ad.core.IWebViewBridgeProxy;
import com.norratra.ad.integration.IAdJSBridgeProxy;
import com.norratra.ad.jsbridge.WebBridge;
import com.norratra.ad.tmead.core.madmodel.AdInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reward page's JS bridge (the H5 wallpaper/reward creative): the page asks for the ad, clicks,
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
            String json = "{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_" + handler + "\""
                    + (data == null ? "" : ",\"data\":" + data) + "}";
            jsObject.getClass().getMethod("postMessage", String.class).invoke(jsObject, json);
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject last = last();
            assertEquals("cb_" + handler, last.getString("responseId"));
            return last.getJSONObject("responseData");
        }

        JSONObject last() throws Exception {
            String script = scripts.get(scripts.size() - 1);
            String arg = script.substring(script.indexOf("_handleMessageFromNative(") + 25, script.length() - 1);
            return new JSONObject((String) new JSONTokener(arg).nextValue());
        }
    }

    @Test
    public void pageHandlersAnswerByTheirRules() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Page page = new Page();
        RewardJsBridge bridge = new RewardJsBridge(new WebBridge(page));
        AdInfo info = new Gson().fromJson("{\"base\":{\"cl\":\"ad9\"},\"custom_param\":\"{}\"}", AdInfo.class);
        String[] amsAd = {"{\"ams\":1}"};
        bridge.registerGetAdHandler(info, request -> amsAd[0]);
        List<JSONObject> clicks = new ArrayList<>();
        bridge.registerClickHandler(data -> { clicks.add(data); return Unit.INSTANCE; });
        bridge.registerSensorRegisterHandler(params -> params.optInt("level") > 0 ? 0 : 2);
        bridge.registerAnimPlayHandler(data -> data.optBoolean("ok"));
        bridge.registerSdkInfoHandler();

        JSONObject ad = page.call("wallpaperGetAd", "{}");
        assertEquals(0, ad.getInt("code"));
        assertEquals("{\"ams\":1}", ad.getString("data"));
        assertEquals("ad9", ad.getString("adId"));
        amsAd[0] = "";
        assertEquals(1, page.call("wallpaperGetAd", "{}").getInt("code"));

        assertEquals(0, page.call("wallpaperClick", "{\"pos\":3}").getInt("code"));
        assertEquals(1, page.call("wallpaperClick", "\"x\"").getInt("code"));
        assertEquals(1, clicks.size());
        assertEquals(3, clicks.get(0).getInt("pos"));

        assertEquals(0, page.call("wallpaperSoundRegisterSensor", "{\"params\":{\"level\":2}}").getInt("code"));
        assertEquals(2, page.call("wallpaperSoundRegisterSensor", "{\"params\":{}}").getInt("code"));
        assertEquals(0, page.call("wallpaperAnimationPlay", "{\"ok\":true}").getInt("code"));
        assertEquals(1, page.call("wallpaperAnimationPlay", "{\"ok\":false}").getInt("code"));
        assertEquals("UniSDK", page.call("sdkInfo", null).getJSONObject("data").getString("name"));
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
