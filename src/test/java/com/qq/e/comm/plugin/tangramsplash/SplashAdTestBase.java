package com.qq.e.comm.plugin.tangramsplash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.splash.TGSplashAD;
import com.qq.e.tg.splash.TGSplashAdListener;
import com.qq.e.tg.tangram.TangramAdManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The qq splash as the ad layer drives it: the SDK is started, its ad server is a stand-in on
 * 127.0.0.1 that answers with {@link #answer}, and the host's TGSplashAdListener records what it
 * hears in {@link #heard}.
 */
public abstract class SplashAdTestBase {
    protected static final String POS = "splashPos";

    protected final List<String> heard = new CopyOnWriteArrayList<>();
    protected volatile String answer;
    protected HttpServer server;

    protected final TGSplashAdListener listener = new TGSplashAdListener() {
        @Override public void onADFetch() { heard.add("fetch"); }
        @Override public void onADPresent() { heard.add("present"); }
        @Override public void onADExposure() { heard.add("exposure"); }
        @Override public void onADTick(long millisUntilFinished) { heard.add("tick " + millisUntilFinished); }
        @Override public void onADClicked() { heard.add("click"); }
        @Override public void onADSkip() { heard.add("skip"); }
        @Override public void onADDismissed() { heard.add("dismiss"); }
        @Override public void onNoAD(AdError error) { heard.add("noAD " + error.getErrorCode() + "/" + error.getSubErrorCode()); }
    };

    @Before
    public void startSdkAndServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        TangramAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "1101152570", null);
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put("adServerBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        GDTADManager.getInstance().getSM().updateCloudSetting(null);
        server.stop(0);
    }

    /** Runs the main looper until the listener has heard size events (10 s at most). */
    protected void waitFor(int size) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (heard.size() < size && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            step();
        }
    }

    /** One turn of the main looper while waiting. */
    protected void step() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's answer with the ad json as the one ad of the splash position. */
    protected static String splashAnswer(JSONObject ad) throws Exception {
        return new JSONObject().put("ret", 0).put("data", new JSONObject().put(POS,
                new JSONObject().put("ret", 0).put("list", new JSONArray().put(ad)))).toString();
    }

    /** Fetches the splash (the stand-in's current answer) and waits for the listener's first event. */
    protected TGSplashAD fetch(int showMs) throws Exception {
        TGSplashAD splash = new TGSplashAD(RuntimeEnvironment.getApplication(), null, "1101152570", POS,
                listener, showMs, null, null);
        splash.fetchAdOnly();
        waitFor(1);
        return splash;
    }

    /** Fetches the splash of the ad json and shows it in the container; returns the splash view. */
    protected ViewGroup show(JSONObject ad, FrameLayout container) throws Exception {
        answer = splashAnswer(ad);
        fetch(5000).showAd(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fetch", "present", "exposure"), heard);
        return (ViewGroup) container.getChildAt(0);
    }
}
