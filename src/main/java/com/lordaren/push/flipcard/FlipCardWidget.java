/*
 * Drives a card-flip animation from device rotation: a rotate detector writes accumulated degrees
 * into degree, and the first report starts a RenderThread that calls updateUI at intervals over 10
 * ms. updateUI takes the first degree as baseline, turns the offset from it into a flip angle
 * (zero within lowThreshold, scaled so the span to highThreshold maps to 90), smooths it through
 * an average window, a debounce and a three-sample median, and draws it as a Camera Y-rotation on
 * the image and guide view. Reaching ±90 marks the flip finished and ends rendering. Attaching the
 * guide view starts the sensors and resumes rendering, detaching pauses both.
 */
package com.lordaren.push.flipcard;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ams.music.widget.flipcard.FlipCardGuideView;
import com.lordaren.push.rotate.FallbackRotateDetector;
import com.lordaren.push.rotate.RotateDetectorProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 翻牌动画控件
 *
 */
public class FlipCardWidget {

    /**
     * 起始阈值，转动未超过该度数时不翻牌
     */
    public final int lowThreshold;
    /**
     * 最大阈值，与起始阈值一起决定旋转系数
     */
    public final int highThreshold;

    public Context context;
    public ImageView imageView;
    public FlipCardGuideView guideView;
    /**
     * Chosen in init; either detector reports through rotateCallback.
     */
    public FlipCardController rotateDetector;
    /**
     * Latest accumulated degree; -1 means none has arrived, and updateUI then draws nothing.
     */
    public volatile float degree = -1;
    /**
     * 上一次的旋转度数，取值-90~90
     */
    public volatile float lastDegree = 0;
    /**
     * Degree taken on the first draw; getRotateDegree measures every later offset from it.
     */
    public volatile float initDegree = -1;
    /**
     * Reused by drawRotate, with save and restore around each rotation.
     */
    public Camera camera;
    /**
     * compareAndSet lets only one updateUI call take the baseline.
     */
    public final AtomicBoolean firstDraw = new AtomicBoolean(true);

    /**
     * 动画播放完毕
     */
    public volatile boolean finished = false;

    /**
     * 翻牌已经开始
     */
    public volatile boolean flipStarted = false;

    /**
     * 旋转系数，90 / (最大阈值 - 起始阈值)
     */
    public float rotateCoefficient = 1.0f;

    public FlipCardWidgetBuilder config;
    /**
     * Six-sample average of scaled flip angles; getRotateDegree returns 0 until it is full.
     */
    public final AverageWindow degreeWindow = new AverageWindow(6);
    public final MedianWindow medianWindow = new MedianWindow();

    /**
     * Volatile because the callback and attach paths replace it while the render loop reads it
     * through canRender.
     */
    public volatile RenderThread renderThread;

    public final FlipCardListener listener;

    /**
     * Used in drawRotate to scale the perspective terms of the camera matrix.
     */
    public float density = 1;
    /**
     * While false, the next drawn frame paints the image background with the configured front
     * color once.
     */
    public boolean backgroundSet = false;

    public FlipLogger logger;

    public volatile boolean destroyed = false;

