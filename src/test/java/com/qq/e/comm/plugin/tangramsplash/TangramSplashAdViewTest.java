package com.qq.e.comm.plugin.tangramsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.tangramsplash.interactive.easteregg.WeakJumpListener;
import com.qq.e.tg.splash.TGSplashAD;
import com.tencent.ams.fusion.widget.longpress.LongPressView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.List;

/**
 * The qq splash as the ad layer drives it: the host starts the SDK, makes a TGSplashAD (its delegate
 * comes from the base factory), fetches from the ad server (a stand-in on 127.0.0.1) and shows the
 * splash in its container; the interactive widget of the ad or a tap ends it with a click.
 */
@RunWith(RobolectricTestRunner.class)
public class TangramSplashAdViewTest extends SplashAdTestBase {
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

    /** A tap on a plain splash is the ad's click: the click chain opens its landing page in the inner browser. */
    @Test
    public void plainSplashTapOpensTheLandingPage() throws Exception {
        String landing = "http://127.0.0.1:" + server.getAddress().getPort() + "/landing";
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ViewGroup root = show(new JSONObject().put("cl", "c5").put("img", "http://127.0.0.1/p5.png")
                .put("rl", landing), container);
        root.getChildAt(0).performClick();
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        Intent page = null;
        long end = System.currentTimeMillis() + 10_000;
        while (page == null && System.currentTimeMillis() < end) {
            step();
            page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(page);
        assertEquals("innerBrowser", page.getStringExtra("gdt_activity_delegate_name"));
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(landing));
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
