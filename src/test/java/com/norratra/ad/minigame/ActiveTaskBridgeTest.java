package com.norratra.ad.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import cn.obretor.bodian.App;

import com.google.protobuf.CodedOutputStream;
import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.web.TMEWebAD;
import com.norratra.ad.url.UrlBuilder;
import com.sun.net.httpserver.HttpServer;

import io.flutter.plugins.webviewflutter.ads.AdsWebViewBridgeImpl;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mini-game task pull of an H5 page: the page hosted by TMEWebAD calls the JS handler
 * "reqActiveTask" with isMiniGameTask 1; loadActiveTask asks the task server (a stand-in on
 * 127.0.0.1, the "norratra.ad.server" setting) and answers the page through its callback id with
 * every task the server sent, time windows unchecked, each stamped with the page's slot id.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveTaskBridgeTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static byte[] task(String pkg, long start, long end) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream o = CodedOutputStream.newInstance(out);
        o.writeUInt32(1, 30);        // reward time
        o.writeString(6, pkg);       // package
        o.writeInt64(9, end);        // end of the window
        o.writeInt64(12, start);     // start of the window
        o.flush();
        return out.toByteArray();
    }

    /** Two tasks: one inside its time window, one that has ended. */
    private static byte[] answer() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream o = CodedOutputStream.newInstance(out);
        o.writeByteArray(1, task("com.example.now", now - 100, now + 100));
        o.writeByteArray(1, task("com.example.old", now - 300, now - 200));
        o.flush();
        return out.toByteArray();
    }

    @Test
    public void pageGetsEveryTaskOfTheServer() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        AppContextHolder.init(app);
        List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] bytes;
            try {
                bytes = answer();
            } catch (Exception e) {
                bytes = new byte[0];
            }
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(UrlBuilder.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            WebView webView = new WebView(app);
            TMEWebAD webAD = new TMEWebAD(app, new AdsWebViewBridgeImpl(webView), LoadAdParams.newBuilder().build());
            webAD.initWebBridge();

            Object js = shadowOf(webView).getJavascriptInterface("TMEAdJSBridge");
            js.getClass().getMethod("postMessage", String.class).invoke(js,
                    "{\"handlerName\":\"reqActiveTask\",\"callbackId\":\"cb_task\",\"data\":"
                            + "{\"posId\":\"3002\",\"isMiniGameTask\":1}}");
            waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("cb_task"));

            assertEquals("/madownload/GetUserPullActiveTaskPbCompress", paths.get(0));
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            String arg = script.substring(script.indexOf("_handleMessageFromNative(") + 25, script.length() - 1);
            JSONObject message = new JSONObject((String) new JSONTokener(arg).nextValue());
            assertEquals("cb_task", message.getString("responseId"));
            JSONObject data = message.getJSONObject("responseData");
            assertEquals(0, data.getInt("ret"));
            String taskResp = data.getString("task_resp");
            assertTrue(taskResp, taskResp.contains("com.example.now") && taskResp.contains("com.example.old"));
            assertTrue(taskResp, taskResp.contains("3002"));
            webAD.release();
        } finally {
            System.clearProperty(UrlBuilder.SERVER_SETTING);
            server.stop(0);
        }
    }

    /** A task server that fails (HTTP 500): the page still gets its answer, ret 1 "no task". */
    @Test
    public void pageGetsNoTaskWhenTheServerFails() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        AppContextHolder.init(app);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(UrlBuilder.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            WebView webView = new WebView(app);
            TMEWebAD webAD = new TMEWebAD(app, new AdsWebViewBridgeImpl(webView), LoadAdParams.newBuilder().build());
            webAD.initWebBridge();

            Object js = shadowOf(webView).getJavascriptInterface("TMEAdJSBridge");
            js.getClass().getMethod("postMessage", String.class).invoke(js,
                    "{\"handlerName\":\"reqActiveTask\",\"callbackId\":\"cb_fail\",\"data\":"
                            + "{\"posId\":\"3002\",\"isMiniGameTask\":1}}");
            waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("cb_fail"));

            String script = shadowOf(webView).getLastEvaluatedJavascript();
            assertTrue(String.valueOf(script), script != null && script.contains("cb_fail"));
            String arg = script.substring(script.indexOf("_handleMessageFromNative(") + 25, script.length() - 1);
            JSONObject message = new JSONObject((String) new JSONTokener(arg).nextValue());
            assertEquals(1, message.getJSONObject("responseData").getInt("ret"));
            webAD.release();
        } finally {
            System.clearProperty(UrlBuilder.SERVER_SETTING);
            server.stop(0);
        }
    }
}
