/*
 * Draws an animated finger guide that traces a precomputed Bezier track across the view.
 * onSizeChanged stores the measured size and calls init, which places four anchor points as
 * fractions of that size and builds the paints, path and scaled finger bitmap. start then samples
 * the track, seeds the path at its first point and launches one endlessly repeating ValueAnimator.
 * Each animator value picks a track point and sets the fade alpha, then onDraw extends the path to
 * that point and draws the bitmap beside it. init must run before start, and destroy makes every
 * later call and callback return early.
 */
package com.tencent.ams.music.widget.scratch.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lordaren.push.common.BezierUtils;
import com.lordaren.push.common.DisplayUtils;
import com.lordaren.push.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨道手指引导
 */
public class GuideView extends View {

    private static final String TAG = "GuideView";

    private static final int STAGE_INITIAL = 1;
    private static final int STAGE_ANIMATION = 2;
    private static final int STAGE_STOP = 4;

    public float viewWidth;
    public float viewHeight;

    public int lineWidth;

    public Path path;

    public int currentFrame = 0;

    public int state = STAGE_INITIAL;

    public int animationDuration = 1000;

    public List<PointF> controlPoints;

    public List<PointF> anchorPoints;
    public int anchorCount;

    public List<PointF> bezierPoints;

    public Paint curvePaint;
    public Paint controlLinePaint;

    public Bitmap guideBitmap;
    public Matrix matrix;
    public Paint bitmapPaint;

    public boolean started = false;
    public volatile boolean destroyed = false;

    public PointF curPoint;

    public long frameStartTime = 0;

    public GuideView(Context context) {
        super(context);
    }

    public final void init(Context context) {
        setAlpha(0);
        int controlOffset = DisplayUtils.dpToPx(2f);
        if (lineWidth <= 0) {
            lineWidth = DisplayUtils.dpToPx(15f);
        }
        state = STAGE_INITIAL;

        // 手指的锚点
        controlPoints = new ArrayList<>();
        // 初始位置
        controlPoints.add(new PointF(viewWidth / 10 * 2.7f, viewHeight / 10 * 3f));
        // 右上角
        controlPoints.add(new PointF(viewWidth / 10 * 11f, viewHeight / 10 * 1f));
        // 左下角
        controlPoints.add(new PointF(viewWidth / 10 * -2f, viewHeight / 10 * 9f));
        // 右下方
        controlPoints.add(new PointF(viewWidth / 10 * 7f, viewHeight / 10 * 7f));

        anchorPoints = new ArrayList<>();
        anchorCount = 4;
        // With anchorCount 4 and four control points, all four are copied, and both lists share
        // the same PointF objects.
        for (int i = 0; i < anchorCount && i < controlPoints.size(); i++) {
            // 拷贝前4个点用于绘制轨迹
            anchorPoints.add(controlPoints.get(i));
        }

        curvePaint = new Paint();
        // 抗锯齿
        curvePaint.setAntiAlias(true);
        // 设置画笔颜色
        curvePaint.setColor(Color.parseColor("#FFFFFF"));
        // 设置线宽
        curvePaint.setStrokeWidth(lineWidth);
        // 轮廓样式
        curvePaint.setStyle(Paint.Style.STROKE);
        // 设置线的两端为圆形
        curvePaint.setStrokeCap(Paint.Cap.ROUND);

        controlLinePaint = new Paint();
        controlLinePaint.setAntiAlias(true);
        controlLinePaint.setColor(getControlLineColor());
        controlLinePaint.setStrokeWidth(controlOffset);

        path = new Path();

        bitmapPaint = new Paint();
        guideBitmap = Bitmap.createScaledBitmap(DisplayUtils.loadBitmap(""),
                DisplayUtils.dpToPx(47.7f), DisplayUtils.dpToPx(44.1f), true);
    }

    private int getControlLineColor() {
        return Color.parseColor("#80FFFFFF");
    }

    /**
     * 预先计算的贝塞尔取点
     */
    private List<PointF> getBezierPointList() {
        return bezierPoints;
    }

