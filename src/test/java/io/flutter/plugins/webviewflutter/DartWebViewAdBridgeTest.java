package io.flutter.plugins.webviewflutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.norratra.ad.core.TmeAdSdk;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web-ad chain from Dart: the main engine's registered web view plugin makes the "plugins.flutter.io/webview"
 * platform view Dart asks for; its page (the initial URL, on a whitelisted domain) finds window.TMEAdJSBridge and
 * its "userInfo" call is answered by TMEWebAD's handler through evaluateJavascript.
 */
@RunWith(RobolectricTestRunner.class)
public class DartWebViewAdBridgeTest {

    @Test
    public void dartWebViewPageGetsTheAdBridge() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        FlutterEngine engine = FlutterEngineCache.getInstance().get(App.ENGINE_ID);
        Map<String, Object> params = new HashMap<>();
        params.put("initialUrl", "https://m.music1.example/act/page.html");
        Map<String, Object> create = new HashMap<>();
        create.put("id", 7);
        create.put("viewType", "plugins.flutter.io/webview");
        create.put("params", params);
        DartExecutor.Reply made = engine.getDartExecutor().invokeFromDart("flutter/platform_views", "create", create);
        assertEquals(7, made.value);

        WebView webView = (WebView) engine.getPlatformViewsController().getPlatformViewById(7).getView();
        Object js = shadowOf(webView).getJavascriptInterface("TMEAdJSBridge");
        js.getClass().getMethod("postMessage", String.class).invoke(js,
                "{\"handlerName\":\"userInfo\",\"callbackId\":\"cb_d1\",\"data\":{}}");
        long end = System.currentTimeMillis() + 10_000;
        while (!String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("cb_d1")
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String arg = script.substring(script.indexOf("_handleMessageFromNative(") + 25, script.length() - 1);
        JSONObject answer = new JSONObject((String) new JSONTokener(arg).nextValue()).getJSONObject("responseData");
        assertEquals(TmeAdSdk.userId, answer.getString("id"));
        assertEquals("dispose", true, engine.getDartExecutor().invokeFromDart("flutter/platform_views", "dispose", 7).done);
    }
}
