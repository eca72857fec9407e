package com.qq.e.comm.plugin.webview.tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.landingpage.InnerBrowserDelegate;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewBuilder;
import com.qq.e.comm.plugin.webview.unjs.handler.XJJSInterface;
import com.qq.e.tg.ADActivity;
import com.qq.e.tg.PortraitADActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The ad click job on the started SDK: the script of an ad page (in the inner web view the SDK
 * builds) calls "doClick" of the "tangramOpenApi" service through its "AndroidPcad" interface; the click goes through ClickLauncher and the default click chain, whose
 * web page node opens the ad's destination in the SDK browser activity, whose "innerBrowser" page
 * loads it in the SDK's web view; the calling page is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class TangramJsHandlerTest {

    @Test
    public void pageClickOpensTheLandingPageThroughTheClickChain() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        // the page's web view as ad pages get it: the script interface with the ad's services
        IInnerWebViewExt web = new InnerWebViewBuilder(app, new JSONObject()).build();
        ShadowWebView shadowWeb = shadowOf((WebView) web.getView());
        XJJSInterface js = (XJJSInterface) shadowWeb.getJavascriptInterface(XJJSInterface.SERVICE);

        JSONObject ad = new JSONObject().put("cl", "cl-1").put("adid", "42").put("traceid", "t-1")
                .put("rl", "http://127.0.0.1:1/click?cl=1").put("dest_url", "http://127.0.0.1:1/landing");
        JSONObject params = new JSONObject().put("posId", "pos-7").put("bridgeName", "b1").put("adData", ad)
                .put("clickConfig", new JSONObject().put("seekToTime", 1500).put("videoMuted", 1)
                        .put("antiSpamClickData", new JSONObject().put("ad_w", 300).put("pos_sx", 12.5)));
        js.handle(new JSONObject().put("service", "tangramOpenApi").put("action", "doClick")
                .put("callbackId", "cb-1").put("params", params).toString());

        // the page is told at once that the click was taken
        String answer = shadowWeb.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.UnJsBridge&&window.UnJsBridge.onCallback(\"cb-1\",\"b1\",0,"));

        // the chain runs on the SDK executor and starts the browser page
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("no page started", started);
        assertEquals("com.qq.e.tg.PortraitADActivity", started.getComponent().getClassName());
        assertEquals("innerBrowser", started.getStringExtra("gdt_activity_delegate_name"));
        assertEquals("http://127.0.0.1:1/landing", started.getStringExtra("url"));
        assertEquals("pos-7", started.getStringExtra("posId"));
        // the click url carries the page's touch data for the anti-spam check
        String clickUrl = started.getStringExtra("clickurl");
        assertTrue(clickUrl, clickUrl.startsWith("http://127.0.0.1:1/click?cl=1&s=%7B"));
        assertTrue(clickUrl, clickUrl.contains("%22ad_w%22%3A300"));
        assertEquals(1500, started.getIntExtra("currentPosition", 0));
        assertTrue(started.getBooleanExtra("detailPageMuted", false));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // the browser page hosts the landing page in the SDK's web view
        ADActivity browser = Robolectric.buildActivity(PortraitADActivity.class, started).setup().get();
        assertTrue(browser.getDelegate() instanceof InnerBrowserDelegate);
        WebView landing = (WebView) ((InnerBrowserDelegate) browser.getDelegate()).getWebView().getView();
        assertEquals("http://127.0.0.1:1/landing", shadowOf(landing).getLastLoadedUrl());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }
}
