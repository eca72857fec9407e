package com.qq.e.comm.plugin.tangramsplash.interactive.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.splash.TGSplashAD;
import com.qq.e.tg.splash.TGSplashAdListener;
import com.qq.e.tg.tangram.TangramAdManager;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.semiarc.SemiArcSlopeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The qq splash whose ad carries one of the tilt/tap widgets, fetched from the ad server (a stand-in
 * on 127.0.0.1) and shown as the ad layer does: the widget's finished interaction is the ad's click.
 */
@RunWith(RobolectricTestRunner.class)
public class GallerySplashTest {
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
        @Override public void onNoAD(AdError error) { heard.add("noAD " + error.getErrorCode()); }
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

    private void waitFor(int size) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (heard.size() < size && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Fetches the splash of the ad json and shows it; returns the container. */
    private FrameLayout show(JSONObject ad) throws Exception {
        answer = new JSONObject().put("ret", 0).put("data", new JSONObject().put("splashPos",
                new JSONObject().put("ret", 0).put("list", new JSONArray().put(ad)))).toString();
        TGSplashAD splash = new TGSplashAD(RuntimeEnvironment.getApplication(), null, "1101152570", "splashPos",
                listener, 5000, null, null);
        splash.fetchAdOnly();
        waitFor(1);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        splash.showAd(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fetch", "present", "exposure"), heard);
        return container;
    }

    /** The widget the splash hosts over the ad's image. */
    private static <T extends View> T widget(ViewGroup splash, Class<T> type) {
        for (int i = 0; i < splash.getChildCount(); i++) {
            if (type.isInstance(splash.getChildAt(i))) {
                return type.cast(splash.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the splash");
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Draws a frame of the widget's animations, as the screen would. */
    private static void drawFrame(ViewGroup widget, Canvas canvas) {
        for (int i = 0; i < widget.getChildCount(); i++) {
            if (widget.getChildAt(i) instanceof AnimatorView) {
                widget.getChildAt(i).draw(canvas);
            }
        }
    }

    @Test
    public void semiArcTapJumpsToTheAdOnceItsSuccessAnimationEnds() throws Exception {
        FrameLayout container = show(new JSONObject().put("cl", "c1").put("img", "http://127.0.0.1/s.png")
                .put("interactive", new JSONObject().put("interactive_type", InteractiveState.SEMI_ARC_SLOPE)
                        .put("title", "Tilt or tap")));
        SemiArcSlopeView semiArc = widget((ViewGroup) container.getChildAt(0), SemiArcSlopeView.class);
        // Sized on screen the widget starts; laid out again for its tap area at the bottom.
        layout(semiArc);
        semiArc.requestLayout();
        layout(semiArc);

        // A tap on the half circle at the bottom middle.
        touch(semiArc, MotionEvent.ACTION_DOWN, 500, 1995);
        touch(semiArc, MotionEvent.ACTION_UP, 500, 1995);
        shadowOf(Looper.getMainLooper()).idle();
        // The jump waits for the success animation.
        assertEquals(List.of("fetch", "present", "exposure"), heard);

        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888));
        drawFrame(semiArc, canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        drawFrame(semiArc, canvas);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
    }
}