    /**
     * Registered on the guide view in createViews and removed in destroy; it is the only place
     * rotateDetector.start is called.
     */
    public View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            logger.d(
                    "FlipCardWidget",
                    "onAttachedToWindow");
            FlipCardWidget.this.onWindowAttached();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            logger.d(
                    "FlipCardWidget",
                    "onDetachedFromWindow");
            FlipCardWidget.this.onWindowDetached();
        }
    };

    /**
     * The first degree is stored and starts the render thread; later values only overwrite degree,
     * which the render loop polls.
     */
    public final FlipCardRotateDetector.RotateCallback rotateCallback =
            new FlipCardRotateDetector.RotateCallback() {
                @Override
                public void onRotateDegree(float d) {
                    // -1 is the no-degree-yet marker from construction.
                    if (degree == -1) {
                        FlipCardWidget.this.degree = d;
                        startRenderThread();
                        return;
                    }
                    if (degree != d) {
                        degree = d;
                        logger.d(
                                "FlipCardWidget",
                                        "onDegreeChanged, degree:" + d);
                    }
                }
            };

    /**
     * Takes thresholds, listener and logger from the builder and derives rotateCoefficient = 90 /
     * (high - low): with 15 and 45 it is 3, so 30 degrees past the low threshold give a full
     * 90-degree flip.
     */
    public FlipCardWidget(Context context, FlipCardWidgetBuilder config)
            throws FlipCardException {
        this.context = context;
        this.config = config;
        this.listener = config.getListener();
        this.lowThreshold = config.getMinDegree();
        this.highThreshold = config.getMaxDegree();
        this.logger = config.getLogger();
        this.rotateCoefficient = 90.0f / (highThreshold - lowThreshold);
        this.density = context.getResources().getDisplayMetrics().density;
        logger.i(
                "FlipCardWidget",
                        "init, rotateCoefficient:" + rotateCoefficient);
        init();
    }

    /**
     * Uses the built-in detector only when RotateDetectorProvider.get() returns null, creates the
     * Camera, and builds views on the main thread; a failure here goes to the listener and is
     * rethrown, other errors wrapped with code 1004.
     */
    public final void init() throws FlipCardException {
        try {
            if (RotateDetectorProvider.get() == null) {
                rotateDetector = new FlipCardRotateDetector(context, rotateCallback, config.getLogger());
            } else {
                rotateDetector = new FallbackRotateDetector(context, rotateCallback, config.getLogger());
            }
            camera = new Camera();
            if (Looper.getMainLooper() == Looper.myLooper()) {
                createViews();
            } else {
                // When posted, a view error only reaches the listener, since init has already
                // returned.
                DisplayUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            createViews();
                        } catch (FlipCardException e) {
                            listener.onError(e.getErrorCode(), e.getMessage());
                        }
                    }
                });
            }
        } catch (Throwable e) {
            logger.e("FlipCardWidget", "init error", e);
            FlipCardException flipCardException;
            if (e instanceof FlipCardException) {
                flipCardException = (FlipCardException) e;
            } else {
                flipCardException = new FlipCardException(
                        1004,
                        "init widget error. " + e.getMessage());
            }
            listener.onError(flipCardException.getErrorCode(), flipCardException.getMessage());
            throw flipCardException;
        }
    }

    /**
     * MATRIX scale type is what lets setImageMatrix in drawRotate take effect; without an image
     * only the guide view rotates.
     */
    public final void createViews() throws FlipCardException {
        this.imageView = config.getImageView();
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        } else {
            logger.i(
                    "FlipCardWidget", "no splash image, skip.");
        }

        FlipCardGuideView guideLayout = new FlipCardGuideView(context, config);
        this.guideView = guideLayout;
        // Sensors start only once this view is attached, through attachListener.
        guideLayout.addOnAttachStateChangeListener(attachListener);
    }

    public FlipCardGuideView getGuideView() {
        return guideView;
    }

    public int getViewWidth() {
        return config.getCardHeight();
    }

    public int getViewHeight() {
        return config.getCardWidth();
    }

    /** Width in px the card is laid out with (the builder's card width). */
    public int getCardWidth() {
        return config.getCardWidth();
    }

    /** Height in px the card is laid out with (the builder's card height). */
    public int getCardHeight() {
        return config.getCardHeight();
    }

    /** Distance in px of the card from the bottom edge: the card keeps its side margin there too. */
    public int getBottomMargin() {
        return config.getCardMargin();
    }

    /**
     * Screen width minus the card margin on both sides, e.g. 1080 px with margin 40 gives 1000.
     */
    public int getContentWidth() {
        int margin = config.getCardMargin();
        return DisplayUtils.getScreenWidth(context) - margin * 2;
    }

    /**
     * Render loop condition: false once paused, finished or destroyed, which ends run and the
     * thread.
     */
    public final boolean canRender() {
        RenderThread curRenderThread = renderThread;
        if (curRenderThread == null) {
            return false;
        }
        return renderThread.running && !finished && !destroyed;
    }

    /**
     * Clearing running ends the render loop; the thread object stays for onWindowAttached to
     * inspect.
     */
    public void onWindowDetached() {
        if (rotateDetector != null) {
            rotateDetector.stop();
        }
        if (renderThread != null) {
            renderThread.running = false;
        }
    }

    /**
     * Before the first degree renderThread is null, so rendering waits for rotateCallback.
     */
    public void onWindowAttached() {
        if (rotateDetector != null) {
            rotateDetector.start();
        }
        // A Thread that has ended cannot be started again, so a new one replaces it.
        if (renderThread != null && !renderThread.isAlive()) {
            renderThread = null;
            startRenderThread();
        } else if (renderThread != null) {
            renderThread.running = true;
        }
    }

    public void markBackgroundSet(boolean backgroundSet) {
        this.backgroundSet = backgroundSet;
    }

    /**
     * Creates and starts a thread when there is none; an existing thread not marked running is
     * marked and started. Errors are logged, not thrown.
     */
    public final void startRenderThread() {
        try {
            logger.i(
                    "FlipCardWidget",
                    "startRenderThread");
            if (renderThread != null) {
                if (!renderThread.running) {
                    renderThread.running = true;
                    renderThread.start();
                }
            } else if (renderThread == null) {
                renderThread = new RenderThread();
                renderThread.running = true;
                renderThread.start();
            }
        } catch (Throwable e) {
            logger.e("FlipCardWidget", "startRenderThread error", e);
        }
    }

    /**
     * The first call only records the baseline and reports angle 0; later calls report the current
     * angle on every path, and draw only when the smoothed angle changed enough, clamping to ±90
     * and finishing the flip there.
     */
    public final void updateUI() {
        float d = degree;
        if (d == -1) {
            logger.d(
                    "FlipCardWidget", "updateUI, degree invalid:" + d);
            return;
        }
        if (finished) {
            logger.d("FlipCardWidget", "updateUI, skip, finished.");
            return;
        }
        if (destroyed) {
            logger.d("FlipCardWidget", "updateUI, skip, destroyed.");
            return;
        }

        try {
            if (firstDraw.compareAndSet(true, false)) {
                logger.i("FlipCardWidget", "updateUI, first draw");
                initDegree = d;
                lastDegree = 0;
                listener.onInit((int) d);
                listener.onDegreeChanged((int) d, (int) lastDegree);
                return;
            }

            float rotateDegree = getRotateDegree(d);
            // Same as the last drawn angle: nothing to draw.
            if (rotateDegree == lastDegree) {
                listener.onDegreeChanged((int) d, (int) lastDegree);
                return;
            }
            // 防抖
            if (Math.abs(rotateDegree) > 1 && Math.abs(rotateDegree - lastDegree) <= 1) {
                // Past 1 degree, moves of at most 1 degree are not drawn: from 20, a new 20.8 is
                // skipped but 21.5 passes; near zero every change passes.
                listener.onDegreeChanged((int) d, (int) lastDegree);
                return;
            }
            // 窗口计算中值
            medianWindow.addSample(rotateDegree);
            // The median needs three samples, so the first two changes are not drawn.
            Float rotateYNullable = medianWindow.getMedian();
            if (rotateYNullable == null) {
                listener.onDegreeChanged((int) d, (int) lastDegree);
                return;
            }

            logger.i(
                    "FlipCardWidget",
                            "updateUI, rotateDegree:" + rotateDegree + ", fixRotateDegree:" + rotateYNullable);
            float realRotate = rotateYNullable;
            // Values within 0.01 of 90 or beyond are snapped, so 89.995 and 104 become 90 and -95
            // becomes -90.
            if (Math.abs(Math.abs(realRotate) - 90) < 0.01f || Math.abs(realRotate) >= 90) {
                // 接近或超过90度时按±90度处理
                realRotate = realRotate > 0 ? 90 : -90;
            }
            // 翻牌
            drawRotate(lastDegree, realRotate);
            // Set after drawing so the next comparison uses the drawn angle.
            lastDegree = realRotate;

            listener.onDegreeChanged((int) d, (int) realRotate);
            
            // Only a snapped ±90 ends the flip; its sign gives the direction passed to
            // onFlipFinish.
            if (Math.abs(realRotate) >= 90) {
                // 翻转完毕
                handleFlipFinish(realRotate > 0);
            }
            logger.i(
                    "FlipCardWidget",
                            "updateUI, initDegree:"
                                        + initDegree
                                        + ", degree:"
                                        + d
                                        + ", rotateY:"
                                        + realRotate);
        } catch (Throwable e) {
            logger.e("FlipCardWidget", "updateUI error", e);
        }
    }

    /**
     * Stops rendering and destroys the detector at once, recycles the guide view's drawing cache
     * and the cover bitmap, then removes the attach listener and releases the guide view on the
     * main thread; errors are logged only.
     */
    public void destroy() {
        try {
            logger.i("FlipCardWidget", "destroy");
            // Set first so updateUI and posted drawRotate frames stop touching views.
            destroyed = true;
            if (renderThread != null) {
                renderThread.running = false;
            }
            if (rotateDetector != null) {
                rotateDetector.destroy();
            }
            DisplayUtils.recycleBitmap(guideView.getDrawingCache());
            DisplayUtils.recycleBitmap(config.getCoverBitmap());
            DisplayUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        guideView.removeOnAttachStateChangeListener(attachListener);
                        DisplayUtils.releaseView(guideView);
                    } catch (Throwable e) {
                        logger.e("FlipCardWidget", "guideView destroy error", e);
                    }
                }
            });
        } catch (Throwable e) {
            logger.e("FlipCardWidget", "destroy error", e);
        }
    }

    /**
     * 绕y轴旋转
     *
     * @param preRotateDegree 上一次旋转的角度
     * @param rotateDegree 绕y轴旋转的角度
     */
    public final void drawRotate(float preRotateDegree, float rotateDegree) {
        logger.i(
                "FlipCardWidget",
                "drawRotate, preRotateDegree:"
                            + preRotateDegree
                            + ",rotateDegree:"
                            + rotateDegree);

        // The matrix is built on the render thread and applied to views only in the posted
        // runnable, which runs on the UI thread.
        final Matrix matrix = new Matrix();
        if (imageView != null) {
            try {
                // 获取图片中心
                float cx = imageView.getMeasuredWidth() / 2f;
                float cy = imageView.getMeasuredHeight() / 2f;
                // 保存相机状态
                camera.save();
                // 围绕Y轴旋转图片
                camera.rotateY(rotateDegree);
                // 将旋转变换作用到matrix上
                camera.getMatrix(matrix);

                // Restoring undoes this rotation so the shared Camera starts from the saved state
                // next frame.
                camera.restore();
                // 以下步骤控制旋转后图片的位置
                float[] values = new float[9];
                // Indices 6 and 7 are the perspective terms; at density 3 they shrink to a third,
                // softening the perspective.
                matrix.getValues(values);
                // 视角位置补偿
                values[6] = values[6] / density;
                values[7] = values[7] / density;
                matrix.setValues(values);
                // Pre- and post-translation move the pivot to the image center, e.g. (300, 200)
                // for a 600x400 image.
                matrix.preTranslate(-cx, -cy);
                matrix.postTranslate(cx, cy);
            } catch (Throwable e) {
                logger.e("FlipCardWidget", "drawRotate error", e);
                // Code 1002 marks image errors; nothing is posted for this frame.
                listener.onError(1002,
                        "drawRotate, splash image error:" + e.getMessage());
                return;
            }
        }
        guideView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (destroyed) {
                        return;
                    }

                    if (imageView != null) {
                        // 将上面的matrix对imageView执行变换
                        imageView.setImageMatrix(matrix);

                        if (!backgroundSet) {
                            backgroundSet = true;
                            imageView.setBackgroundColor(Color.parseColor(config.getFrontColor()));
                        }
                    }
                    if (guideView != null) {
                        guideView.updateRotation(rotateDegree);
                    }

                    // onFlipStart fires once, on the first drawn frame with a nonzero angle.
                    if (!flipStarted && Math.abs(rotateDegree) > 0) {
                        flipStarted = true;
                        listener.onFlipStart();
                    }

                    logger.i(
                            "FlipCardWidget",
                            "drawRotate, realDraw,rotateDegree:"
                                    + rotateDegree);
                } catch (Throwable e) {
                    logger.e("FlipCardWidget", "drawRotate, ui error", e);
                    // Code 1001 marks guide view errors.
                    listener.onError(1001,
                            "drawRotate, guide view error:" + e.getMessage());
                }

            }
        });
    }

    /**
     * Classifies a degree into 90-degree quarters; negatives and values above 360 are INVALID, and
     * 360 itself is FOURTH.
     */
    public enum Quadrant {
        FIRST,
        SECOND,
        THIRD,
        FOURTH,
        INVALID;

        public static Quadrant fromDegree(float degree) {
            if (degree < 0 || degree > 360) {
                return INVALID;
            } else if (degree < 90) {
                return FIRST;
            } else if (degree < 180) {
                return SECOND;
            } else if (degree < 270) {
                return THIRD;
            } else {
                return FOURTH;
            }
        }
    }

    /**
     * Signed change from a to b, taking the short way across 0/360 between the first and fourth
     * quarters: a=10, b=350 gives -20; a=350, b=10 gives 20. Every other pair, including negative
     * degrees, gives b - a.
     */
    public final float diffDegree(float a, float b) {
        Quadrant qa = Quadrant.fromDegree(a);
        Quadrant qb = Quadrant.fromDegree(b);
        if (qa == Quadrant.FIRST && qb == Quadrant.FOURTH) {
            return -(360 - (b - a));
        } else if (qa == Quadrant.FOURTH && qb == Quadrant.FIRST) {
            return 360 - a + b;
        }
        return b - a;
    }

    /**
     * Offsets within lowThreshold return 0 without touching the window; larger ones are moved
     * toward zero by lowThreshold and scaled, e.g. low 15, coefficient 3, offset -25 gives -30.
     * That value enters degreeWindow and the window average is returned, or 0 until six samples
     * exist.
     */
    public final float getRotateDegree(float currentDegree) {
        float d = currentDegree;

        // rotate = 0, d = init d.
        // rotate < 0, d < init d.
        float initDiffDegree = diffDegree(initDegree, d);

        logger.d(
                "FlipCardWidget",
                        "getRotateDegree, initDegree:"
                                + initDegree
                                + ", diffDegree:"
                                + initDiffDegree);

        float initDiffAbs = Math.abs(initDiffDegree);
        if (initDiffAbs <= lowThreshold) {
            // 不足起始阈值
            logger.d(
                    "FlipCardWidget", "getRotateDegree skip, initDiffDegree smaller than degreeA");
            return 0;
        }
        float threshold = 0;
        if (initDiffDegree > 0) {
            threshold = lowThreshold;
        } else {
            threshold = -lowThreshold;
        }

        float resultDegree = (initDiffDegree - threshold) * rotateCoefficient;
        logger.d(
                "FlipCardWidget",
                        "getRotateDegree,result:" + resultDegree + ", diffDegree:" + initDiffDegree + ", degree:" + d + ", initDegree:" + initDegree);
        // 窗口计算平均值
        degreeWindow.addDegree(resultDegree % 360);
        Float dataWindowAvg = degreeWindow.getAverage();
        logger.i("FlipCardWidget", "getRotateDegree dataWindowAvg:" + dataWindowAvg);
        if (dataWindowAvg == null) {
            return 0;
        }
        return dataWindowAvg;
    }

    /**
     * 处理翻牌完成事件
     * @param clockwise 旋转角度为正时为true
     */
    public final void handleFlipFinish(boolean clockwise) {
        try {
            logger.i("FlipCardWidget", "handleFlipFinish");
            // finished blocks updateUI and canRender, and clearing running ends the loop after the
            // current updateUI returns.
            finished = true;
            if (renderThread != null) {
                renderThread.running = false;
            }
            listener.onFlipFinish(clockwise);
        } catch (Throwable e) {
            logger.e("FlipCardWidget", "handleFlipFinish error", e);
        }
    }

    /**
     * Keeps the three newest samples, newest first; a middle peak or dip is replaced by its
     * neighbours' mean, e.g. 10, 30, 12 becomes 10, 11, 12.
     */
    public static class MedianWindow {

        public final List<Float> degreeArray = new ArrayList<>();

        public MedianWindow() {}

        public void addSample(float degree) {
            if (degreeArray.size() >= 3) {
                degreeArray.remove(2);
            }
            degreeArray.add(0, degree);
            if (degreeArray.size() == 3) {
                float a = degreeArray.get(0);
                float m = degreeArray.get(1);
                float c = degreeArray.get(2);
                if (m > a && m > c || m < a && m < c) {
                    degreeArray.set(1, ((a + c) / 2));
                }
            }
        }
        
        /**
         * Null until three samples; otherwise the middle, one-step-old value.
         */
        public Float getMedian() {
            if (degreeArray.size() < 3) {
                return null;
            }
            return degreeArray.get(1);
        }
    }

    /**
     * Holds up to capacity samples, newest first, and caches their average after each add.
     */
    public static class AverageWindow {
        public Float average;
        public final int capacity;
        public final List<Float> values;

        public AverageWindow(int capacity) {
            if (capacity <= 0) {
                throw new IllegalStateException("size must bigger than 0");
            }
            this.capacity = capacity;
            this.values = new ArrayList<>(capacity);
        }

        /**
         * Null until full; otherwise each interior peak or dip is replaced in the list by its
         * neighbours' mean, in order, before summing. Example capacity 3: 2, 8, 4 is stored as 2,
         * 3, 4 and averages 3.
         */
        public final Float computeAverage() {
            int size = values.size();
            if (size < capacity) {
                return null;
            }
            float sumNum = 0;
            for (int i = 0; i < size; i++) {
                if (i == 0 || i == size - 1) {
                    sumNum = sumNum + values.get(i);
                } else {
                    float a = values.get(i - 1);
                    float m = values.get(i);
                    float c = values.get(i + 1);
                    if (m > a && m > c || m < a && m < c) {
                        m = (a + c) / 2;
                        values.set(i, m);
                    }
                    sumNum = sumNum + m;
                }
            }
            return sumNum / size;
        }

        public Float getAverage() {
            return average;
        }

        /**
         * Once full, a sample whose distance from the average is at least the average's magnitude
         * is pulled halfway to it: average 10 turns 25 into 17.5 but keeps 15; with average 0
         * every sample is halved.
         */
        public void addDegree(float degree) {
            int size = values.size();
            if (size == capacity) {
                if (Math.abs(degree - average) >= Math.abs(average)) {
                    degree = (degree + average) / 2;
                }
            }
            if (size >= capacity) {
                values.remove(capacity - 1);
            }
            values.add(0, degree);
            average = computeAverage();
        }
    }

    /**
     * Loops while canRender holds, calling updateUI once more than 10 ms have passed since the
     * last call; the first pass draws at once because lastRenderTime starts at 0.
     */
    public class RenderThread extends Thread {

        /**
         * Cleared on detach, finish and destroy to end the loop; set by startRenderThread and
         * onWindowAttached.
         */
        public volatile boolean running = false;

        public long lastRenderTime = 0L;

        @Override
        public void run() {
            super.run();
            while (canRender()) {
                // 两次渲染间隔至少10毫秒
                if (System.currentTimeMillis() - lastRenderTime <= 10 && lastRenderTime != 0) {
                    continue;
                }

                lastRenderTime = System.currentTimeMillis();

                updateUI();
            }
        }
    }
}
