package com.tencent.ams.fusion.widget.clickslideshake;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordaren.push.slide.SlideConfig;
import com.tencent.ams.fusion.widget.base.BaseShakeView;
import com.tencent.ams.fusion.widget.slideinteractive.FeatureGestureView;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGestureViewHelper;
import com.tencent.ams.fusion.widget.utils.Logger;

/**
 * Interactive ad widget that takes a click, a slide up or a shake: a banner with the title and the
 * subtitle at the bottom, a slide guide (or the host's own arrow view) above it, and over all a
 * gesture layer (FeatureGestureView) that reads slides starting in the hot area. A tap, in the hot
 * area or outside it, is the view's click; a slide is reported to the slide gesture listener; the shake is read
 * through a ShakeSensor from start() (or from being attached to a window) until stop(), and the
 * completed shake stops the widget and is reported once.
 */
public class ClickSlideShakeView extends BaseShakeView<ClickSlideShakeListener> {
    private static final String TAG = "ClickSlideShakeView";

    private final FeatureGestureView gestureView;
    /** The guide (or the host's arrow) over the banner, anchored to the bottom. */
    private final LinearLayout column;
    private final LinearLayout banner;
    private final TextView titleView;
    private final TextView subTitleView;
    private final GradientDrawable bannerBackground = new GradientDrawable();
    private final GuideView guideView;
    private View customArrowView;

    private int hotAreaLeft;
    private int hotAreaRight;
    private int hotAreaBottom;
    private int hotAreaHeight;
    private boolean hotAreaSet;

    private boolean stopped;

    public ClickSlideShakeView(Context context) {
        super(context, TAG);
        banner = new LinearLayout(context);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) dp(12);
        banner.setPadding(pad, pad, pad, pad);
        bannerBackground.setCornerRadius(dp(24));
        bannerBackground.setColor(Color.parseColor("#66000000"));
        banner.setBackground(bannerBackground);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        subTitleView = new TextView(context);
        subTitleView.setTextColor(Color.parseColor("#CCFFFFFF"));
        subTitleView.setTextSize(14);
        banner.addView(titleView);
        banner.addView(subTitleView);
        guideView = new GuideView(context);

        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(guideView, new LinearLayout.LayoutParams((int) dp(48), (int) dp(48)));
        column.addView(banner, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams columnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        columnParams.bottomMargin = (int) dp(82);
        addView(column, columnParams);

        gestureView = new FeatureGestureView(context);
        addView(gestureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    private static int pxToDp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }

    /** Colour behind the texts, e.g. "#66000000"; an empty or unreadable one keeps it. */
    public void setBannerBackgroundColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            bannerBackground.setColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "setBannerBackgroundColor, bad colour " + color);
        }
    }

    public void setBannerVisible(boolean visible) {
        banner.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Distance in px of the banner from the bottom of the view. */
    public void setBannerBottomPadding(int bottomPx) {
        LayoutParams params = (LayoutParams) column.getLayoutParams();
        params.bottomMargin = Math.max(0, bottomPx);
        column.setLayoutParams(params);
    }

    public void setSlideGuideVisible(boolean visible) {
        guideView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The host's own slide arrow in place of the guide, marginDp above the banner. */
    public void setCustomSlideArrowView(View arrowView, int marginDp) {
        if (customArrowView != null) {
            column.removeView(customArrowView);
        }
        customArrowView = arrowView;
        if (arrowView == null) {
            return;
        }
        ViewGroup.LayoutParams given = arrowView.getLayoutParams();
        LinearLayout.LayoutParams params = given != null ? new LinearLayout.LayoutParams(given)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) dp(marginDp);
        column.addView(arrowView, 0, params);
    }

    /** Only the distance of the config is used: how far in px the finger must move up. */
    public void setGestureSlideConfig(SlideConfig config) {
        if (config != null) {
            gestureView.setGestureSlideValidHeightDp(pxToDp(config.getDistance()));
        }
    }

    public void setGestureColor(String color) {
        gestureView.setGestureColor(color);
    }

    public void setGestureVisible(boolean visible) {
        gestureView.setGestureVisible(visible);
    }

    public void setGestureStrokeWidthDp(int widthDp) {
        if (widthDp > 0) {
            gestureView.setGestureStrokeWidthDp(widthDp);
        }
    }

    /**
     * Where a slide may start, in px: inset left and right from the view's sides, bottom from its
     * bottom edge, height tall.
     */
    public void setGestureSlideHotArea(int left, int right, int bottom, int height) {
        hotAreaLeft = left;
        hotAreaRight = right;
        hotAreaBottom = bottom;
        hotAreaHeight = height;
        hotAreaSet = true;
        applyHotArea();
    }

    private void applyHotArea() {
        if (!hotAreaSet || getHeight() == 0) {
            return;
        }
        int top = hotAreaHeight > 0 ? Math.max(0, getHeight() - hotAreaBottom - hotAreaHeight) : 0;
        gestureView.setGestureSlideHotArea(pxToDp(hotAreaLeft), pxToDp(top), pxToDp(hotAreaRight),
                pxToDp(hotAreaBottom));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyHotArea();
    }

    /** A touch of the gesture layer that never became a slide (a tap in the hot area) is the view's click. */
    public void setSlideGestureListener(final SlideGestureViewHelper.ISlideGestureListener listener) {
        gestureView.setSlideGestureListener(listener == null ? null : new SlideGestureViewHelper.ISlideGestureListener() {
            private boolean started;

            @Override
            public boolean isInterceptTouchEvent(MotionEvent event) {
                return listener.isInterceptTouchEvent(event);
            }

            @Override
            public void onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    started = false;
                }
                listener.onTouch(view, event);
            }

            @Override
            public void onGestureStart() {
                started = true;
                listener.onGestureStart();
            }

            @Override
            public void onGestureResult(int type, View clickedView, boolean success, float x, float y, float value) {
                if (!started && type == SlideGestureViewHelper.GESTURE_TYPE_SLIDE) {
                    performClick();
                    return;
                }
                listener.onGestureResult(type, clickedView, success, x, y, value);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!stopped) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    /** Takes gestures and reads the shake; a started widget stays as it is. */
    @Override
    public void start() {
        stopped = false;
        setEnabled(true);
        if (hasShakeSensor()) {
            return;
        }
        Logger.i(TAG, "start");
        startShakeSensor();
    }

    /** No more gestures or shakes until the next start(). */
    @Override
    public void stop() {
        stopped = true;
        setEnabled(false);
        if (hasShakeSensor()) {
            Logger.i(TAG, "stop");
            stopShakeSensor();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        gestureView.setEnabled(enabled);
    }

    /** The built-in slide guide: an upward chevron. */
    private static final class GuideView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        GuideView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(4));
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            path.moveTo(w * 0.2f, h * 0.65f);
            path.lineTo(w * 0.5f, h * 0.35f);
            path.lineTo(w * 0.8f, h * 0.65f);
            canvas.drawPath(path, paint);
        }
    }
}
