package com.qq.e.comm.plugin.webview.unjs.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.webview.tangram.BridgeResponse;
import com.qq.e.comm.plugin.webview.unjs.IUnJsWebView;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The page-script interface "AndroidPcad": switch check, synchronous answers by code, asynchronous
 * answers back into the page, and the SDK version, on the started SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class XJJSInterfaceTest {
    @Test
    public void pageScriptCallsReachServicesThroughTheBridge() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        final List<String> scripts = new ArrayList<>();
        final View page = new View(app);
        UnJsBridge bridge = new UnJsBridge(new IUnJsWebView() {
            @Override
            public void evaluateJavaScript(String script) {
                scripts.add(script);
            }

            @Override
            public View getWebView() {
                return page;
            }
        }, new JSONObject());
        bridge.addHandler("echo", new AbsJsServiceHandler() {
            @Override
            public String getServiceName() {
                return "echo";
            }

            @Override
            public BridgeResponse<String> handleAction(UnJsBridge b, View webView, String serviceName, String action,
                    String params, String callbackId) {
                assertTrue(webView == page);
                if ("fail".equals(action)) {
                    return new BridgeResponse<>(1000, null, "bad input");
                }
                if ("odd".equals(action)) {
                    return new BridgeResponse<>(7, "x", "x");
                }
                return new BridgeResponse<>(action + ":" + params);
            }
        });
        XJJSInterface js = new XJJSInterface(bridge);

        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject());
        assertEquals("0", js.canHandle());
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject("{\"enableXJJSInterface\":1}"));
        assertEquals("1", js.canHandle());

        assertEquals("ping:{\"a\":1}", js.handle("{\"service\":\"echo\",\"action\":\"ping\",\"params\":{\"a\":1}}"));
        // Code 1000 hands the page the message; other failures and unknown services give "".
        assertEquals("bad input", js.handle("{\"service\":\"echo\",\"action\":\"fail\"}"));
        assertEquals("", js.handle("{\"service\":\"echo\",\"action\":\"odd\"}"));
        assertEquals("no handler for service nobody", js.handle("{\"service\":\"nobody\",\"action\":\"x\"}"));
        assertEquals("", new XJJSInterface(null).handle("{\"service\":\"echo\"}"));

        // Asynchronous calls answer into the page under the call's id.
        js.handleAsync("{\"service\":\"echo\",\"action\":\"ping\",\"params\":\"p\",\"callbackId\":\"cb1\"}");
        assertEquals(List.of("window.UnJsBridge&&window.UnJsBridge.onCallback(\"cb1\",\"echo\",0,\"ping:p\",0)"), scripts);

        assertTrue(js.getSDKVersion().endsWith("." + GDTADManager.getInstance().getPM().getPluginVersion()));
    }
}
