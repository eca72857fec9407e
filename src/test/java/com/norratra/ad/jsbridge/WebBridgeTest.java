package com.norratra.ad.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import cn.obretor.bodian.App;

import com.norratra.ad.core.IWebViewBridgeProxy;
import com.norratra.ad.integration.IAdJSBridgeProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The JS bridge of H5 ad pages (TMEWebAD, reward pages): the page posts to window.TMEAdJSBridge,
 * the registered handler answers through its callback id, and calls from the app reach the page and
 * come back through the page's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /** The page's WebView as the bridge sees it: records the JS object and the scripts run. */
    static final class PageWebView implements IWebViewBridgeProxy {
        Object jsObject;
        String jsName;
        final List<String> scripts = new ArrayList<>();
        @Override public void loadUrl(String url) {}
        @Override public void setJavaScriptEnabled(boolean flag) {}
        @Override public void addJavascriptInterface(Object any, String name) { jsObject = any; jsName = name; }
        @Override public boolean isX5WebView() { return false; }
        @Override public Boolean createClientWebView(Context context) { return false; }
        @Override public void evaluateJavascript(String script, Object valueCallback) { scripts.add(script); }
        @Override public String getUrl() { return null; }
        @Override public void updateBridge(IAdJSBridgeProxy proxy) {}
        @Override public View getView() { return null; }
        @Override public void destroy() {}

        /** What the page calls: window.TMEAdJSBridge.postMessage(json). */
        void post(String json) throws Exception {
            jsObject.getClass().getMethod("postMessage", String.class).invoke(jsObject, json);
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** The last message the app sent to the page. */
        JSONObject lastMessage() throws Exception {
            String script = scripts.get(scripts.size() - 1);
            String arg = script.substring(script.indexOf("_handleMessageFromNative(") + 25, script.length() - 1);
            return new JSONObject((String) new JSONTokener(arg).nextValue());
        }
    }

    static final class Reply implements WebBridge.BridgeCallback {
        final List<Object> got = new ArrayList<>();
        @Override public void onCallBack(Object data) { got.add(data); }
        @Override public void respond(Object data) { onCallBack(data); }
        @Override public void onResult(Object data) { onCallBack(data); }
    }

    @Test
    public void pageCallsHandlerAndAppCallsPage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        PageWebView page = new PageWebView();
        WebBridge bridge = new WebBridge(page);
        assertEquals("TMEAdJSBridge", page.jsName);
        bridge.registerHandler("userInfo", (data, callback) -> {
            try {
                callback.respond(new JSONObject().put("ret", 0).put("echo", ((JSONObject) data).optString("ticket")));
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        });

        page.post("{\"handlerName\":\"userInfo\",\"data\":{\"ticket\":\"t1\"},\"callbackId\":\"cb_1\"}");
        JSONObject answer = page.lastMessage();
        assertEquals("cb_1", answer.getString("responseId"));
        assertEquals("t1", answer.getJSONObject("responseData").getString("echo"));

        Reply reply = new Reply();
        bridge.callHandler("TMEAdJumpAction", "{\"status\":2}", reply);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject call = page.lastMessage();
        assertEquals("TMEAdJumpAction", call.getString("handlerName"));
        assertEquals(2, call.getJSONObject("data").getInt("status"));
        page.post("{\"responseId\":\"" + call.getString("callbackId") + "\",\"responseData\":\"done\"}");
        assertEquals("done", reply.got.get(0));
        System.out.println("web bridge: page -> userInfo -> page, app -> TMEAdJumpAction -> app");
    }

    @Test
    public void unknownHandlerBadMessagesAndRelease() throws Exception {
        PageWebView page = new PageWebView();
        WebBridge bridge = new WebBridge(page);
        page.post("{\"handlerName\":\"nope\",\"callbackId\":\"c9\"}");
        assertEquals(-1, page.lastMessage().getJSONObject("responseData").getInt("code"));
        int sent = page.scripts.size();
        page.post("not json");
        assertEquals(sent, page.scripts.size());
        assertTrue(bridge.shouldOverrideUrlLoading("tmeadbridge://postMessage/"
                + android.net.Uri.encode("{\"handlerName\":\"nope\",\"callbackId\":\"c10\"}")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c10", page.lastMessage().getString("responseId"));
        assertTrue(!bridge.shouldOverrideUrlLoading("https://h5.example/page"));

        bridge.release();
        sent = page.scripts.size();
        page.post("{\"handlerName\":\"nope\",\"callbackId\":\"c11\"}");
        assertEquals(sent, page.scripts.size());
        assertNotNull(page.jsObject);
    }
}
