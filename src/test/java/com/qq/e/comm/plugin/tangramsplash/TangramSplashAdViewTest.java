package com.qq.e.comm.plugin.tangramsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.tangramsplash.interactive.easteregg.WeakJumpListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.splash.TGSplashAD;
import com.qq.e.tg.splash.TGSplashAdListener;
import com.qq.e.tg.tangram.TangramAdManager;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ams.fusion.widget.longpress.LongPressView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The qq splash as the ad layer drives it: the host starts the SDK, makes a TGSplashAD (its delegate
 * comes from the base factory), fetches from the ad server (a stand-in on 127.0.0.1) and shows the
 * splash in its container; the interactive widget of the ad ends it with a click.
 */
@RunWith(RobolectricTestRunner.class)
public class TangramSplashAdViewTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private volatile String answer;
    private HttpServer server;

    private final TGSplashAdListener listener = new TGSplashAdListener() {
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
        App app = (App) RuntimeEnvironment.getApplication();
        TangramAdManager.getInstance().init(app, "1101152570", null);
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put("adServerBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        GDTADManager.getInstance().getSM().updateCloudSetting(null);
        server.stop(0);
    }

    private void waitFor(int size) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (heard.size() < size && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private TGSplashAD fetch(int showMs) throws Exception {
        TGSplashAD ad = new TGSplashAD(RuntimeEnvironment.getApplication(), null, "1101152570", "splashPos",
                listener, showMs, null, null);
        ad.fetchAdOnly();
        waitFor(1);
        return ad;
    }

    private static String splashAnswer(JSONObject ad) throws Exception {
        return new JSONObject().put("ret", 0).put("data", new JSONObject().put("splashPos",
                new JSONObject().put("ret", 0).put("list", new org.json.JSONArray().put(ad)))).toString();
    }

    @Test
    public void longPressSplashIsFetchedShownAndEndsInAClick() throws Exception {
        answer = splashAnswer(new JSONObject().put("cl", "c1").put("img", "http://127.0.0.1/s.png")
                .put("interactive", new JSONObject().put("interactive_type", 3).put("long_press_duration", 300)));
        TGSplashAD ad = fetch(5000);
        assertEquals(List.of("fetch"), heard);

        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ad.showAd(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fetch", "present", "exposure"), heard);
        ViewGroup root = (ViewGroup) container.getChildAt(0);
        assertEquals(2, root.getChildCount());
        View press = root.getChildAt(1);
        assertTrue(press instanceof LongPressView);

        press.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        press.layout(0, 0, 1000, 2000);
        long now = SystemClock.uptimeMillis();
        press.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(5);
        // The ad has no egg page: the held press is the ad's click and the splash ends.
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void plainSplashCountsDownAndServerRefusalIsNoAd() throws Exception {
        answer = splashAnswer(new JSONObject().put("cl", "c2").put("img", "http://127.0.0.1/p.png"));
        TGSplashAD ad = fetch(3000);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ad.showAd(container);
        // No widget: only the image.
        assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(List.of("fetch", "present", "exposure", "tick 2000", "tick 1000", "dismiss"), heard);
        assertEquals(0, container.getChildCount());

        heard.clear();
        answer = "{\"ret\":0,\"data\":{\"splashPos\":{\"ret\":102006}}}";
        fetch(3000);
        assertEquals(List.of("noAD 5004/102006"), heard);
        heard.clear();
        answer = "{\"ret\":0,\"data\":{\"splashPos\":{\"ret\":0,\"list\":[]}}}";
        fetch(3000);
        assertEquals(List.of("noAD 5004/501"), heard);
    }

    @Test
    public void easterEggJumpIsTheAdClickOnceAndNeedsALiveSplash() {
        AdData data = new AdData();
        data.initFromJson(new JSONObject());
        ImageSplashAdView view = new ImageSplashAdView(RuntimeEnvironment.getApplication(), data, listener);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        view.show(container, 5000);
        new WeakJumpListener(new WeakReference<BaseSplashAdView>(null)).onJump(1);
        assertEquals(List.of("present", "exposure"), heard);
        WeakJumpListener jump = new WeakJumpListener(new WeakReference<BaseSplashAdView>(view));
        jump.onJump(1);
        jump.onJump(1);
        assertEquals(List.of("present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
    }
}
