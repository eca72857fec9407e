package cn.zenrevik.player.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three-page unlock pager: a swipe released past halfway from the middle page toward the last one unlocks. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenViewPagerTest {

    @Test
    public void swipeReleasedPastHalfwayTowardTheLastPageUnlocks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        LockScreenViewPager pager = new LockScreenViewPager(activity);
        pager.setUnlockCallback(new LockScreenViewPager.UnlockListener() {
            @Override public void onCancel() { calls.add("cancel"); }
            @Override public void onFinish() { calls.add("finish"); }
            @Override public void onUnlock() { calls.add("unlock"); }
        });
        LockScreenViewPagerAdapter adapter = new LockScreenViewPagerAdapter(null);
        adapter.setPages(new ArrayList<>(List.of(new View(activity), new View(activity), new View(activity))));
        pager.setLockScreenViewPagerAdapter(adapter);
        pager.setCurrentItem(1, false);
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        calls.clear();

        // the finger goes 70% of the width to the left on the middle page and lifts
        int w = pager.getWidth();
        long now = SystemClock.uptimeMillis();
        float[][] moves = {{MotionEvent.ACTION_DOWN, 0.9f}, {MotionEvent.ACTION_MOVE, 0.6f}, {MotionEvent.ACTION_MOVE, 0.2f},
                {MotionEvent.ACTION_UP, 0.2f}};
        for (float[] m : moves) {
            MotionEvent e = MotionEvent.obtain(now, now, (int) m[0], m[1] * w, 50, 0);
            pager.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("pager callbacks: " + calls);
        assertEquals("unlock", calls.get(0));
    }
}