    private int getSize() {
        return bezierPoints.size();
    }

    private void setCurrentFrame(int currentFrame) {
        this.currentFrame = currentFrame;
    }

    private void setCurBezierPoint(PointF point) {
        curPoint = point;
    }

    public int getState() {
        return state;
    }

    public long lastInvalidateTime = 0;

    /**
     * Redraws at most once per 16 ms; an update inside that window is dropped rather than
     * deferred, and the next update past the window draws the latest point.
     */
    public final void invalidateThrottling() {
        if (lastInvalidateTime == 0
                || System.currentTimeMillis() - lastInvalidateTime >= 16) {
            lastInvalidateTime = System.currentTimeMillis();
            invalidate();
        }
    }

    public void destroy() {
        Logger.log(TAG, "destroy");
        destroyed = true;
        // destroyed is set before cancelling so that callbacks still running see it and return;
        // removing listeners stops them from touching the path after teardown.
        try {
            if (animator != null) {
                animator.cancel();
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "destroy error", e);
        }
    }

    /**
     * 暂停动画
     */
    public void pause() {
        if (destroyed) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    /**
     * 恢复动画
     */
    public void resume() {
        if (destroyed) {
            return;
        }
        // Like pause, this only acts while isRunning reports true.
        if (animator != null && animator.isRunning()) {
            animator.resume();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Nothing is drawn until start has moved the state out of STAGE_INITIAL, since
            // curPoint and the sampled track are still unset before then.
            if (state == STAGE_INITIAL) {
                return;
            }
            if (destroyed) {
                return;
            }
            // Marks the first draw of a cycle; the repeat listener logs the time since this mark
            // and clears it.
            if (frameStartTime == 0) {
                frameStartTime = System.currentTimeMillis();
            }
            // The path grows with one segment per drawn frame and is only cleared on start or on
            // repeat, so the stroke shows the whole track covered so far in this cycle.
            path.lineTo(curPoint.x, curPoint.y);
            canvas.drawPath(path, curvePaint);
            if (matrix == null) {
                matrix = new Matrix();
            }
            matrix.reset();
            // Places the bitmap to the right of the current point by the line width plus 15 scaled
            // units, and above it by two thirds of the line width.
            matrix.postTranslate(curPoint.x + lineWidth + DisplayUtils.scaleByDensity(15f), curPoint.y - lineWidth / 3f * 2);
            // With 1500 points the tilt starts at frame 1125: scale is (1500-1125)/375 = 1, giving
            // 0 degrees, and at frame 1499 scale is about 0.003, giving about -59.8 degrees.
            if (currentFrame >= getSize() / 4f * 3f) {
                // 3/4动画时出现手指动效
                float scale = ((float) (getSize() - currentFrame)) / (getSize() / 4f);
                // 0 ~ -60度
                float degrees = (1 - scale) * -60f;
                matrix.preRotate(degrees);
            } else {
                matrix.preRotate(0);
            }
            canvas.drawBitmap(guideBitmap, matrix, bitmapPaint);
        } catch (Throwable e) {
            Logger.error(TAG, "onDraw error", e);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //获得View的宽度
        int width = getMeasuredWidth();
        //获得View的高度
        int height = getMeasuredHeight();
        // Reinitialises only when both width and height differ from the stored size and both are
        // positive; init replaces the path and paints, so it also discards any track drawn so far.
        if (width != viewWidth && height != viewHeight && width > 0 && height > 0 && !destroyed) {
            viewWidth = width;
            viewHeight = height;
            Logger.log(TAG, "onSizeChanged, init, width: " + width + ", height:" + height);
            init(getContext());
        }
    }

    /**
     * 开始动画
     */
    public void start() {
        if (destroyed) {
            return;
        }
        Logger.log(TAG, "start");
        path.reset();
        state = STAGE_ANIMATION;
        // 计算引导轨迹
        bezierPoints = BezierUtils.buildPoints(anchorPoints, 1500);

        // 设置初始位置
        PointF startPoint = bezierPoints.get(0);
        path.moveTo(startPoint.x, startPoint.y);
        setCurBezierPoint(startPoint);

        // If the animator already exists this returns at once, and the running animator then reads
        // the newly built list and the reset path.
        startAnimation();
    }

    // 防止重复启动动画
    public volatile boolean animationStarted = false;

    public ValueAnimator animator;

    public final void startAnimation() {
        if (animationStarted) {
            return;
        }
        if (destroyed) {
            return;
        }
        // 最近一次动画重播的时间
        final long[] lastFrameTime = {0L};
        try {
            animationStarted = true;
            // Animated values are indices into the sampled track, from 0 to 1499.
            animator = ValueAnimator.ofInt(0, 1499);
            // animationDuration is read only here, so setAnimationTimeMills has no effect on an
            // animator that is already created.
            animator.setDuration(animationDuration);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (getState() == STAGE_STOP || destroyed) {
                        return;
                    }
                    try {
                        lastFrameTime[0] = System.currentTimeMillis();
                        // 动画重播时，重置轨迹
                        path.reset();
                        // 设置初始位置
                        PointF startPoint = getBezierPointList().get(0);
                        path.moveTo(startPoint.x, startPoint.y);

                        Logger.log(TAG, "" + (System.currentTimeMillis() - frameStartTime));
                        frameStartTime = 0;
                    } catch (Throwable e) {
                        Logger.error(TAG, "onAnimationRepeat error", e);
                    }
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (getState() == STAGE_STOP || destroyed) {
                        return;
                    }
                    try {
                        int value = (int) animation.getAnimatedValue();
                        if (value == currentFrame) {
                            // 帧没有变化不刷新页面
                            return;
                        }
                        // For 10 ms after a restart, values above 1350 are skipped; otherwise such
                        // a value, arriving after the path reset, would draw a straight segment
                        // from the start to the track's end.
                        if (System.currentTimeMillis() - lastFrameTime[0] < 10 && value > 1350) {
                            // 丢掉该帧
                            return;
                        }
                        Logger.log(TAG, "onAnimationUpdate, " + value);
                        // 绘制 alpha 透明度动画效果
                        float alpha;
                        // With 1500 points: values 0 to 749 fade in (375 gives 0.5), 750 to 1349
                        // stay fully opaque, and 1350 onward fade out as (1500-value)/150, so 1425
                        // gives 0.5.
                        if (value < getSize() / 2) {
                            alpha = value * 1.0f / (getSize() / 2f);
                        } else if (getSize() / 2 <= value && value < getSize() * 9f / 10) {
                            alpha = 1.0f;
                        } else {
                            alpha = (getSize() - value) * 1.0f / (getSize() * 1.0f / 10);
                        }
                        setAlpha(alpha);
                        List<PointF> list = getBezierPointList();
                        setCurBezierPoint(list.get(value));
                        setCurrentFrame(value);
                        // State is updated first so that the throttled redraw, when it runs, draws
                        // the newest point.
                        invalidateThrottling();
                    } catch (Throwable e) {
                        Logger.error(TAG, "onAnimationUpdate error", e);
                    }
                }
            });
            animator.start();
        } catch (Throwable e) {
            Logger.error(TAG, "start animation error", e);
        }
    }

    /**
     * 设置动画时长
     *
     * @param durationMills 动画时长，单位：毫秒，大于500
     */
    public void setAnimationTimeMills(int durationMills) {
        // Values of 500 ms or less are logged and ignored, and the previous duration is kept.
        if (durationMills <= 500) {
            Logger.log(TAG, "setAnimationTimeMills fail, invalid: " + durationMills);
            return;
        }
        animationDuration = durationMills;
    }

    /**
     * 设置动画线宽
     *
     * @param lineWidthDp 线宽dp
     */
    public void setLineWidthDp(float lineWidthDp) {
        // When called before init, the positive width is kept by init; after init it also updates
        // the stroke, and the bitmap offset in onDraw uses it on the next frame.
        lineWidth = DisplayUtils.dpToPx(lineWidthDp);
        if (curvePaint != null) {
            curvePaint.setStrokeWidth(lineWidth);
        }
    }
}
