package com.qq.e.comm.plugin.tangramsplash.interactive.scratchcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.tangramsplash.SplashAdTestBase;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.tg.splash.TGSplashAD;
import com.tencent.ams.music.widget.scratch.ScratchCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The qq splash whose ad carries the scratch card (TGSplashAD from the 127.0.0.1 stand-in): the card
 * is the splash's widget, and only the card scratched open is the ad's click that ends the splash.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchCardSplashTest extends SplashAdTestBase {

    /** Waiting moves the clock on, so that the card's posted work runs. */
    @Override
    protected void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What the host heard, without the countdown ticks. */
    private List<String> events() {
        List<String> out = new ArrayList<>();
        for (String e : heard) {
            if (!e.startsWith("tick")) {
                out.add(e);
            }
        }
        return out;
    }

    @Test
    public void scratchedOpenCardIsTheAdClick() throws Exception {
        answer = splashAnswer(new JSONObject().put("cl", "c1").put("posid", POS).put("img", "http://127.0.0.1/s.png")
                .put("slide_threshold", 90)
                .put("interactive", new JSONObject().put("interactive_type", InteractiveState.SCRATCH_CARD)
                        .put("track_width", 60).put("image_url", "http://127.0.0.1/card-bg.png")));
        TGSplashAD splash = fetch(5000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.showAd(container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup root = (ViewGroup) container.getChildAt(0);
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(1) instanceof ScratchCard);
        ScratchCard card = (ScratchCard) root.getChildAt(1);

        // Laid out and not scratched: the card stays shut.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            step();
        }
        assertEquals(List.of("fetch", "present", "exposure"), events());

        // A stroke across the card, back and forth, wipes it past the ad's distance.
        View area = card.scratchController.view;
        float w = area.getWidth();
        float h = area.getHeight();
        assertTrue(w > 0 && h > 0);
        touch(area, MotionEvent.ACTION_DOWN, 0, h / 2);
        for (int i = 1; i <= 20; i++) {
            float x = (i % 2 == 1) ? w : 0;
            touch(area, MotionEvent.ACTION_MOVE, x, h * i / 21f);
        }
        touch(area, MotionEvent.ACTION_UP, w, h);
        waitFor(heard.size() + 2);
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), events());
        assertEquals(0, container.getChildCount());
    }
}
