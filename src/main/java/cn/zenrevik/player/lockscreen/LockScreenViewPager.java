/*
 * Swipe-to-unlock pager that turns the scroll position into unlock callbacks. Each scroll frame
 * records the page and pixel offset and runs checkUnlock, but no callback decision is made while a
 * finger is down. On release or cancel, checkUnlock runs again with the last recorded page. Finish
 * and unlock fire at most once per listener through callbackFired, which only setUnlockCallback
 * clears. Cancel can fire repeatedly.
 */
package cn.zenrevik.player.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LockScreenViewPager extends ViewPager {
    public int scrollOffsetPixels;
    public static float minAlpha = 0.3f;
    public int currentPosition;
    public UnlockListener unlockCallback;
    /**
     * Once true, finish and unlock calls are suppressed until a new listener is set.
     */
    public boolean callbackFired;
    /**
     * True from ACTION_DOWN or MOVE until ACTION_UP or CANCEL, and it blocks every callback branch
     * in checkUnlock.
     */
    public boolean dragging = false;

    public LockScreenViewPager(Context context) {
        super(context);
        init();
    }

    public LockScreenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        this.setStaticTransformationsEnabled(true);
        // Removes the edge glow when dragging past the first or last page.
        ViewCompat.setOverScrollMode(this, ViewCompat.OVER_SCROLL_NEVER);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                unlockCallback.onFinish();
            }
        });
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * The scroll ratio has a floor of minAlpha. With a client width of 1080, an offset of 216
     * gives 0.2 and so returns 0.3, while an offset of 540 returns 0.5.
     */
    public float getCurrentAlpha() {
        return Math.max(minAlpha, (float) scrollOffsetPixels / getClientWidth());
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // State is stored before checkUnlock so the check sees this frame's offset, and the
        // pager's own handling runs after it.
        scrollOffsetPixels = offsetPixels;
        currentPosition = position;
        checkUnlock(position);
        super.onPageScrolled(position, offset, offsetPixels);
    }

    /**
     * 滑动时调用的方法，按位置和偏移触发解锁回调
     */
    public final void checkUnlock(int position) {
        if (unlockCallback == null) {
            return;
        }
        // Example with a client width of 1000. On page 0, an offset of 500 gives 0.5 and finishes,
        // while 505 gives 0.505 and cancels. On page 1, 300 cancels and 600 unlocks. On page 2,
        // only offsets under 100 unlock. The page-0 finish test must stay ahead of the page-0
        // cancel test, since 0.5 matches both.
        if ((float) scrollOffsetPixels / getClientWidth() <= 0.5 && position == 0 && !dragging) {
            // 停在第一页时，回调结束

            if (callbackFired) return;
            callbackFired = true;
            unlockCallback.onFinish();
        } else if ((float) scrollOffsetPixels / getClientWidth() <= 0.51 && position == 0 && !dragging) {
            //滑动到中间时，重置状态
            unlockCallback.onCancel();
        } else if ((float) scrollOffsetPixels / getClientWidth() < 0.5 && position == 1 && !dragging) {
            //滑动到中间时，重置状态
            unlockCallback.onCancel();
        } else if ((float) scrollOffsetPixels / getClientWidth() >= 0.5 && position == 1 && !dragging) {
            //停在第二页时，回调解锁
            if (callbackFired) return;
            callbackFired = true;
            unlockCallback.onUnlock();
        } else if ((float) scrollOffsetPixels / getClientWidth() < 0.1 && position == 2 && !dragging) {
            //滑到第三页起点时，回调解锁
            if (callbackFired) return;
            callbackFired = true;
            unlockCallback.onUnlock();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Frames seen mid-drag were skipped, so the resting position is judged once the
                // finger lifts.
                checkUnlock(currentPosition);
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                checkUnlock(currentPosition);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setLockScreenViewPagerAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
    }

    public void setUnlockCallback(UnlockListener unlockListener) {
        // The flag is reset so the new listener can receive one finish or unlock.
        callbackFired = false;
        unlockCallback = unlockListener;
    }

    /**
     * 解锁回调接口
     */
    public interface UnlockListener {
        /*** 回滚 */
        void onCancel();

        /*** 结束 */
        void onFinish();

        /*** 解锁 */
        void onUnlock();

    }


}
