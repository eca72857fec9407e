package com.norratra.ad.integration.web;

import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.adapter.common.stat.MadReportEvent;
import com.norratra.ad.config2.ResourcePreloadManager;
import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.params.RewardVideoAdParams;
import com.norratra.ad.integration.rewardvideo.RewardADListener;
import com.norratra.ad.integration.rewardvideo.TMERewardVideoAD;
import com.norratra.ad.integration.rewardvideo.WebRewardADListener;
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset;
import com.norratra.ad.landingpage.LandingPageRecordUtil;
import com.norratra.ad.util.ActivityStateTracker;
import com.norratra.ad.webreward.RewardWebAd;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugins.webviewflutter.ads.AdsWebViewBridgeImpl;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TMEWebAD as a host app uses it: the host hands its WebView (through the app's AdsWebViewBridgeImpl)
 * to TMEWebAD and calls initWebBridge; the page then calls window.TMEAdJSBridge.postMessage with a
 * "reqRewardAd" call. The reward handler loads a reward video for the page's slot from the ad server
 * (a stand-in on 127.0.0.1), and the load result goes back to the page through evaluateJavascript
 * with the page's callback id.
 */
@RunWith(RobolectricTestRunner.class)
public class TMEWebADTest {
    private static final String SLOT = "50060777";

    @Test
    public void pageRequestsRewardAdAndGetsTheAnswer() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
            AppContextHolder.init(app);
            server.initSdk("web1", SLOT);

            WebView webView = new WebView(app);
            TMEWebAD webAD = new TMEWebAD(app, new AdsWebViewBridgeImpl(webView), LoadAdParams.newBuilder().build());
            webAD.initWebBridge();

            Object js = shadowOf(webView).getJavascriptInterface("TMEAdJSBridge");
            js.getClass().getMethod("postMessage", String.class).invoke(js,
                    "{\"handlerName\":\"reqRewardAd\",\"callbackId\":\"cb_1\",\"data\":"
                            + "{\"posId\":\"" + SLOT + "\",\"rewardSourceID\":\"1\"}}");
            waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("cb_1"));

            assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/maproxy/getAd")));
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            String arg = script.substring(script.indexOf("_handleMessageFromNative(") + 25, script.length() - 1);
            JSONObject message = new JSONObject((String) new JSONTokener(arg).nextValue());
            assertEquals("cb_1", message.getString("responseId"));
            assertEquals(0, message.getJSONObject("responseData").getInt("ret"));
            System.out.println("reqRewardAd answer: " + message + " requests: " + server.requests);
            webAD.release();
        }
    }

    /**
     * A host's web reward listener that keeps the default load callback, in a debuggable build (where the
     * SDK's jobs let a callback's failure through): the slot's reward video loads.
     */
    @Test
    public void rewardListenerWithTheDefaultLoadCallbackGetsTheAd() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
            AppContextHolder.init(app);
            server.initSdk("web5", SLOT);
            List<AdError> errors = new CopyOnWriteArrayList<>();
            TMERewardVideoAD ad = new TMERewardVideoAD(app, SLOT, new WebRewardADListener() {
                @Override public void onError(AdError error) { errors.add(error); }
            });
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            ad.loadAD();
            waitFor(() -> ad.isAdValid() || !errors.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(errors.toString(), ad.isAdValid());
        } finally {
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    private static JSONObject answer(WebView webView, String handler, String callbackId) throws Exception {
        return call(webView, handler, callbackId, new JSONObject());
    }

    /** The local-server methods answer a page on a whitelisted domain (or its subdomain) only. */
    @Test
    public void specialMethodsAnswerWhitelistedDomainsOnly() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        WebView webView = new WebView(app);
        TMEWebAD webAD = new TMEWebAD(app, new AdsWebViewBridgeImpl(webView),
                LoadAdParams.newBuilder().uin("u42").build());
        webAD.initWebBridge();

        webView.loadUrl("https://m.music1.example/act/page.html");
        assertEquals("u42", answer(webView, "userInfo", "cb_w1").getString("id"));
        webView.loadUrl("https://other.example/music1.example");
        JSONObject refused = answer(webView, "userInfo", "cb_w2");
        assertEquals(1, refused.getInt("ret"));
        assertEquals("no white list", refused.getString("msg"));
        webAD.release();
    }

    /** A page's "cacheGet" of a slot the server has no ad for hears the failure (ret not 0). */
    @Test
    public void cacheGetWithNoAdAnswersThePage() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
            AppContextHolder.init(app);
            server.initSdk("web4", SLOT);
            WebView webView = new WebView(app);
            TMEWebAD webAD = new TMEWebAD(app, new AdsWebViewBridgeImpl(webView), LoadAdParams.newBuilder().build());
            webAD.initWebBridge();

            JSONObject answer = call(webView, "cacheGet", "cb_c1", new JSONObject().put("posId", "50060780"));
            assertTrue(String.valueOf(answer), answer != null && answer.getInt("ret") != 0);
            webAD.release();
        }
    }

    /** A reward asset that reports its show inside showAD (then returns success) answers the page's show call. */
    @Test
    public void showReportedInsideShowAdAnswersTheShowCall() throws Exception {
        RewardWebAd ad = new RewardWebAd(null);
        ad.setRewardAdAsset(new TMERewardVideoAdAsset() {
            @Override public boolean showAD(Context c, RewardVideoAdParams p, RewardADListener l) { l.onADShow(); return true; }
            @Override public void setRewardAdListener(RewardADListener l) { }
            @Override public void showAD(Context c) { }
            @Override public void closeAD() { }
            @Override public void reportEvent(MadReportEvent e) { }
            @Override public String getCustomParams() { return null; }
            @Override public Object getExtra(String key) { return null; }
            @Override public String getVerifyContent() { return "t1"; }
        });
        List<JSONObject> answers = new CopyOnWriteArrayList<>();
        ad.show(RuntimeEnvironment.getApplication(), SLOT, RewardVideoAdParams.newBuilder().build(), answers::add);
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).getInt("ret"));
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * From the app's start: the SDK's start fetches the medium config's page materials (materialsPreload), a
     * page in Dart's web view gets their local URLs on the local web server's bound port, which serves them,
     * and its "reportAtta" batch is posted to the ad server (all on the stand-in on 127.0.0.1).
     */
    @Test
    public void dartWebPageGetsItsPreloadedMaterialsAndPostsItsReports() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            String material = server.url("material/h5.png");
            server.materialsPreload.add(material);
            server.adSlots.add(SLOT);
            Robolectric.buildActivity(MainActivity.class).setup();
            FlutterEngine engine = FlutterEngineCache.getInstance().get(App.ENGINE_ID);
            server.initSdk(engine.getDartExecutor(), "web2", SLOT);
            waitFor(() -> new File(ResourcePreloadManager.localPath(material)).exists());

            Map<String, Object> params = new HashMap<>();
            params.put("initialUrl", "https://m.music1.example/act/page.html");
            Map<String, Object> create = new HashMap<>();
            create.put("id", 4902);
            create.put("viewType", "plugins.flutter.io/webview");
            create.put("params", params);
            engine.getDartExecutor().invokeFromDart("flutter/platform_views", "create", create);
            WebView webView = (WebView) engine.getPlatformViewsController().getPlatformViewById(4902).getView();

            JSONObject paths = answer(webView, "getAllResourceLocalPath", "cb_r1");
            assertEquals(0, paths.getInt("ret"));
            String local = paths.getJSONObject("data").getString(material);
            assertTrue(local, local.startsWith("http://127.0.0.1:") && !local.startsWith("http://127.0.0.1:0/"));
            assertTrue(Arrays.equals(fetch(material), fetch(local)));

            Object js = shadowOf(webView).getJavascriptInterface("TMEAdJSBridge");
            js.getClass().getMethod("postMessage", String.class).invoke(js, "{\"handlerName\":\"reportAtta\","
                    + "\"callbackId\":\"cb_r2\",\"data\":{\"reportJson\":\"{\\\"page\\\":\\\"r2\\\"}\"}}");
            String report = "/mareportsimp/ReportSimpleBatch {\"page\":\"r2\"}";
            waitFor(() -> server.bodies.contains(report));
            assertTrue(server.bodies.toString(), server.bodies.contains(report));
            System.out.println("web page materials: " + material + " -> " + local);
            engine.getDartExecutor().invokeFromDart("flutter/platform_views", "dispose", 4902);
        }
    }

    /** The page's call of handler with data; returns the answer's responseData once the page has it. */
    private static JSONObject call(WebView webView, String handler, String callbackId, JSONObject data) throws Exception {
        Object js = shadowOf(webView).getJavascriptInterface("TMEAdJSBridge");
        js.getClass().getMethod("postMessage", String.class).invoke(js, new JSONObject().put("handlerName", handler)
                .put("callbackId", callbackId).put("data", data).toString());
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains(callbackId));
        return message(shadowOf(webView).getLastEvaluatedJavascript()).optJSONObject("responseData");
    }

    /** The message a script of the bridge hands the page. */
    private static JSONObject message(String script) throws Exception {
        String arg = script.substring(script.indexOf("_handleMessageFromNative(") + 25, script.length() - 1);
        return new JSONObject((String) new JSONTokener(arg).nextValue());
    }

    /**
     * A page's web ad: "reqAd" hands the page the ad the server has for the slot (its JSON, with the
     * report ticket); the page's "exposeAd", "clickAd" and "reportAd" of that ad reach the ad server as
     * the ad's MAD reports, and the click opens the ad's landing page.
     */
    @Test
    public void pageGetsTheAdAndItsExposeClickAndReportReachTheServer() throws Exception {
        String slot = "50060778";
        App app = (App) RuntimeEnvironment.getApplication();
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            server.putReport(slot, "");
            app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
            AppContextHolder.init(app);
            server.initSdk("web2", slot);
            WebView webView = new WebView(app);
            TMEWebAD webAD = new TMEWebAD(app, new AdsWebViewBridgeImpl(webView), LoadAdParams.newBuilder().build());
            webAD.initWebBridge();

            JSONObject ads = call(webView, "reqAd", "cb_r1", new JSONObject().put("posId", slot));
            String adInfo = ads.getJSONArray("adInfo").getString(0);
            assertEquals("t_" + slot, new JSONObject(adInfo).getJSONObject("report").getString("ticket"));

            call(webView, "exposeAd", "cb_r2", new JSONObject().put("adInfo", adInfo).put("expose_type", 1));
            call(webView, "clickAd", "cb_r3", new JSONObject().put("adInfo", adInfo));
            assertEquals(server.url("page/" + slot), shadowOf(app).getNextStartedActivity().getStringExtra("web_url"));
            call(webView, "reportAd", "cb_r4", new JSONObject().put("adInfo", adInfo).put("action", "ad_web_show"));
            waitFor(() -> server.reports(slot).size() >= 3);
            for (String action : new String[] {"expose", "click", "ad_web_show"}) {
                assertTrue(action + " " + server.reports(slot), server.reports(slot).stream()
                        .anyMatch(r -> r.contains("\"action\":\"" + action + "\"")));
            }
            webAD.release();
        }
    }

    /**
     * A page's download-task ad ("reqAd" with isDownloadTask): the page's click of it registers the
     * ad's jump listener and opens its landing page; the page hears the jump (TMEAdJumpAction) as
     * status 1, then, the landing page closed 4 s later, 2 with that stay.
     */
    @Test
    public void downloadTaskClickTellsThePageTheLandingPagesStay() throws Exception {
        String slot = "50060779";
        App app = (App) RuntimeEnvironment.getApplication();
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            server.putReport(slot, "");
            // the manifest's provider starts activity tracking, as at a process start (one app a process)
            ActivityStateTracker.initialized = false;
            app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
            AppContextHolder.init(app);
            server.initSdk("web3", slot);
            List<String> scripts = new CopyOnWriteArrayList<>();
            WebView webView = new WebView(app) {
                @Override
                public void evaluateJavascript(String script, ValueCallback<String> callback) {
                    scripts.add(script);
                    super.evaluateJavascript(script, callback);
                }
            };
            TMEWebAD webAD = new TMEWebAD(app, new AdsWebViewBridgeImpl(webView), LoadAdParams.newBuilder().build());
            webAD.initWebBridge();
            JSONObject ads = call(webView, "reqAd", "cb_d1", new JSONObject().put("posId", slot).put("isDownloadTask", 1));
            String adInfo = ads.getJSONArray("adInfo").getString(0);

            long clicked = System.currentTimeMillis();
            call(webView, "clickAd", "cb_d2", new JSONObject().put("adInfo", adInfo).put("isDownloadTask", 1));
            AdServerStandIn.stayOnLandingPage(server.url("page/" + slot), 4000);

            StringBuilder states = new StringBuilder();
            long stay = -1;
            for (String script : scripts) {
                JSONObject message = message(script);
                if (!"TMEAdJumpAction".equals(message.optString("handlerName"))) continue;
                JSONObject jump = message.getJSONObject("data");
                states.append(jump.getInt("status"));
                stay = jump.getLong("duration");
            }
            assertEquals("012", states.toString());
            assertTrue("stay " + stay, stay >= 4000 && stay <= 4000 + System.currentTimeMillis() - clicked);
            webAD.release();
        } finally {
            LandingPageRecordUtil.INSTANCE.release();
        }
    }
}
