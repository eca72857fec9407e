/*
 * Lets the user close the host Activity by dragging its whole content to the right.
 * attachToActivity moves the decor view's first child into this layout and puts the layout in its
 * place. onInterceptTouchEvent claims a rightward horizontal drag past the touch slop, unless the
 * touch lies over a ViewPager that is not on its first page. onTouchEvent then scrolls contentView
 * with the finger, and on release starts either scrollBack or scrollOut on the Scroller.
 * computeScroll applies the Scroller positions frame by frame and finishes the Activity when a
 * scroll-out completes. onLayout records the width and gathers ViewPagers.
 */
package cn.zenrevik.player.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.audio_player.R;

import java.util.LinkedList;
import java.util.List;

public class KwSwipeBackLayout extends FrameLayout {

  /**
   * Set from the moved body's parent, which after addView is this layout itself; dispatchDraw
   * skips the shadow while it is null.
   */
  public View contentView; // 内容根视图

  public Activity activity; // 当前Activity

  /**
   * Captured in onLayout; it sets both the close threshold and how far scrollOut travels.
   */
  public int layoutWidth; // 布局宽度

  /**
   * Raw screen coordinates recorded on ACTION_DOWN in onInterceptTouchEvent; onTouchEvent has no
   * DOWN case and measures its drags from these.
   */
  public int downX;    // 按下X坐标

  public int downY;

  /**
   * Updated on every move, so scrollBy receives only the step since the previous event.
   */
  public int lastX;    // 上一个触摸点X值

  public int touchSlop;  // 最小滑动距离

  /**
   * Becomes true once the finger is more than touchSlop right of downX with vertical travel under
   * touchSlop; cleared on up or cancel.
   */
  public boolean swiping;  // 是否正在滑动

  /**
   * Set on a release past the threshold; computeScroll finishes the Activity only when this is
   * true.
   */
  public boolean finishing;  // 是否关闭界面

  public List<ViewPager> viewPagers = new LinkedList<>(); // ViewPager列表

  /**
   * Fraction of layoutWidth: with width 1080 and 0.5, a release at scrollX of -540 or less closes
   * the screen.
   */
  public float scrollThreshold = 0.5f;  // 默认关闭界面滑动的比例

  public Drawable shadowDrawable;  // 阴影

  public Scroller scroller; // 滚动器

