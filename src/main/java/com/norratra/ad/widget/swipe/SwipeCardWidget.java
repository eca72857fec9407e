/*
 * Builds an overlay that decides whether a touch gesture counts as a valid swipe and reports it to
 * a listener. The constructor installs the config's logger and image loader, then stacks the info
 * view, the transparent click and hot-area views and a gesture helper, and leaves the widget
 * disabled until start(). onInterceptTouchEvent records raw down, move and up points while the
 * finger is inside the hot area's global rectangle. It passes the release point, or the last point
 * still inside when the finger leaves, to onSlideEnd. onSlideEnd checks distance and direction
 * against the config's angle ranges, or uses an upward-only rule when no range exists, and on
 * success marks the slide processed. When a listener is set, it also notifies it and disables the
 * widget.
 */
package com.norratra.ad.widget.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norratra.ad.gif.ScrollListener;
import com.norratra.ad.image3.DisplayUtils;
import com.norratra.ad.image3.ImageLoader;
import com.norratra.ad.image3.Log2;
import com.norratra.ad.image3.RangeUtils;
import com.norratra.ad.widget.swipe.impl.SlideGestureView;
import com.norratra.ad.widget.swipe.impl.SlideGestureViewHelper2;
import com.norratra.ad.widget.swipe.impl.SlideInfoView;

/**
 * Needs a Context and a SwipeConfig, so it has no standard XML-inflation constructor, which is why
 * the lint warning is suppressed.
 */
@SuppressLint("ViewConstructor")
public class SwipeCardWidget extends FrameLayout implements SlideGestureViewHelper2.GestureCallback {
    /**
     * Captured once from config.getListener() in the constructor; onSlideEnd instead reads
     * config.listener at the moment a slide is accepted.
     */
    public final ScrollListener slideListener;
    public final SwipeConfig config;

    public SlideInfoView infoView;
    /**
     * Transparent view laid out by initHotArea; onInterceptTouchEvent hit-tests every event
     * against its global visible rect, and onSlideEnd refuses to judge a slide while it is null.
     */
    public View hotAreaView;

    /**
     * Decided on each ACTION_DOWN: true when the down lands inside the hot area. While false,
     * onSlideEnd returns false, so a gesture that starts outside is never intercepted.
     */
    public boolean interceptEnabled = true;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN; these Point objects are allocated once and
     * then overwritten in place, so copy them before keeping a reference.
     */
    public Point startPoint;
    public Point endPoint;
    /**
     * Last raw move position inside the hot area, or any move once a slide was processed; used as
     * the end point when a move leaves the hot area.
     */
    public Point lastValidPoint;
    public View clickAreaView;
    /**
     * Becomes true once onSlideEnd accepts a slide; while true, moves only refresh lastValidPoint
     * and ACTION_UP no longer calls onSlideEnd.
     */
    public boolean slideProcessed;
    public SlideGestureViewHelper2 gestureHelper;
    /**
     * Direction and distance from the last evaluation that got past onSlideEnd's early return;
     * they are what the listener receives on success.
     */
    public double targetDegree = 0;
    public double slideDistance = 0;

    /**
     * Both arguments are required. The order matters: delegates are installed before any view is
     * built, and the info view is added first so the transparent click and hot views sit above it.
     * configureGesture must create gestureHelper before applyGestureOptions and the setEnabled
     * override dereference it, and the widget starts disabled until start().
     */
    public SwipeCardWidget(Context context, SwipeConfig config) {
        super(context);
        
        if (context == null) {
            throw new IllegalStateException("context is null");
        }
        if (config == null) {
            throw new IllegalStateException("config is null");
        }
        this.config = config;
        slideListener = config.getListener();
        setClipChildren(false);
        initAdComponents();
        initSlideInfo();
        initClickArea();
        initHotArea();
        configureGesture();
        applyGestureOptions();
        setEnabled(false);
    }

