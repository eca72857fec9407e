/*
 * Draws a looping guide animation on a transparent SurfaceView: a cursor bitmap moves along a
 * Bezier curve built from four points scaled to the view size, and leaves a fading stroke behind
 * it. surfaceCreated sizes the view and calls initialize, which builds paints, points and a worker
 * HandlerThread. start then computes the curve points and posts the first frame, which starts a
 * repeating ValueAnimator. Each animator value goes through postUiUpdate to the worker, where
 * drawFrame renders that index. All drawing locks the surface under the shared lock, and the
 * volatile fields are read across the caller, animator and worker threads.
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
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lordaren.push.gc.BezierUtil;
import com.lordaren.push.gc.NotifyType;
import com.lordaren.push.gc.pendingForeground;

import java.util.ArrayList;
import java.util.List;

public class AsyncGuideView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "AsyncGuideView";

    /**
     * Lifecycle flag: 1 after initialize (drawFrame refuses to draw), 2 once start runs; 4 makes
     * postUiUpdate and the animator listeners drop every update.
     */
    private volatile int state = 1;
    /**
     * Duration in ms of one pass through the curve; it is read only when startAnimation builds the
     * animator.
     */
    private volatile int animationTimeMills = 1000;

    /**
     * Peak opacity of the trail stroke; the per-frame fade multiplies it by progress.
     */
    private float strokeAlpha = 0.3f;
    /**
     * Fade factor from 0 to 1 computed by drawFrame from the frame index; it scales both the
     * cursor alpha and the stroke alpha.
     */
    private volatile float progress = 0;

    /**
     * Index of the last drawn curve point; drawFrame compares it with a new frame to skip repeats
     * and large jumps.
     */
    private volatile int currentFrame = 0;

    private volatile float viewWidth;
    private volatile float viewHeight;


    private volatile int pointCount;

    private int lineWidthPx;

    private volatile Paint curvePaint;
    private volatile Paint bitmapPaint;

    private volatile boolean controlLineEnabled = false;
    private volatile Paint controlLinePaint;

    private volatile SurfaceHolder surfaceHolder;
    private volatile boolean destroyed = false;

    private volatile long startTimeMillis = 0L;
    /**
     * Time the worker last ran a posted task; postUiUpdate uses it to drop requests that come
     * within 16 ms, and 0 disables that check.
     */
    private volatile long lastUpdateTimeMillis = 0L;
    private volatile boolean animating = false;
    /**
     * Set when start is called before the worker exists, or when the surface goes away, so that
     * surfaceCreated starts the animation again.
     */
    private volatile boolean pendingStart = false;

    volatile ValueAnimator animator;
    private volatile HandlerThread handlerThread;
    private volatile Handler workHandler;
    /**
     * Serializes every lockCanvas/unlockCanvasAndPost pair done by drawFrame and by the first
     * frame posted from start.
     */
    private final Object lock = new Object();

    private volatile Bitmap cursorBitmap;

    // 光标的Matrix
    private volatile Matrix bitmapMatrix;
    // 原始控制点
    private volatile List<PointF> sourcePoints;
    // 控制点
    private volatile List<PointF> controlPoints;
    // 贝塞尔曲线点
    private volatile List<PointF> bezierPointList;

    private volatile Path curvePath;

    /**
     * Curve point for the current frame; the path extends to it and the cursor is placed beside
     * it.
     */
    private volatile PointF curBezierPoint;

    public AsyncGuideView(Context context) {
        super(context);
        this.surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    public int getState() {
        return state;
    }

    private List<PointF> getBezierPointList() {
        return bezierPointList;
    }

    private int getControlLineColor() {
        return Color.parseColor("");
    }

    private int getSize() {
        return bezierPointList.size();
    }

    /**
     * 设置CurBezierPoint
     *
     * @param curBezierPoint
     */
    private void setCurBezierPoint(PointF curBezierPoint) {
        this.curBezierPoint = curBezierPoint;
    }

    /**
     * 设置CurrentFrame
     *
     * @param currentFrame
     */
    private void setCurrentFrame(int currentFrame) {
        this.currentFrame = currentFrame;
    }

    /**
     * 清除画面
     */
    public void clearCanvas() {
        // Uses the Surface directly rather than surfaceHolder; it clears to fully transparent, and
        // any Throwable is only logged.
        try {
            if (getHolder() == null || getHolder().getSurface() == null) {
                return;
            }
            pendingForeground.debug(TAG, "clearCanvas");
            Canvas canvas = getHolder().getSurface().lockCanvas(null);
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                getHolder().getSurface().unlockCanvasAndPost(canvas);
            }
            pendingForeground.debug(TAG, "clearCanvas success");
        } catch (Throwable e) {
            pendingForeground.error(TAG, "clearCanvas error");
        }

    }

    /**
     * 绘制帧
     *
     * @param frame
     */
    private void drawFrame(int frame) {
        // The view cannot draw before start moves state off 1, or after detach sets destroyed,
        // which the shown code never resets.
        if (state == 1 || destroyed) {
            pendingForeground.warn(TAG, "draw fail, mState:" + state + ", destroyed:" + destroyed + ", frame:" + frame);
            return;
        }
        if (frame == currentFrame) {
            pendingForeground.warn(TAG, "same frame");
            return;
        }

        // 下标检测(当超过90%时不刷新)
        if (frame - currentFrame > getSize() * 0.9f) {
            pendingForeground.warn(TAG, "invalid frame");
            return;
        }
        // The canvas is always posted back in finally, even when drawing throws, so the surface
        // stays usable.
        synchronized (lock) {
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
                pendingForeground.warn(TAG, "draw fail, canvas is null");
                return;
            }
            pendingForeground.info(TAG, "draw, frame:" + frame);
            try {
                if (startTimeMillis == 0L) {
                    startTimeMillis = System.currentTimeMillis();
                }
                // 设置背景
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // The fade in, hold and fade out are worked out from the point count. For 1500
                // points, frame 375 gives 375/750 = 0.5, frames 750 to 1349 give 1, and frame 1425
                // gives (1500-1425)/150 = 0.5.
                if (frame < getSize() / 2) {
                    progress = frame * 1f / (getSize() / 2f);
                } else if (getSize() / 2 <= frame && frame < getSize() * 9f / 10) {
                    progress = 1f;
                } else {
                    progress = (getSize() - frame) * 1f / (getSize() * 1f / 10);
                }
                setCurBezierPoint(getBezierPointList().get(frame));
                setCurrentFrame(frame);
                // With progress 0.5, the cursor alpha is 127 and the stroke alpha is
                // (int)(0.5*0.3*255) = 38.
                if (progress >= 0) {
                    bitmapPaint.setAlpha((int) (progress * 255));
                    curvePaint.setColor(Color.argb((int) (progress * strokeAlpha * 255), 0, 0, 0));
                }
                // curvePath is not reset between frames, so each lineTo adds a segment and the
                // trail grows across the pass. Frames skipped by throttling become straight
                // chords.
                if (frame != 0) {
                    drawControlLines(canvas);
                    // 绘制线段
                    curvePath.lineTo(curBezierPoint.x, curBezierPoint.y);
                    canvas.drawPath(curvePath, curvePaint);
                    if (bitmapMatrix == null) {
                        bitmapMatrix = new Matrix();
                    }
                    bitmapMatrix.reset();
                    // The cursor sits to the right of and above the curve point. For example, with
                    // a 45 px line it moves right by 45 px plus 15 dp and up by 30 px.
                    bitmapMatrix.postTranslate(curBezierPoint.x + lineWidthPx + NotifyType.dpToPx(15f), curBezierPoint.y - lineWidthPx / 3f * 2);

                    // 加个旋转动画
                    if (currentFrame >= getSize() / 4f * 3) {
                        float deg = (1 - (getSize() - currentFrame) / (getSize() / 4f)) * -60;
                        bitmapMatrix.preRotate(deg);
                    } else {
                        bitmapMatrix.preRotate(0);
                    }

                    // 绘制光标
                    canvas.drawBitmap(cursorBitmap, bitmapMatrix, bitmapPaint);
                } else {
                    // Frame 0 begins a new pass, so the accumulated path is reset and moved to the
                    // first curve point.
                    curvePath.reset();
                    PointF p = getBezierPointList().get(0);
                    curvePath.moveTo(p.x, p.y);
                    canvas.drawPath(curvePath, curvePaint);
                }
            } catch (Throwable t) {
                pendingForeground.error(TAG, "draw, error:" + t.getMessage());
            } finally {
                try {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    pendingForeground.error(TAG, "draw unlock, error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * When enabled, draws straight segments between each pair of neighbouring control points,
     * giving n-1 lines for n points.
     */
    private void drawControlLines(Canvas canvas) {
        // 如果不可用则不绘制控制线
        if (!controlLineEnabled) {
            return;
        }

        // 绘制控制线
        for (int i = 0; i < controlPoints.size() - 1; i++) {
            float startX = controlPoints.get(i).x;
            float startY = controlPoints.get(i).y;
            float endX = controlPoints.get(i + 1).x;
            float endY = controlPoints.get(i + 1).y;
            canvas.drawLine(startX, startY, endX, endY, controlLinePaint);
        }
    }

    /**
     * 初始化相关执行器
     *
     * @param context
     */
    private void initialize(Context context) {

        // The whole setup runs inside one catch, so a failure part way through leaves later fields
        // such as workHandler unset, and start then keeps deferring.
        try {
            // 初始化默认设置
            setAlpha(0);
            int lineGap = NotifyType.dpToPxInt(2f);

            // 设置默认参数
            if (lineWidthPx <= 0) {
                lineWidthPx = NotifyType.dpToPxInt(15f);
            }

            // 重置状态
            state = 1;

            //已知控制点
            float x = viewWidth;
            float y = viewHeight;
            sourcePoints = new ArrayList<>();
            // Points are fractions of the view size and may lie outside it. For a 1000x500 view
            // they are (270,150), (1100,50), (-200,450) and (700,350).
            sourcePoints.add(new PointF(x / 10 * 2.7f, y / 10 * 3f));
            sourcePoints.add(new PointF(x / 10 * 11f, y / 10 * 1));
            sourcePoints.add(new PointF(x / 10 * -2, y / 10 * 9));
            sourcePoints.add(new PointF(x / 10 * 7, y / 10 * 7));

            this.controlPoints = new ArrayList<>();
            // 设置控制点的数量
            pointCount = 4;
            // Copies at most pointCount source points, and fewer if the source list is shorter.
            for (int i = 0; i < pointCount; i++) {
                if (i >= sourcePoints.size()) {
                    break;
                }
                this.controlPoints.add(sourcePoints.get(i));
            }

            // 笔刷
            curvePaint = new Paint();
            curvePaint.setAntiAlias(true);
            curvePaint.setColor(Color.parseColor(""));
            // The stroke starts black at strokeAlpha opacity; drawFrame then rescales this per
            // frame.
            curvePaint.setColor(Color.argb((int) (strokeAlpha * 255), 0, 0, 0));
            curvePaint.setStrokeWidth(lineWidthPx);
            curvePaint.setStyle(Paint.Style.STROKE);
            curvePaint.setStrokeCap(Paint.Cap.ROUND);

            // 控制点
            controlLinePaint = new Paint();
            controlLinePaint.setAntiAlias(true);
            controlLinePaint.setColor(getControlLineColor());
            controlLinePaint.setStrokeWidth(lineGap);

            curvePath = new Path();
            bitmapPaint = new Paint();
            Bitmap sourceBitmap = NotifyType.loadBitmap("");
            float cursorWidthDp = 47.7f;
            float cursorHeightDp = 44.1f;
            // The loaded bitmap is scaled to a fixed 47.7 x 44.1 dp cursor.
            cursorBitmap = Bitmap.createScaledBitmap(sourceBitmap, NotifyType.dpToPxInt(cursorWidthDp), NotifyType.dpToPxInt(cursorHeightDp), true);
            // Places the surface above the window; with the TRANSLUCENT format set in the
            // constructor, the cleared pixels stay see-through.
            setZOrderOnTop(true);
            setFocusable(true);

            // Any earlier worker is quit before a new one is made, so re-initializing leaves a
            // single worker thread.
            if (handlerThread != null) {
                NotifyType.quitThread(handlerThread);
            }
            handlerThread = new HandlerThread("TMA-ScrollCard");
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper());
        } catch (Throwable t) {
            pendingForeground.exception(TAG, "init error", t);
        }

    }

    /**
     * Called on any thread; the actual drawing and the animator start happen on the worker thread.
     */
    public void start() {
        if (destroyed) {
            return;
        }
        // workHandler exists only after initialize, which surfaceCreated triggers, so a too-early
        // call is remembered instead.
        if (workHandler == null) {
            // 画面未就绪，surfaceCreated 初始化后再开始
            pendingStart = true;
            return;
        }
        pendingForeground.info(TAG, "start");
        state = 2;
        // The animator emits values 0 to 1499, which drawFrame uses as indices into this list.
        bezierPointList = BezierUtil.computeBezierPoints(controlPoints, 1500);
        postUiUpdate(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    Canvas canvas = surfaceHolder.lockCanvas();
                    if (canvas == null) {
                        pendingForeground.warn(TAG, "draw fail, canvas is null");
                        return;
                    }

                    try {
                        // 设置背景
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // Resets and redraws the path at the first curve point, so the first
                        // visible frame shows no trail.
                        curvePath.reset();
                        canvas.drawPath(curvePath, curvePaint);

                        PointF p = getBezierPointList().get(0);
                        curvePath.moveTo(p.x, p.y);
                        canvas.drawPath(curvePath, curvePaint);
                        setCurBezierPoint(p);
                        // The animator is started from the worker thread, so its listener
                        // callbacks run on that thread's looper.
                        startAnimation();
                    } catch (Throwable t) {
                        pendingForeground.error(TAG, "start, error:" + t.getMessage());
                    } finally {
                        try {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            pendingForeground.error(TAG, "start unlock, error:" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        pendingForeground.info(TAG, "onAttachedToWindow");

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pendingForeground.info(TAG, "onDetachedFromWindow");
        // Marks the view finished before quitting the worker, so later start, drawFrame and
        // postUiUpdate calls return early.
        destroyed = true;
        if (handlerThread != null) {
            NotifyType.quitThread(handlerThread);
        }

    }

    /**
     * 活动动画
     */
    private void startAnimation() {
        // animating guards against building a second animator; surfaceCreated clears it so that a
        // restart after surface loss can build a new one.
        if (animating || destroyed) {
            return;
        }
        final long[] startTime = new long[]{0L};
        try {
            animating = true;
            if (animator != null) {
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
            }
            // An infinite restart loop over the point indices, eased by
            // AccelerateDecelerateInterpolator over animationTimeMills.
            animator = ValueAnimator.ofInt(0, 1499);
            animator.setDuration(animationTimeMills);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // On each repeat frame 0 is drawn to reset the trail; clearing lastUpdateTimeMillis
            // keeps the 16 ms throttle from dropping that reset.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (getState() == 4 || destroyed) {
                        return;
                    }
                    startTime[0] = System.currentTimeMillis();
                    lastUpdateTimeMillis = 0L;
                    postUiUpdate(new Runnable() {
                        @Override
                        public void run() {
                            drawFrame(0);
                        }
                    });
                }
            });
            // Each animated index is handed to the worker through postUiUpdate, which may drop it
            // under throttling.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (getState() == 4 || destroyed) {
                        return;
                    }
                    try {
                        final int cur = (Integer) animation.getAnimatedValue();
                        postUiUpdate(new Runnable() {
                            @Override
                            public void run() {
                                drawFrame(cur);
                            }
                        });

                    } catch (Throwable t) {
                        pendingForeground.exception(TAG, "onAnimationUpdate error", t);
                    }
                }
            });
            animator.start();
        } catch (Throwable t) {
            pendingForeground.exception(TAG, "start animation error", t);
        }

    }

    /**
     * Every draw request goes through here. Requests after detach or in state 4 are dropped, and
     * so are requests within 16 ms of the last task that ran.
     */
    private void postUiUpdate(final Runnable task) {
        if (destroyed) {
            pendingForeground.warn(TAG, "updateUI fail, destroyed");
            return;
        }
        if (getState() == 4) {
            pendingForeground.warn(TAG, "updateUI fail, stop");
            return;
        }
        // For example, a request 10 ms after the last run is skipped, while one 16 ms after is
        // posted.
        if (lastUpdateTimeMillis != 0 && System.currentTimeMillis() - lastUpdateTimeMillis < 16) {
            pendingForeground.warn(TAG, "updateUI skip");
            return;
        }
        if (workHandler != null) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The timestamp is taken when the task runs on the worker, not when it was
                        // posted.
                        lastUpdateTimeMillis = System.currentTimeMillis();
                        task.run();
                    } catch (Throwable t) {
                        pendingForeground.error(TAG, "updateUI error");
                    }
                }
            });
        }
    }

    public void setAnimationTimeMills(int animationTimeMills) {
        // Only values above 500 are kept, so 500 itself is rejected; a change takes effect the
        // next time startAnimation runs.
        if (animationTimeMills <= 500) {
            pendingForeground.info(TAG, "setAnimationTimeMills fail, invalid: " + animationTimeMills);
            return;
        }
        this.animationTimeMills = animationTimeMills;
    }

    public void setLineWidthDp(float lineWidthDp) {
        // Updates the live paint if initialize has already created it; otherwise initialize picks
        // up the value.
        this.lineWidthPx = NotifyType.dpToPxInt(lineWidthDp);
        if (curvePaint != null) {
            curvePaint.setStrokeWidth(lineWidthPx);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        pendingForeground.info(TAG, "surfaceCreated");
        if (destroyed) {
            return;
        }

        final int newViewWidth = getWidth();
        final int newViewHeight = getHeight();

        // Re-initializes only when both dimensions differ from the stored ones and are positive;
        // surfaceDestroyed zeroes them so that a recreated surface passes.
        if (newViewWidth != viewWidth && newViewHeight != viewHeight && newViewWidth > 0 && newViewHeight > 0 && !destroyed) {
            viewWidth = newViewWidth;
            viewHeight = newViewHeight;
            pendingForeground.info(TAG, "surfaceCreated, init, width: " + newViewWidth + ", height:" + newViewHeight);
            initialize(getContext());
            if (pendingStart) {
                start();
            }
        }
        // Cleared in every case, so a deferred start runs at most once per surface creation.
        pendingStart = false;
        animating = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        pendingForeground.info(TAG, "surfaceChanged, width:" + width + ", height:" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        pendingForeground.info(TAG, "surfaceDestroyed");
        // Remembers to restart, then cancels the animator and clears the stored size and frame so
        // that the next surfaceCreated builds everything again.
        pendingStart = true;

        clearCanvas();

        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }

        this.viewWidth = 0;
        this.viewHeight = 0;
        this.currentFrame = 0;

    }
}
