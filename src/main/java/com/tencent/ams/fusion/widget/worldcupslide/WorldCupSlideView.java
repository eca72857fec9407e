package com.tencent.ams.fusion.widget.worldcupslide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.tencent.ams.fusion.widget.base.AnimatableView;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * Icon-follow slide of an interactive splash: the main icon sits in the hot area with the main text and
 * sub text above it; a touch that starts in the hot area drags the icon along with the finger. Released
 * after moving up at least the slide threshold, the icon flies up off the screen and the interaction
 * succeeds; released short of it (or cancelled), the icon springs back and the interaction fails.
 */
public class WorldCupSlideView extends View implements AnimatableView {
    private static final String TAG = "WorldCupSlideView";

    /** onError: the main icon is missing, so nothing can follow the finger. */
    public static final int ERROR_NO_ICON = -1;
    /** onError: the hot area is empty. */
    public static final int ERROR_NO_HOT_AREA = -2;
    /** onInteractFail: released before moving up the slide threshold. */
    public static final int FAIL_SLIDE_TOO_SHORT = -1;
    /** onInteractFail: the touch sequence was cancelled by the system. */
    public static final int FAIL_CANCELLED = -2;

    private static final long FLY_OUT_DURATION = 300L;
    private static final long BACK_DURATION = 200L;

    /** What the user did with the icon; called on the main thread. */
    public interface CallBack {
        /** The icon has flown out after a successful slide. */
        void onAnimationFinish();

        void onError(int code);

        void onInteractFail(int code, float x, float y);

        void onInteractStart(float x, float y);

        void onInteractSuccess(float x, float y);
    }

    private final Paint mainTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect hotArea = new Rect();
    private final RectF iconRect = new RectF();
    private final float iconSizePx = Utils.dp2px(72);
    private String mainText;
    private String subText;
    private Bitmap mainIcon;
    private int slideThresholdPx = (int) Utils.dp2px(100);
    private volatile CallBack callBack;
    private boolean started;
    private boolean tracking;
    private boolean finished;
    private float downX;
    private float downY;
    /** Offset of the icon from its resting place, following the finger. */
    private float offsetX;
    private float offsetY;
    private ValueAnimator animator;

    public WorldCupSlideView(Context context) {
        super(context);
        mainTextPaint.setColor(Color.WHITE);
        mainTextPaint.setTextAlign(Paint.Align.CENTER);
        mainTextPaint.setTextSize(Utils.dp2px(20));
        mainTextPaint.setFakeBoldText(true);
        subTextPaint.setColor(Color.WHITE);
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        subTextPaint.setTextSize(Utils.dp2px(14));
    }

    public void setText(String mainText, String subText) {
        this.mainText = mainText;
        this.subText = subText;
        invalidate();
    }

    public void setMainIcon(Bitmap icon) {
        mainIcon = icon;
        invalidate();
    }

    /** The area, in px of this (full screen) view, where the slide starts and the icon rests. */
    public void setHotArea(int left, int top, int right, int bottom) {
        hotArea.set(left, top, right, bottom);
        invalidate();
    }

    /** How far up in px the icon must be dragged; 0 or less keeps the default of 100dp. */
    public void setSlideThreshold(int thresholdPx) {
        if (thresholdPx > 0) {
            slideThresholdPx = thresholdPx;
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void start() {
        CallBack cb = callBack;
        if (mainIcon == null) {
            Logger.e(TAG, "start without main icon");
            if (cb != null) {
                cb.onError(ERROR_NO_ICON);
            }
            return;
        }
        if (hotArea.isEmpty()) {
            Logger.e(TAG, "start without hot area");
            if (cb != null) {
                cb.onError(ERROR_NO_HOT_AREA);
            }
            return;
        }
        started = true;
        finished = false;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    @Override
    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    @Override
    public void stop() {
        started = false;
        tracking = false;
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.removeAllListeners();
            running.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!started || finished || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        CallBack cb = callBack;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null || !hotArea.contains((int) x, (int) y)) {
                    return false;
                }
                tracking = true;
                downX = x;
                downY = y;
                if (cb != null) {
                    cb.onInteractStart(x, y);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                offsetX = x - downX;
                offsetY = y - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) {
                    return false;
                }
                tracking = false;
                boolean cancelled = event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                float up = downY - y;
                Logger.i(TAG, "slide up " + up + "px, needed " + slideThresholdPx);
                if (!cancelled && up >= slideThresholdPx) {
                    finished = true;
                    if (cb != null) {
                        cb.onInteractSuccess(x, y);
                    }
                    flyOut();
                } else {
                    if (cb != null) {
                        cb.onInteractFail(cancelled ? FAIL_CANCELLED : FAIL_SLIDE_TOO_SHORT, x, y);
                    }
                    springBack();
                }
                return true;
            default:
                return tracking;
        }
    }

    /** The icon leaves through the top of the screen, then onAnimationFinish. */
    private void flyOut() {
        final float fromX = offsetX;
        final float fromY = offsetY;
        final float toY = -(hotArea.centerY() + iconSizePx);
        ValueAnimator fly = ValueAnimator.ofFloat(0f, 1f);
        fly.setDuration(FLY_OUT_DURATION);
        fly.setInterpolator(new AccelerateInterpolator());
        fly.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                offsetX = fromX * (1 - f);
                offsetY = fromY + (toY - fromY) * f;
                invalidate();
            }
        });
        fly.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                CallBack cb = callBack;
                if (cb != null) {
                    cb.onAnimationFinish();
                }
            }
        });
        animator = fly;
        fly.start();
    }

    /** The icon returns to its resting place in the hot area. */
    private void springBack() {
        final float fromX = offsetX;
        final float fromY = offsetY;
        ValueAnimator back = ValueAnimator.ofFloat(1f, 0f);
        back.setDuration(BACK_DURATION);
        back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                offsetX = fromX * f;
                offsetY = fromY * f;
                invalidate();
            }
        });
        back.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator = back;
        back.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || hotArea.isEmpty()) {
            return;
        }
        float cx = hotArea.centerX();
        float cy = hotArea.centerY();
        float textY = cy - iconSizePx / 2 - Utils.dp2px(12);
        if (!finished && !tracking) {
            if (!TextUtils.isEmpty(subText)) {
                canvas.drawText(subText, cx, textY, subTextPaint);
                textY -= subTextPaint.getTextSize() + Utils.dp2px(6);
            }
            if (!TextUtils.isEmpty(mainText)) {
                canvas.drawText(mainText, cx, textY, mainTextPaint);
            }
        }
        Bitmap icon = mainIcon;
        if (icon != null && !icon.isRecycled()) {
            float half = iconSizePx / 2;
            iconRect.set(cx - half + offsetX, cy - half + offsetY, cx + half + offsetX, cy + half + offsetY);
            canvas.drawBitmap(icon, null, iconRect, iconPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
