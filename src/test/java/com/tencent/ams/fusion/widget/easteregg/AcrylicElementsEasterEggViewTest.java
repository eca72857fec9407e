package com.tencent.ams.fusion.widget.easteregg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayerView;
import com.tencent.ams.fusion.widget.animatorplayer.physics.PhysicsAnimationPlayer;
import com.tencent.ams.fusion.widget.animatorplayer.physics.PhysicsEngine;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The acrylic-elements easter egg as the splash builds it: the elements fall in the physics player, pile up on
 * the bottom of the view and stay inside it; a tap on a clickable element reports the click and the jump, a tap
 * beside every element only the click.
 */
@RunWith(RobolectricTestRunner.class)
public class AcrylicElementsEasterEggViewTest {
    private final List<String> calls = new ArrayList<>();

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static AcrylicElementInfo.AcrylicElementItem element(float x, float y, boolean clickable) {
        AcrylicElementInfo.AcrylicElementItem item =
                AcrylicElementInfo.AcrylicElementItem.createImageItem(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        item.setX(x);
        item.setY(y);
        item.setScale(0.2f);
        item.setClickable(clickable);
        return item;
    }

    @Test
    public void elementsFallPileUpAndTakeTaps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AcrylicElementInfo info = new AcrylicElementInfo();
        // two elements dropped one above the other, a third off to the right entering later
        info.setAnimationItems(Arrays.asList(element(0.3f, 0.1f, true), element(0.3f, 0.3f, false),
                element(0.8f, 0.1f, false)));
        info.getAnimationItems().get(2).setAnimationTime(500);
        AcrylicElementsEasterEggView egg = new AcrylicElementsEasterEggView(activity);
        egg.setAcrylicElementInfo(info);
        egg.setOnInteractListener(new IEasterEggView.IOnInteractListener() {
            @Override public void onAnimatorStart() { }
            @Override public void onAnimatorFinish(boolean hasShowAnimator) { }
            @Override public void onJump(int jumpType) { calls.add("jump:" + jumpType); }
            @Override public void onClick(int clickArea, float x, float y) { calls.add("click:" + clickArea); }
        });
        View view = egg.getEasterEggView();
        activity.addContentView(view, new ViewGroup.LayoutParams(500, 1000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        egg.start();

        // the play info is built on the egg's own thread, then playing starts on the main thread
        PhysicsAnimationPlayer player = null;
        for (int i = 0; i < 200 && (player == null || !player.isRunning()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            player = (PhysicsAnimationPlayer) ((AnimationPlayerView) view).getAnimationPlayer();
        }
        assertNotNull(player);
        assertTrue(player.isRunning());
        // the player steps forever; the clock moves a bounded amount
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        PhysicsEngine engine = player.getPhysicsEngine();
        List<AnimationItem> items = new ArrayList<>();
        for (Iterator<AnimationItem> it = engine.getDrawItemIterator(); it.hasNext(); ) {
            items.add(it.next());
        }
        assertEquals(3, items.size());
        // 100 x 50 px each (a fifth of the width, the picture's 2:1 shape); the bottom one rests on the floor,
        // the one dropped above it on top of it, the late one on the floor at the right
        AnimationItem low = items.get(1).getBody().getElementY() > items.get(0).getBody().getElementY() ? items.get(1) : items.get(0);
        AnimationItem high = low == items.get(0) ? items.get(1) : items.get(0);
        assertEquals(975f, low.getBody().getElementY(), 2f);
        assertEquals(925f, high.getBody().getElementY(), 2f);
        assertEquals(975f, items.get(2).getBody().getElementY(), 2f);
        assertTrue(engine.isAllAsleep());

        AnimationItem clickable = items.get(0);
        tap(view, clickable.getBody().getElementX(), clickable.getBody().getElementY());
        tap(view, 20f, 20f);
        assertEquals(Arrays.asList("click:1", "jump:1", "click:0"), calls);
        egg.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(!player.isRunning());
    }
}