    /**
     * Sets the delegates of the process-wide Log2 and ImageLoader singletons, so the most recently
     * constructed widget decides them for every user of those singletons.
     */
    public final void initAdComponents() {
        Log2.INSTANCE.delegate = config.logger;
        ImageLoader.instance.delegate = config.imageLoader;
    }

    /**
     * 手势检测区域及配置信息
     */
    public final void configureGesture() {
        // initAdComponents中已经设置好配置项之后，再进行手势蒙层和手势区域的绘制
        gestureHelper = new SlideGestureViewHelper2(getContext(), this);

        // 颜色无法解析时回退为白色
        try {
            // A value that makes parseColor throw is overwritten in the config itself with white,
            // so later readers of config.gestureColor see the fallback too.
            Color.parseColor(config.gestureColor);
        } catch (Throwable e) {
            config.gestureColor = "#FFFFFF";
        }
        String gestureColor = config.gestureColor;
        Log2.INSTANCE.d("SlideGestureViewHelper", "setGestureColor: " + gestureColor);
        gestureHelper.gestureColor = gestureColor;
        // Every step that touches the gesture view is skipped when the helper has none, but the
        // helper's own fields are still set.
        SlideGestureView gestureView = gestureHelper.gestureView;
        if (gestureView != null) {
            // Both the stroke colour and the uncertain-gesture colour fall back to white when the
            // string is empty or cannot be parsed.
            int color = Color.WHITE;
            if (!TextUtils.isEmpty(gestureColor)) {
                try {
                    color = Color.parseColor(gestureHelper.gestureColor);
                } catch (Throwable e) {
                    color = Color.WHITE;
                }
            }
            gestureView.setGestureColor(color);
            int uncertainColor = Color.WHITE;
            if (!TextUtils.isEmpty(gestureHelper.gestureColor)) {
                try {
                    uncertainColor = Color.parseColor(gestureHelper.gestureColor);
                } catch (Throwable e) {
                }
            }
            gestureHelper.gestureView.setUncertainGestureColor(uncertainColor);
        }

        // A non-positive width is reset to 10 dp in the config, and the value is truncated to
        // whole dp before conversion to pixels, so 12.7 becomes 12.
        if (config.gestureStrokeWidthDp <= 0) {
            config.gestureStrokeWidthDp = 10;
        }
        int strokeWidthDp = (int) config.gestureStrokeWidthDp;
        Log2.INSTANCE.d("SlideGestureViewHelper", "setGestureStrokeWidthDp: " + strokeWidthDp);
        gestureHelper.gestureStrokeWidthDp = strokeWidthDp;
        if (gestureHelper.gestureView != null) {
            gestureHelper.gestureView.setGestureStrokeWidth(DisplayUtils.dpToPx(strokeWidthDp));
        }

        // getHotArea never returns null, so this block always runs. The margins and height use the
        // same math as initHotArea, which keeps the helper's hot area aligned with hotAreaView.
        SwipeConfig.HotArea area = config.getHotArea();
        if (area != null) {
            int hotLeftMargin = DisplayUtils.getWidthByRatio(getContext(), area.leftMargin);
            int hotRightMargin = DisplayUtils.getWidthByRatio(getContext(), area.rightMargin);
            Context context = getContext();
            int screenHeight;
            if (context != null && context.getResources() != null
                    && context.getResources().getDisplayMetrics() != null) {
                screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            } else {
                Log2.INSTANCE.e("Util", "getScreenHeight error", null);
                screenHeight = Integer.MIN_VALUE;
            }
            // bottomRatio is scaled against the screen height over 100000 and rounded up: with a
            // 2000 px screen and a ratio of 5000, ceil(2000 * 5000 / 100000.0) = 100 px.
            int hotBottomMargin = (int) Math.ceil(screenHeight * area.bottomRatio / 100000.0);
            int hotWidth = DisplayUtils.getScreenWidth(getContext()) - hotLeftMargin - hotRightMargin;
            // The height is derived from the width left after both side margins, not from the
            // screen height.
            int hotHeight = DisplayUtils.getHeightByRatio(area.heightRatio, hotWidth);

            Log2.INSTANCE.d("SlideGestureViewHelper",
                    "setGestureHotArea leftMargin: " + hotLeftMargin + ", rightMargin: " + hotRightMargin
                    + ", bottomMargin: " + hotBottomMargin + ", height: " + hotHeight);
            gestureHelper.hotLeftMargin = hotLeftMargin;
            gestureHelper.hotRightMargin = hotRightMargin;
            gestureHelper.hotBottomMargin = hotBottomMargin;
            gestureHelper.hotHeight = hotHeight;
            if (gestureHelper.gestureView != null) {
                gestureHelper.applyHotArea(gestureHelper.gestureView);
            }
        }

        // The click area is only stored in the helper's fields here; unlike the hot area, no apply
        // call follows.
        SwipeConfig.HotArea clickArea = config.getClickArea();
        if (clickArea != null) {
            int widthByRatioLeft = DisplayUtils.getWidthByRatio(getContext(), clickArea.leftMargin);
            int widthByRatioRight = DisplayUtils.getWidthByRatio(getContext(), clickArea.rightMargin);
            Context context = getContext();
            int screenHeight;
            if (context != null && context.getResources() != null
                    && context.getResources().getDisplayMetrics() != null) {
                screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            } else {
                Log2.INSTANCE.e("Util", "getScreenHeight error", null);
                screenHeight = Integer.MIN_VALUE;
            }
            int hotBottomMargin = (int) Math.ceil(screenHeight * clickArea.bottomRatio / 100000.0);
            int hotWidth = DisplayUtils.getScreenWidth(getContext()) - widthByRatioLeft - widthByRatioRight;
            int hotHeight = DisplayUtils.getHeightByRatio(clickArea.heightRatio, hotWidth);
            Log2.INSTANCE.d("SlideGestureViewHelper",
                    "setGestureClickHotArea: leftMargin: " + widthByRatioLeft + ", rightMargin: " + widthByRatioRight
                    + ", bottomMargin: " + hotBottomMargin + ", height: " + hotHeight);
            gestureHelper.clickLeftMargin = widthByRatioLeft;
            gestureHelper.clickRightMargin = widthByRatioRight;
            gestureHelper.clickBottomMargin = hotBottomMargin;
            gestureHelper.clickHeight = hotHeight;
        }

        boolean gestureVisible = config.gestureVisible;
        Log2.INSTANCE.d("SlideGestureViewHelper", "setGestureVisible: " + gestureVisible);
        gestureHelper.gestureVisible = gestureVisible;
        if (gestureHelper.gestureView != null) {
            gestureHelper.gestureView.setGestureVisible(gestureVisible);
        }

        // A negative valid distance is reset to the default in the config. The int cast below
        // feeds only the log and the warning; onSlideEnd reads the double from config.
        if (config.slideValidHeightDp < 0) {
            config.slideValidHeightDp = DisplayUtils.pxToDp(110.0F);
        }
        int validHeightDp = (int) config.slideValidHeightDp;
        Log2.INSTANCE.d("SlideGestureViewHelper", "setGestureSlideValidHeightDp: " + validHeightDp);
        if (validHeightDp <= 0) {
            Log2.INSTANCE.w("SlideGestureViewHelper",
                    "setGestureSlideValidHeight with an invalid height: " + validHeightDp);
        }
        // The widget itself receives the helper's gesture callbacks.
        gestureHelper.gestureCallback = this;
    }