  public KwSwipeBackLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public KwSwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    scroller = new Scroller(context);
    shadowDrawable = getResources().getDrawable(R.drawable.shadow_left);
  }

  /*
   设置Activity根布局
   */
  private void setContentView(View view) {
    contentView = (View) view.getParent();
  }

  /*
   依附于Activity
   */
  public void attachToActivity(Activity activity) {
    this.activity = activity;
    // Reads the theme's windowBackground resource id, defaulting to 0 when none is set, and gives
    // it to the moved body so it keeps a background while it slides.
    TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
    int background = a.getResourceId(0, 0);
    // A TypedArray must be recycled after use.
    a.recycle();

    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
    decorChild.setBackgroundResource(background);

    // 1) 从DecorView中移除body
    decor.removeView(decorChild);

    // 2）将body添加到SwipeBackLayout中
    addView(decorChild);
    // Must follow addView, because setContentView reads getParent, which only then is this layout.
    setContentView(decorChild);

    // 3) 将SwipeBackLayout添加到decorVeiw中
    decor.addView(this);
  }

  /*
 收集所有ViewPager
  */
  public final void collectViewPagers(List<ViewPager> viewPagers, ViewGroup parent) {
    // Depth-first search; children of a found ViewPager are not searched.
    int count = parent.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = parent.getChildAt(i);
      if (child instanceof ViewPager) {
        viewPagers.add((ViewPager) child);
      } else if (child instanceof ViewGroup) {
        collectViewPagers(viewPagers, (ViewGroup) child);
      }
    }
  }

  /*
   获取滑动点下放的ViewPager,根据当前view在屏幕上的区域过滤，
   当触摸点在这个区域为True
   */
  public final ViewPager findViewPagerAt(List<ViewPager> viewPagers, MotionEvent event) {
    // No pagers means no pager can claim the touch.
    if (viewPagers == null || viewPagers.size() == 0) return null;
    Rect rect = new Rect();
    int[] location = new int[2];
    for (ViewPager vp : viewPagers) {
      vp.getLocationOnScreen(location);
      rect.set(location[0], location[1], location[0] + vp.getWidth(), location[1] + vp.getHeight());
      // Both the pager's area and the touch point are in screen coordinates.
      if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
        return vp;
      }
    }
    return null;
  }

  /*
  滚动动画
  */
  @Override
  public void computeScroll() {
    // On the final step, computeScrollOffset still returns true and isFinished turns true, so the
    // finish check below runs exactly once per completed scroll.
    if (scroller.computeScrollOffset()) {
      contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
      // Redrawing calls computeScroll again, which keeps the animation going.
      postInvalidate();
      if (scroller.isFinished() && finishing) {
        activity.finish();
      }
    }
  }

  /**
   * Drawing a recycled bitmap throws, so dispatchDraw checks this first.
   */
  public final boolean isRecycledDrawable(Drawable drawable) {
    return (drawable instanceof BitmapDrawable) &&
        ((BitmapDrawable) drawable).getBitmap() != null &&
        ((BitmapDrawable) drawable).getBitmap().isRecycled();
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    // Children are drawn first, then a strip of the shadow's intrinsic width ending at
    // contentView's left edge; for a left of 0 and a width of 30 the bounds run from -30 to 0.
    super.dispatchDraw(canvas);
    if (shadowDrawable != null && contentView != null && !isRecycledDrawable(shadowDrawable)) {
      int left = contentView.getLeft() - shadowDrawable.getIntrinsicWidth();
      int right = left + shadowDrawable.getIntrinsicWidth();
      int top = contentView.getTop();
      int bottom = contentView.getBottom();
      shadowDrawable.setBounds(left, top, right, bottom);
      shadowDrawable.draw(canvas);
    }
  }

  /*
   Scroller回弹
   */
  public final void scrollBack() {
    // Duration in ms equals the distance: a scrollX of -300 moves 300 to the right over 300 ms and
    // ends at 0.
    int scrollX = contentView.getScrollX();
    scroller.startScroll(contentView.getScrollX(), 0,
        -scrollX, 0, Math.abs(scrollX));
    postInvalidate();
  }

  /*
   Scroller滑出屏幕
   */
  public final void scrollOut() {
    // With width 1080 and scrollX -600, distance is 480, dx is -479 and duration is 240 ms, ending
    // at scrollX -1079.
    int distance = layoutWidth + contentView.getScrollX();
    scroller.startScroll(contentView.getScrollX(), 0,
        -distance + 1, 0, Math.abs(distance) / 2);
    postInvalidate();
  }

  /*
   对触摸事件进行拦截，判断是否要滑动
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    ViewPager vp = findViewPagerAt(viewPagers, event);
    // A pager past page 0 keeps the gesture so it can page back; on page 0 a right drag goes to
    // closing.
    if (vp != null && vp.getCurrentItem() != 0) {
      return super.onInterceptTouchEvent(event);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = lastX = (int) event.getRawX();
        downY = (int) event.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        int moveX = (int) event.getRawX();
        int deltaX = moveX - downX;
        int deltaY = (int) event.getRawY() - downY;
        // Only a rightward drag past the slop with little vertical movement returns true, which
        // routes the rest of the gesture to onTouchEvent.
        if (deltaX > touchSlop && Math.abs(deltaY) < touchSlop) {
          return true;
        }
        break;
    }
    return super.onInterceptTouchEvent(event);
  }

  /*
   布局改变时收集ViewPage
   */
  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Unchanged layouts keep the existing width and list.
    if (changed) {
      layoutWidth = getWidth();
      collectViewPagers(viewPagers, this);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_MOVE:
        int moveX = (int) ev.getRawX();
        // If the finger moves 20 px right, deltaX is -20, and scrollBy(-20) shifts the content
        // right (negative scrollX).
        int deltaX = lastX - moveX;
        lastX = moveX;
        if (moveX - downX > touchSlop && Math.abs((int) ev.getRawY() - downY) < touchSlop) {
          swiping = true;
        }
        // While the finger is left of the start point, moves are consumed without scrolling.
        if (moveX - downX < 0) {
          return true;
        }
        if (swiping) {
          contentView.scrollBy(deltaX, 0);
        }
        return true;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        swiping = false;
        // Negative scrollX means the content has moved right; compare it against the threshold
        // fraction of the width.
        if (contentView.getScrollX() <= -layoutWidth * scrollThreshold) {
          finishing = true;
          scrollOut();
        } else {
          scrollBack();
          finishing = false;
        }
        return true;
    }
    // Returning true for all other actions, including DOWN, keeps the rest of the gesture coming
    // to this view.
    return true;
  }

  /*
   设置关闭界面滑动得比例
   */
  public void setScrollThresHold(float threshold) {
    // Accepts only the open range (0, 1); both 0 and 1.0 are rejected.
    if (threshold >= 1.0f || threshold <= 0) {
      throw new IllegalArgumentException("Threshold value should be between 0 and 1.0");
    }
    scrollThreshold = threshold;
  }
}