    /**
     * Adds a transparent view sized to the hot area: full width minus the ratio-derived side
     * margins, anchored bottom-centre and raised by the bottom margin. It is the last of the
     * constructor's three children, so it lies on top of them.
     */
    public final void initHotArea() {
        SwipeConfig.HotArea area = config.getHotArea();
        if (area == null) {
            return;
        }
        int widthByRatioLeft = DisplayUtils.getWidthByRatio(getContext(), area.leftMargin);
        int widthByRatioRight = DisplayUtils.getWidthByRatio(getContext(), area.rightMargin);
        Context context = getContext();
        int screenHeight;
        if (context != null && context.getResources() != null
                && context.getResources().getDisplayMetrics() != null) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            Log2.INSTANCE.e("Util", "getScreenHeight error", null);
            screenHeight = Integer.MIN_VALUE;
        }
        int hotBottomMargin = (int) Math.ceil(screenHeight * area.bottomRatio / 100000.0);
        int hotWidth = DisplayUtils.getScreenWidth(getContext()) - widthByRatioLeft - widthByRatioRight;
        int hotHeight = DisplayUtils.getHeightByRatio(area.heightRatio, hotWidth);

        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, hotHeight);
        layoutParam.leftMargin = widthByRatioLeft;
        layoutParam.rightMargin = widthByRatioRight;
        layoutParam.bottomMargin = hotBottomMargin;
        layoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        hotAreaView = new View(getContext());
        hotAreaView.setBackgroundColor(Color.TRANSPARENT);
        addView(hotAreaView, layoutParam);
    }

    /**
     * Adds the info view at full width and wrap-content height, pinned to the bottom. Being the
     * first child, it draws beneath the transparent areas added after it.
     */
    public final void initSlideInfo() {
        infoView = new SlideInfoView(getContext(), config);

        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.BOTTOM;
        addView(infoView, layoutParam);
    }

    /**
     * 创建一个透明的点击区域
     */
    public final void initClickArea() {
        // The area comes from getClickArea and the view is stored in clickAreaView. Touch
        // handling does not read this view.
        SwipeConfig.HotArea area = config.getClickArea();
        if (area == null) {
            Log2.INSTANCE.i("SwipeCardWidget", "initClickArea fail, area boundary is null.");
            return;
        }

        // Same margin, bottom and height math as the hot area, but with the click-area ratios and
        // their own defaults.
        int widthByRatioLeft = DisplayUtils.getWidthByRatio(getContext(), area.leftMargin);
        int widthByRatioRight = DisplayUtils.getWidthByRatio(getContext(), area.rightMargin);
        Context context = getContext();
        int screenHeight;
        if (context != null && context.getResources() != null
                && context.getResources().getDisplayMetrics() != null) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            Log2.INSTANCE.e("Util", "getScreenHeight error", null);
            screenHeight = Integer.MIN_VALUE;
        }
        int hotBottomMargin = (int) Math.ceil(screenHeight * area.bottomRatio / 100000.0);
        int hotWidth = DisplayUtils.getScreenWidth(getContext()) - widthByRatioLeft - widthByRatioRight;
        int hotHeight = DisplayUtils.getHeightByRatio(area.heightRatio, hotWidth);

        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                hotHeight);
        layoutParam.leftMargin = widthByRatioLeft;
        layoutParam.rightMargin = widthByRatioRight;
        layoutParam.bottomMargin = hotBottomMargin;
        layoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        clickAreaView = new View(getContext());
        clickAreaView.setBackgroundColor(Color.TRANSPARENT);
        addView(clickAreaView, layoutParam);
    }

    // 手动判断触点是否落在热区中，热区内完成的有效滑动会被拦截
    // startPoint 记录 down 事件的位置，用于计算滑动距离
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        Log2.INSTANCE.d("SwipeCardWidget", "onInterceptTouchEvent");
        boolean isInterceptTouchEvent = false;
        // A null event skips all tracking and falls through to the FrameLayout default.
        if (null != ev) {
            Rect rect = null;
            // Recomputed on every event so it follows layout changes; it stays null when
            // hotAreaView is null.
            if (hotAreaView != null) {
                rect = new Rect();
                hotAreaView.getGlobalVisibleRect(rect);
                Log2.INSTANCE.d("SwipeCardWidget", "slide globalVisibleRect = " + rect.toString());
            }

            // Every down redoes the hit test, so interceptEnabled is fixed here for the whole
            // gesture. A down outside the hot area returns at once without logging the start.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (startPoint == null) {
                    startPoint = new Point((int) ev.getRawX(), (int) ev.getRawY());
                } else {
                    startPoint.x = (int) ev.getRawX();
                    startPoint.y = (int) ev.getRawY();
                }
                if (DisplayUtils.isOutside(ev, rect)) {
                    Log2.INSTANCE.d("SwipeCardWidget", "slide not hit hot area");
                    interceptEnabled = false;
                    return super.onInterceptTouchEvent(ev);
                } else {
                    interceptEnabled = true;
                }
                Log2.INSTANCE.d("SwipeCardWidget", "slide start = " + startPoint.toString());
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // When the finger leaves the hot area before any slide was accepted, the gesture
                // is judged with the last position that was still inside, not with the outside
                // position.
                if (DisplayUtils.isOutside(ev, rect) && !slideProcessed) {
                    Log2.INSTANCE.d("SwipeCardWidget", "slide isOutHotArea lastValidXY = " + lastValidPoint);
                    // 判断是否需要拦截
                    isInterceptTouchEvent = onSlideEnd(lastValidPoint);
                } else {
                    if (lastValidPoint == null) {
                        lastValidPoint = new Point();
                    }
                    lastValidPoint.x = (int) ev.getRawX();
                    lastValidPoint.y = (int) ev.getRawY();
                }
            }
            // A release inside the hot area is judged with its real end point. A release outside
            // relies only on whatever the move events already decided.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (endPoint == null) {
                    endPoint = new Point((int) ev.getRawX(), (int) ev.getRawY());
                } else {
                    endPoint.x = (int) ev.getRawX();
                    endPoint.y = (int) ev.getRawY();
                }
                // 尝试拦截，检测ACTION_UP时的位置
                if (!DisplayUtils.isOutside(ev, rect) && !slideProcessed) {
                    Log2.INSTANCE.d("SwipeCardWidget", "slide ACTION_UP endXY = " + endPoint.toString() + " slideProcessed :" + slideProcessed);
                    isInterceptTouchEvent = onSlideEnd(endPoint);
                }
            }
        }
        // Returning true takes the rest of the gesture away from the children; otherwise
        // FrameLayout's default decides.
        if (isInterceptTouchEvent) { // 判断是否需要拦截此次事件
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 屏幕完成向外滑动
     *
     * @param endXY 最终点位置
     * @return 是否需要拦截
     */
    public final boolean onSlideEnd(Point endXY) {
        // Bounds carries the direction (aspect), the distance (ratio) and the verdict (valid) out
        // of whichever branch runs.
        DisplayUtils.Bounds bounds;
        boolean checkSlideValid = false;
        // A missing point, a missing hot area view or a gesture that began outside the hot area
        // returns false, leaving targetDegree, slideDistance and the listener untouched.
        if (endXY == null || hotAreaView == null || startPoint == null || !interceptEnabled) {
            return checkSlideValid;
        }
        Log2.INSTANCE.d("SwipeCardWidget", "slide end = " + endXY.toString());
        // 需要对应业务配置项 angleRange 优先级按照angleRange处理, 未配置采用原有上滑判定
        if (config != null && config.getAngleRange() != null) {
            if (startPoint != null && config != null) {
                bounds = new DisplayUtils.Bounds();
                int dX = endXY.x - startPoint.x;
                int dY = endXY.y - startPoint.y;
                // Raw pixel distance, compared with slideValidHeightDp converted to pixels.
                double distance = Math.sqrt(dY * dY + dX * dX);
                Log2.INSTANCE.d("SlideCalculateUtil",
                        "checkSlideValid, distance:" + distance + " startPoint:" + startPoint.x + "," + startPoint.y
                        + ";endPoint:" + endXY.x + "," + endXY.y + " config:" + config.toString());
                bounds.ratio = distance;
                if (config.slideValidHeightDp < 0) {
                    config.slideValidHeightDp = DisplayUtils.pxToDp(110.0F);
                }
                // The pixel threshold is the config's dp value times the display density: 100 dp
                // at density 3 gives 300 px. Shorter slides are rejected before any angle is
                // computed, and a distance equal to the threshold passes.
                double validHeightPx = config.slideValidHeightDp * getResources().getDisplayMetrics().density;
                calculate:
                {
                    if (!(distance < validHeightPx)) {
                        // 以起点为原点、向上为 y 正方向换算终点坐标
                        Point start = new Point(startPoint.x, startPoint.y);
                        Point end = new Point(endXY.x, endXY.y);
                        end.x -= start.x;
                        end.y = start.y - end.y;
                        start.x = 0;
                        start.y = 0;
                        Log2.INSTANCE.d("SlideCalculateUtil",
                                "checkSlideValid, covert startPoint:" + start.x + "," + start.y + ";endPoint:"
                                + end.x + "," + end.y);
                        double degree;
                        // Angles run counter-clockwise from the positive x axis with y pointing
                        // up. Points on an axis get exact values: up is 90, down 270, right 0 and
                        // left 180.
                        if (end.x == start.x) {
                            if (end.y > start.y) {
                                degree = 90.0;
                            } else {
                                degree = 270.0;
                            }
                        } else if (end.y == start.y) {
                            if (end.x > start.x) {
                                degree = 0.0;
                            } else {
                                degree = 180.0;
                            }
                        } else {
                            degree = -1.0;
                        }
                        // Off-axis points take atan of the slope and shift by quadrant into
                        // 0..360. A raw start (100, 500) and end (0, 400) convert to end (-100,
                        // 100): slope -1, quadrant 2, so the degree is -45 + 180 = 135. An end of
                        // (100, -100) is quadrant 4 and gives -45 + 360 = 315.
                        if (degree == -1.0) {
                            int deltaY = end.y - start.y;
                            int deltaX = end.x - start.x;
                            double slope = (double) deltaY / deltaX;
                            int quadrant;
                            if (deltaX > 0 && deltaY > 0) {
                                quadrant = 1;
                            } else if (deltaX <= 0 && deltaY > 0) {
                                quadrant = 2;
                            } else if (deltaX <= 0) {
                                quadrant = 3;
                            } else {
                                quadrant = 4;
                            }
                            if (quadrant == 1) {
                                degree = Math.toDegrees(Math.atan(slope));
                            } else if (quadrant == 2 || quadrant == 3) {
                                degree = Math.toDegrees(Math.atan(slope)) + 180.0;
                            } else if (quadrant == 4) {
                                degree = Math.toDegrees(Math.atan(slope)) + 360.0;
                            } else {
                                break calculate;
                            }
                        }
                        Log2.INSTANCE.i("SlideCalculateUtil", "checkSlideValid, targetDegree:" + degree);
                        // A slide inside either range is accepted outright. RangeUtils.isInRange
                        // receives the start and the second value of each pair.
                        boolean inPrimaryRange = RangeUtils.isInRange(degree,
                                config.getAngleRange().startAngle, config.getAngleRange().sweepAngle);
                        boolean inSecondaryRange = RangeUtils.isInRange(degree,
                                config.getAngleRange().secondaryStartAngle, config.getAngleRange().secondaryEndAngle);
                        Log2.INSTANCE.d("SlideCalculateUtil",
                                "checkSlideValid, isTouchInArea:" + inPrimaryRange + inSecondaryRange);
                        bounds.aspect = degree;
                        if (!inPrimaryRange && !inSecondaryRange) {
                            // 不在角度范围内时，按偏离最近边界的角度计算投影距离
                            int startAngle = config.getAngleRange().startAngle;
                            int sweepAngle = config.getAngleRange().sweepAngle;
                            int secondaryEnd = -1;
                            int primaryEnd;
                            // Each range ends at its start plus its second value, wrapped once
                            // past 360, so a start of 300 with 90 ends at 30.
                            if (startAngle >= 0 && sweepAngle >= 0) {
                                primaryEnd = sweepAngle + startAngle;
                                if (primaryEnd > 360) {
                                    primaryEnd %= 360;
                                }
                            } else {
                                primaryEnd = -1;
                            }
                            // minDiff is the absolute difference to the nearest range edge. For
                            // example, a degree of 100 against the edges 60 and 90 gives min(40,
                            // 10) = 10.
                            double minDiff = Math.min(Math.abs(degree - startAngle), Math.abs(degree - primaryEnd));
                            // The secondary edges join the comparison only when both values are
                            // set; getAngleRange clears a half-set pair.
                            if (config.getAngleRange().secondaryStartAngle != null
                                    && config.getAngleRange().secondaryEndAngle != null) {
                                int secondaryStart = config.getAngleRange().secondaryStartAngle;
                                int secondarySweep = config.getAngleRange().secondaryEndAngle;
                                if (secondaryStart >= 0 && secondarySweep >= 0) {
                                    secondaryEnd = secondaryStart + secondarySweep;
                                    if (secondaryEnd > 360) {
                                        secondaryEnd %= 360;
                                    }
                                }
                                minDiff = Math.min(Math.min(minDiff, Math.abs(degree - secondaryStart)),
                                        Math.abs(degree - secondaryEnd));
                            }
                            // An out-of-range minSlideAngle is reset to 45 in the config.
                            if (SwipeConfig.isInvalidAngle(config.minSlideAngle)) {
                                config.minSlideAngle = 45;
                            }
                            // A slide off by no more than minSlideAngle still counts if its
                            // projection onto the nearest edge, rounded up, is longer than the
                            // threshold. A 300 px slide 10 degrees off projects to about 295.4,
                            // ceil 296, which passes a 275 px threshold.
                            if (!(config.minSlideAngle < minDiff)) {
                                double projectDistance = Math.cos(Math.toRadians(minDiff)) * distance;
                                Log2.INSTANCE.d("SlideCalculateUtil",
                                        "checkSlideValid, projectDistance:" + projectDistance);
                                double ceil = Math.ceil(projectDistance);
                                if (config.slideValidHeightDp < 0) {
                                    config.slideValidHeightDp = DisplayUtils.pxToDp(110.0F);
                                }
                                if (ceil > validHeightPx) {
                                    bounds.valid = true;
                                }
                            }
                        } else {
                            bounds.valid = true;
                        }
                    }
                }
                Log2.INSTANCE.i("Util", "judgeSlideResultByNewRule checkSlideValid : " + bounds.valid);
            } else {
                Log2.INSTANCE.w("Util",
                        "judgeSlideResultByNewRule startXY == null || endXY == null || splashAdInfo == null");
                bounds = new DisplayUtils.Bounds();
            }
        } else {
            // 横滑不拦截
            if (startPoint == null || config == null) {
                bounds = new DisplayUtils.Bounds();
            } else {
                bounds = new DisplayUtils.Bounds();
                // 滑动结果合理性
                int dY = endXY.y - startPoint.y;
                // This branch runs only when config.angleRange is null, since getAngleRange
                // otherwise returns it normalised. Only upward slides count: a positive dY is a
                // downward move and is rejected. Otherwise the rise must reach the threshold, e.g.
                // y 800 to y 500 rises 300 px and meets 100 dp at density 3.
                if (dY > 0) {
                    checkSlideValid = false;
                } else {
                    double absDY = Math.abs(dY);
                    if (config.slideValidHeightDp < 0) {
                        config.slideValidHeightDp = DisplayUtils.pxToDp(110.0F);
                    }
                    checkSlideValid = absDY >= config.slideValidHeightDp * getResources().getDisplayMetrics().density;
                }
                bounds.valid = checkSlideValid;
            }
        }

        // 记录滑动参数
        targetDegree = bounds.aspect;
        // The upward-only branch never assigns aspect or ratio, so in that case these fields keep
        // whatever a new Bounds starts with.
        slideDistance = bounds.ratio;
        boolean guideVisible = false;
        // Read from config now rather than from slideListener.
        ScrollListener scrollListener = config.listener;
        if (bounds.valid) {
            // 如果是有效滑动，不再响应滑动
            slideProcessed = true;
            guideVisible = true;
            // The widget is disabled only when a listener exists; without one, the slide is still
            // marked processed and true is still returned.
            if (scrollListener != null) {
                scrollListener.onUpdate(guideVisible, targetDegree, slideDistance, 0f, 0f);
                setEnabled(false);
            }
        }
        return bounds.valid;
    }

    /**
     * Copies the guide flag into the helper. It needs gestureHelper, so it must run after
     * configureGesture.
     */
    public final void applyGestureOptions() {
        gestureHelper.guideVisible = config.guideVisible; // 显示引导手势
    }

    /**
     * Starts the slide image only when an image URL is set. With no webp URL the guide runs the
     * info view's own animator; otherwise the image loader plays it. Touch is enabled last.
     */
    public final void start() {
        Log2.INSTANCE.i("SwipeCardWidget", "start");
        // 播放动画
        if (infoView != null) {
            if (infoView.slideImageView != null && !TextUtils.isEmpty(infoView.config.imageUrl)) {
                ImageLoader.instance.startGifOrWebp(infoView.slideImageView);
            }
            if (infoView.guideImageView != null) {
                if (TextUtils.isEmpty(infoView.config.webpUrl)) {
                    infoView.startGuideAnimator();
                } else {
                    ImageLoader.instance.startGifOrWebp(infoView.guideImageView);
                }
            }
        }

        setEnabled(true);
    }

    /**
     * Counterpart of start(): pauses the animations and disables touch until the next start().
     */
    public final void stop() {
        Log2.INSTANCE.i("SwipeCardWidget", "stop");
        if (infoView != null) {
            // Only the guide is paused; the slide image started in start() gets no call here.
            infoView.pauseGuide();
        }
        setEnabled(false);
    }

    /**
     * Registers the gesture helper as both a gesture listener and a gesture-performed listener on
     * the gesture view, and turns on handleGestureActions once any performed listener exists.
     * onDetachedFromWindow undoes both steps.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log2.INSTANCE.d("SlideGestureViewHelper", "onAttachedToWindow");
        SlideGestureView gestureView = gestureHelper.gestureView;
        if (gestureView != null) {
            gestureView.onGestureListeners.add(gestureHelper);
            SlideGestureView performedView = gestureHelper.gestureView;
            performedView.onGesturePerformedListeners.add(gestureHelper);
            if (performedView.onGesturePerformedListeners.size() > 0) {
                performedView.handleGestureActions = true;
            }
        }
    }

    /**
     * Unregisters before calling super. handleGestureActions is switched off only when no
     * performed listeners remain, so other registrants keep it on.
     */
    @Override
    public final void onDetachedFromWindow() {
        Log2.INSTANCE.d("SwipeCardWidget", "onDetachedFromWindow, recycle listeners");
        Log2.INSTANCE.d("SlideGestureViewHelper", "onDetachedFromWindow");
        SlideGestureView gestureView = gestureHelper.gestureView;
        if (gestureView != null) {
            gestureView.onGestureListeners.remove(gestureHelper);
            SlideGestureView performedView = gestureHelper.gestureView;
            performedView.onGesturePerformedListeners.remove(gestureHelper);
            if (performedView.onGesturePerformedListeners.size() <= 0) {
                performedView.handleGestureActions = false;
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Forwards the enabled state to the gesture view so it follows start(), stop() and accepted
     * slides. It dereferences gestureHelper, so it cannot run before configureGesture.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Log2.INSTANCE.d("SlideGestureViewHelper", "setEnabled: " + enabled);
        View gestureView = gestureHelper.gestureView;
        if (gestureView != null) {
            gestureView.setEnabled(enabled);
        }
    }

}
