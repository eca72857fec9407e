/*
 * Draws a bottom-anchored semi-arc prompt inside an AnimatorView and turns phone tilts or taps
 * into interaction events for an ISemiArcInteractListener. start() rebuilds every layer (gradient
 * backdrop, title, subtitle, phone, inner circle, indicator ring, expand ring) from the current
 * size and plays a looping hint animation. It then starts a RotationSensor whose changes feed a
 * SemiArcRotationHandler, which calls back into this view. Rotation progress moves the circle, and
 * the first finish or tap reports success and plays a 200 ms success animation. The flags
 * mIsUserStarted, mHasStart, mHasPause, mIsInteractSuccess and mIsAnyInteractForwardFinish are
 * shared by the callbacks and by start/pause/resume/stop, and they decide whether a call restarts,
 * resets or is ignored. Text, geometry and mode setters take effect only at the next start().
 */
package com.tencent.ams.fusion.widget.semiarc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.GroupAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.SequentialAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.CircleShapeLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.PathShapeLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.RingShapeLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.base.AnimatableView;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.RotationSensor;
import com.tencent.ams.fusion.widget.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * Semi-arc tilt interaction view
 */

public class SemiArcSlopeView extends FrameLayout implements AnimatableView {

    private static final String TAG = "SemiArcSlopeView";

    private static final int TITLE_TEXT_COLOR = Color.WHITE;
    /**
     * Colour for the top edge of the backdrop band; the band fades from here to
     * DEFAULT_BG_SHADER_COLOR_END at the view's bottom edge.
     */
    private static final int DEFAULT_BG_SHADER_COLOR_START = Color.parseColor("#00000000");
    private static final int DEFAULT_BG_SHADER_COLOR_END = Color.parseColor("#80000000");
    private static final int SUBTITLE_TEXT_COLOR = Color.parseColor("#CCFFFFFF");

    // 交互成功时动画执行时间
    private static final long INTERACT_SUCCESS_ANIMATION_DURATION = 200;

    // 标题文字大小
    private int mTitleSizePx = 20;
    // 副标题文字大小
    private int mSubtitleSizePx = 14;
    // 标题下边距
    private int mMarginBottomTitlePx = 90;
    // 副标题下边距
    private int mMarginBottomSubtitlePx = 64;
    // 指示环宽度
    private int mIndicatorRingStrokePx = 8;
    // 扩散环宽度（该值包含动画中所有可能的宽度）
    private int mExpandRingStrokePx = 24;

    // 外环中心离底边距离
    private float mOuterRingCenterBottomMarginPx = 11;
    // 外环半径
    private float mOuterRingRadiusPx = 211;

    // 内圆中心离底边距离
    private float mInnerCircleCenterBottomMarginPx = 6;
    // 内圆半径
    private float mInnerCircleRadiusPx = 198;

    // 标题
    private String mTitle = "倾斜手机或点击";
    // 反向标题
    private String mReverseTitle = "摆正手机进行跳转";
    // 副标题
    private String mSubtitle = "跳转详情页或第三方应用";

    /**
     * Read only on ACTION_UP, where Utils.isClickEvent compares the stored touch-down point with
     * the release point.
     */
    private final ViewConfiguration mConfiguration;

    /**
     * Built in the constructor and registered as the sensor's rotation listener. It calls back
     * through either mRotationListener or a weakly held SemiArcRotationListener.
     * notifyListenerFailIfNeed also queries its started-rotation state, and resume() resets it.
     */
    private final SemiArcRotationHandler mSemiArcRotationHandler;
    /**
     * A plain child view added before mAnimatorView, so the animator view is drawn over it. It has
     * no size or touch handling until initClickArea sets its layout params and listener.
     */
    private final View mClickArea;
    /**
     * Holds every drawn layer; start() clears it and adds all layers again, so each start replaces
     * rather than stacks them.
     */
    private final AnimatorView mAnimatorView;

    /**
     * All layer fields stay null until the first start() whose view has a nonzero size, which is
     * why every update method checks them for null before use.
     */
    private PathShapeLayer mBgShaderLayer;
    private TextLayer mTitleTextLayer;
    private TextLayer mSubtitleTextLayer;
    private XYRotationPhoneLayer mPhoneLayer;
    private CircleShapeLayer mCircleLayer;
    private RingShapeLayer mIndicatorRingLayer;
    private RingShapeLayer mExpandRingLayer;

    /**
     * Rest centres, written when the layers are created. They are the targets the circle returns
     * to and the reference points for the clamp in updateCircleAnimatorWithProgress.
     */
    private float mCircleCenterX;
    private float mCircleCenterY;
    private float mRingCenterX;
    private float mRingCenterY;

    /**
     * Stored on ACTION_DOWN and used on ACTION_UP both for the click test and as the start point
     * reported to the listener.
     */
    private float mTouchDownX;
    private float mTouchDownY;

    /**
     * Set in start(): how far the circle moves for a progress of 1. With the unscaled defaults it
     * is (211 - 198) + (11 - 6) = 18.
     */
    private float mCircleMoveDistancePx;

    /**
     * Both default to true, and setInteractiveMode can only clear them. Click mode gates
     * initClickArea; tilt mode gates every sensor start, pause, resume and stop and the failure
     * report in stop().
     */
    private boolean mEnableClickInteract = true;
    private boolean mEnableTiltInteract = true;

    private final RotationSensor mSensor;
    private ISemiArcInteractListener mInteractListener;
    /**
     * mHasStart becomes true only when start() gets through its size check, and stop() clears it;
     * resume() uses it to rerun a start that returned early. mHasPause is set by pause() and stops
     * onSizeChanged from restarting a paused view.
     */
    private volatile boolean mHasStart;
    private volatile boolean mHasPause;

    // 用户上层逻辑，想要开始的标志
    private boolean mIsUserStarted;
    // 是否已有正向交互完成
    private volatile boolean mIsAnyInteractForwardFinish;
    // 反向倾斜角度
    private float mSlopeReverseAngle = 15;
    // 是否倾斜交互已经成功
    private volatile boolean mIsInteractSuccess;
    // 交互结束后反馈动画是否结束
    private volatile boolean mIsInteractSuccessAnimationFinish;

    /**
     * Listener used when the view is built without useWeakListener; as an anonymous inner class it
     * holds the view strongly. SemiArcRotationListener repeats the same logic through a
     * WeakReference, so a change to one needs the same change in the other.
     */
    private final SemiArcRotationHandler.ISemiArcRotationListener mRotationListener =
            new SemiArcRotationHandler.ISemiArcRotationListener() {
                @Override
                public void onInteractStart(int interactType, boolean isNegative) {
                    // Once a success has been recorded, later tilt starts no longer touch the
                    // rings or reach the listener.
                    if (mIsInteractSuccess) {
                        return;
                    }
                    // Replaces the looping ring animations with fixed values: the expand ring
                    // disappears (alpha 0, stroke 0) and the indicator ring stays dim at 0.25
                    // while the tilt is in progress.
                    updateRingAndIndicatorAnimator(0F, 0, 0.25F);
                    final ISemiArcInteractListener listener = mInteractListener;
                    if (listener == null) {
                        Logger.i(TAG, "onInteractStart, interactListener is null");
                        return;
                    }
                    // 9 is the same mode number setInteractiveMode checks to keep tilt enabled.
                    // The point argument is null because a tilt has no touch position.
                    listener.onInteractStart(9, null, interactType, isNegative);
                }

                @Override
                public void onBackInteractStart(int interactType, boolean isNegative) {
                    if (mIsInteractSuccess) {
                        return;
                    }
                    final ISemiArcInteractListener listener = mInteractListener;
                    if (listener == null) {
                        Logger.i(TAG, "onBackInteractStart, interactListener is null");
                        return;
                    }
                    listener.onBackInteractStart(9, interactType, isNegative);
                }

                @Override
                public void onInteractProgress(int interactType, float progress,
                        float yProgress, float secondaryProgress, float xProgress, boolean isNegative) {
                    // Before success the circle follows the tilt on every progress callback.
                    // yProgress and xProgress only drive the circle; the listener receives
                    // progress and secondaryProgress instead.
                    if (!mIsInteractSuccess) {
                        updateCircleAnimatorWithProgress(yProgress, xProgress);
                    }
                    if (mIsInteractSuccess) {
                        return;
                    }
                    final ISemiArcInteractListener listener = mInteractListener;
                    if (listener == null) {
                        Logger.i(TAG, "onInteractProgress, interactListener is null");
                        return;
                    }
                    listener.onInteractProgress(9, interactType, progress, secondaryProgress,
                            isNegative);
                }

                @Override
                public void onBackInteractProgress(int interactType, float progress,
                        float yProgress, float secondaryProgress, float xProgress, boolean isFirstValue) {
                    if (!mIsInteractSuccess) {
                        updateCircleAnimatorWithProgress(yProgress, xProgress);
                    }
                    if (mIsInteractSuccess) {
                        return;
                    }
                    final ISemiArcInteractListener listener = mInteractListener;
                    if (listener == null) {
                        Logger.i(TAG, "onInteractProgress, interactListener is null");
                        return;
                    }
                    listener.onBackInteractProgress(9, interactType, progress, secondaryProgress,
                            isFirstValue);
                }

                @Override
                public void onForwardInteractFinish(int interactType, boolean isNegative) {
                    // Runs once until the next resume(), which clears the flag: the phone layer
                    // stops and, unless the reverse angle is 0, the title switches to
                    // mReverseTitle.
                    if (!mIsAnyInteractForwardFinish) {
                        stopPhoneAnimator();
                        if (mSlopeReverseAngle != 0) {
                            updateTitleLayer(mReverseTitle);
                        }
                        mIsAnyInteractForwardFinish = true;
                    }
                }

                @Override
                public void onInteractFinish(int axis, boolean isSuccess,
                        boolean isClockwise, float angle, float reverseAngle, float maxAngle) {
                    final ISemiArcInteractListener listener = mInteractListener;
                    // Only the first finish is reported. With no listener set, the finish is
                    // dropped and mIsInteractSuccess stays false, so a later finish can still
                    // succeed once a listener is set.
                    if (mIsInteractSuccess || listener == null) {
                        Logger.i(TAG, "onInteractFinish, interactListener is null or has interact "
                                + "successfully, mInteractListener = " + mInteractListener
                                + ", mIsInteractSuccess = " + mIsInteractSuccess);
                        return;
                    }
                    Logger.i(TAG, "onInteractFinish, axis = " + axis
                            + ", isSuccess = " + isSuccess + ", isClockwise = " + isClockwise
                            + ", angle = " + angle + ", reverseAngle = " + reverseAngle
                            + ", maxAngle = " + maxAngle);
                    // Both callbacks receive the handler's values unchanged. The view plays the
                    // success animation and sets mIsInteractSuccess here whatever isSuccess holds.
                    listener.onInteractFinish(9, null, axis, isSuccess,
                            isClockwise, angle, reverseAngle, maxAngle);
                    listener.onInteractResult(9, null, axis, isSuccess,
                            angle, reverseAngle, maxAngle);
                    startInteractSuccessAnimation();
                    // The success animation is started before the flag is set; it reads the
                    // circle's current progress-driven animator to know where to animate from.
                    mIsInteractSuccess = true;
                }

                @Override
                public void onSensorError() {
                    // Sensor errors reach the listener even after a success.
                    final ISemiArcInteractListener listener = mInteractListener;
                    if (listener == null) {
                        Logger.i(TAG, "onInteractProgress, interactListener is null");
                        return;
                    }
                    listener.onSensorError();
                }
            };

    /**
     * Uses the strong inner listener.
     */
    public SemiArcSlopeView(@NonNull Context context) {
        this(context, false);
    }

    /**
     * Sizes are scaled first so every later layer uses pixel values. With useWeakListener true,
     * the handler (and the sensor holding it) reach this view only through a WeakReference in
     * SemiArcRotationListener.
     */
    public SemiArcSlopeView(@NonNull Context context, boolean useWeakListener) {
        super(context);
        initAllSizeByRelative(context);
        mConfiguration = ViewConfiguration.get(context);
        mSensor = new RotationSensor(context);
        if (useWeakListener) {
            mSemiArcRotationHandler = new SemiArcRotationHandler(
                    new SemiArcRotationListener(this), mSensor);
        } else {
            mSemiArcRotationHandler = new SemiArcRotationHandler(mRotationListener, mSensor);
        }
        // From here on, the sensor's rotation changes go into the handler, which calls back
        // through the chosen listener.
        mSensor.setOnRotationChangeListener(mSemiArcRotationHandler);

        // Added first, so mAnimatorView, added next, sits above it in the child order.
        mClickArea = new View(context);
        addView(mClickArea);

        mAnimatorView = new AnimatorView(context);
        addView(mAnimatorView);
    }

    /**
     * Reruns start() when one was requested but has not been undone by stop() or a success. For
     * example, start() called at 0x0 only sets mIsUserStarted; the first layout with a real size
     * lands here and builds the layers. A paused view is not restarted.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.i(TAG, "onSizeChanged w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
        if (mIsUserStarted && !mIsInteractSuccess) {
            Logger.i(TAG, "onSizeChanged() start() mHasPause: " + mHasPause);
            if (!mHasPause) {
                start();
            }
        }
    }

    /**
     * Converts every default size through getRelativeSize once, in the constructor. The float
     * fields are cast to int first, so any fraction is dropped before scaling.
     */
    private void initAllSizeByRelative(@Nullable Context context) {
        if (context == null) {
            Logger.e(TAG, "initAllSizeField, context is null");
            return;
        }
        mTitleSizePx = getRelativeSize(mTitleSizePx);
        mSubtitleSizePx = getRelativeSize(mSubtitleSizePx);
        mMarginBottomTitlePx = getRelativeSize(mMarginBottomTitlePx);
        mMarginBottomSubtitlePx = getRelativeSize(mMarginBottomSubtitlePx);
        mIndicatorRingStrokePx = getRelativeSize(mIndicatorRingStrokePx);
        mExpandRingStrokePx = getRelativeSize(mExpandRingStrokePx);

        mOuterRingCenterBottomMarginPx = getRelativeSize((int) mOuterRingCenterBottomMarginPx);
        mOuterRingRadiusPx = getRelativeSize((int) mOuterRingRadiusPx);
        mInnerCircleCenterBottomMarginPx = getRelativeSize((int) mInnerCircleCenterBottomMarginPx);
        mInnerCircleRadiusPx = getRelativeSize((int) mInnerCircleRadiusPx);
    }

    /**
     * Falls back to the raw value when no context is available; otherwise Utils.getRelativeSize375
     * computes the pixel size.
     */
    private int getRelativeSize(int relativeSize) {
        Context context = getContext();
        if (context == null) {
            Logger.e(TAG, "getRelativeSize, context is null");
            return relativeSize;
        }
        return Utils.getRelativeSize375(context, relativeSize);
    }

    // 创建背景渐变色Layer
    private PathShapeLayer createBgShaderLayer() {
        // Band height reaches from the view bottom to the top of the widest expand-ring stroke:
        // unscaled defaults give 211 + 11 + 24 = 246.
        int layerHeight = (int) (mOuterRingRadiusPx + mOuterRingCenterBottomMarginPx
                + mExpandRingStrokePx);
        int[] colors = new int[2];
        colors[0] = DEFAULT_BG_SHADER_COLOR_START;
        colors[1] = DEFAULT_BG_SHADER_COLOR_END;
        int width = getWidth();
        int height = getHeight();
        // The gradient spans exactly the band's height, top to bottom, so the mirror tile mode
        // never shows inside the filled rectangle.
        Shader shader = new LinearGradient(0, height - layerHeight, 0, height,
                colors, null, Shader.TileMode.MIRROR);

        // Closed full-width rectangle covering the band, filled with the gradient.
        Path path = new Path();
        path.moveTo(0, height - layerHeight);
        path.lineTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, height - layerHeight);
        path.lineTo(0, height - layerHeight);

        PathShapeLayer layer = new PathShapeLayer(path, shader, Paint.Style.FILL);

        // Static layers each get a KeepAnimator so they stay in the animator view's animated set
        // without changing.
        KeepAnimator bgAnimator = new KeepAnimator(layer);
        layer.setAnimator(bgAnimator);
        return layer;
    }

    private TextLayer createTitleLayer() {
        // x is the centre because createTextLayer centre-aligns the text; y is measured up from
        // the view's bottom edge.
        final float x = getWidth() / 2f;
        final float y = getHeight() - mMarginBottomTitlePx;
        return createTextLayer(mTitle, TITLE_TEXT_COLOR, mTitleSizePx, x, y, true);
    }

    private TextLayer createSubtitleLayer() {
        final float x = getWidth() / 2f;
        final float y = getHeight() - mMarginBottomSubtitlePx;
        return createTextLayer(mSubtitle, SUBTITLE_TEXT_COLOR, mSubtitleSizePx, x, y, false);
    }

    /**
     * Null text becomes an empty string, and every text layer gets the same faint black shadow
     * with 0.2 alpha.
     */
    private TextLayer createTextLayer(@Nullable String text, int textColor, float textSizePx,
            float x, float y, boolean isBold) {
        Logger.i(TAG, "createTextLayer, text:" + text + ", x:" + x + ", y:" + y);
        if (text == null) {
            text = "";
        }
        TextLayer layer = new TextLayer(text, textColor, textSizePx);
        layer.setShadowLayer(1f, 1f, 1f, Utils.buildColorFromARGB(0.2f, 0f, 0f, 0f));
        layer.setTextAlign(Paint.Align.CENTER);
        layer.setX(x);
        layer.setY(y);
        layer.setTextBold(isBold);

        Animator animator = new KeepAnimator(layer);
        layer.setAnimator(animator);
        return layer;
    }

    /**
     * x centres a span of getRelativeSize(68) across the width, and y puts the layer
     * getRelativeSize(192) above the bottom edge.
     */
    private XYRotationPhoneLayer createPhoneLayer() {
        XYRotationPhoneLayer layer = new XYRotationPhoneLayer(getContext());
        layer.setX((getWidth() - getRelativeSize(68)) / 2F);
        layer.setY(getHeight() - getRelativeSize(192));
        return layer;
    }

    // 创建内圆Layer
    private CircleShapeLayer createInnerCircleLayer() {
        // These become the circle's rest centre, used by the hint loop, by progress tracking and
        // by the success animation.
        mCircleCenterX = getWidth() / 2f;
        mCircleCenterY = getHeight() - mInnerCircleCenterBottomMarginPx;
        CircleShapeLayer layer = new CircleShapeLayer(mCircleCenterX, mCircleCenterY,
                mInnerCircleRadiusPx);
        int[] innerRingShaderColors = new int[2];
        innerRingShaderColors[0] = Color.WHITE;
        innerRingShaderColors[1] = Color.WHITE;
        // Both gradient stops are white, so the fill is uniform white; the shader only supplies
        // the colour.
        Shader innerRingShader = new LinearGradient(layer.getX(), layer.getY(),
                layer.getX(), getHeight(), innerRingShaderColors,
                null, Shader.TileMode.MIRROR);
        layer.setShader(innerRingShader);
        layer.postAlpha(102);

        Animator animator = new KeepAnimator(layer);
        layer.setAnimator(animator);
        return layer;
    }

    // 创建指示环和扩大环Layer
    private RingShapeLayer createRingLayer(int strokeWidth) {
        // Both rings share this centre. Their radius adds half the stroke, so a stroke centred on
        // the radius starts at mOuterRingRadiusPx: for an 8 px indicator, radius 215 spans 211 to
        // 219. The expand ring is built with stroke 0 and gets its width from animators.
        mRingCenterX = getWidth() / 2f;
        mRingCenterY = getHeight() - mOuterRingCenterBottomMarginPx;
        RingShapeLayer ringShapeLayer = new RingShapeLayer(mRingCenterX, mRingCenterY,
                mOuterRingRadiusPx + strokeWidth / 2F, Color.WHITE, strokeWidth)
                .setStrokeCap(Paint.Cap.BUTT);
        ringShapeLayer.setStartAngle(0);
        ringShapeLayer.setSweepAngle(360);
        ringShapeLayer.setUseCenter(true);
        ringShapeLayer.setStyle(Paint.Style.STROKE);
        ringShapeLayer.postProgress(1F);

        Animator animator = new KeepAnimator(ringShapeLayer);
        ringShapeLayer.setAnimator(animator);
        return ringShapeLayer;
    }

    /**
     * Requires the circle and ring layers to exist; each builder logs and returns when its layer
     * is null, which is why start() calls this only after creating them.
     */
    @SuppressWarnings("rawTypes")
    private void createAutoPlayAnimator() {
        createCircleAnimator();// 创建内圆自动滑动动画
        createIndicatorRingAnimator();// 创建自动闪烁指示环动画
        createExpandRingAnimator();// 创建自动扩散环动画
    }

    @SuppressWarnings("rawTypes")
    private void createCircleAnimator() {
        CircleShapeLayer circleLayer = mCircleLayer;
        if (circleLayer == null) {
            Logger.e("createCircleAnimator, circleLayer is null");
            return;
        }

        // Three cycles (up, left, right) of move 583 ms, return 584 ms, then hold 83 ms, with the
        // last hold omitted: 3667 ms in all. The indicator and expand ring loops use the same
        // durations, so their pulses line up with each circle move.
        SequentialAnimator sequentialAnimator = new SequentialAnimator(circleLayer);
        sequentialAnimator.setRepeatCount(1);
        sequentialAnimator.setRepeatMode(Animator.REPEAT_MODE_RESTART);
        // 1、向上移动
        float circleCenterY1 = mCircleCenterY;
        // Upward on screen means a smaller y, so the first move subtracts the travel distance.
        float circleCenterY2 = mCircleCenterY - mCircleMoveDistancePx;
        GroupAnimator groupAnimator1 = createCircleGroupAnimator(circleLayer, 0.4f, 0.5f,
                mCircleCenterX, mCircleCenterX, circleCenterY1, circleCenterY2, 583);
        if (groupAnimator1 != null) {
            sequentialAnimator.addAnimator(groupAnimator1);
        }
        // 2、回到中心
        GroupAnimator groupAnimator2 = createCircleGroupAnimator(circleLayer, 0.5f, 0.4f,
                mCircleCenterX, mCircleCenterX, circleCenterY2, circleCenterY1, 584);
        if (groupAnimator2 != null) {
            sequentialAnimator.addAnimator(groupAnimator2);
        }
        // 3、停留
        GroupAnimator groupAnimator3 = createCircleGroupAnimator(circleLayer, 0.4f, 0.4f,
                mCircleCenterX, mCircleCenterX, circleCenterY1, circleCenterY1, 83);
        if (groupAnimator3 != null) {
            sequentialAnimator.addAnimator(groupAnimator3);
        }

        // 4、向左移动
        float circleCenterX1 = mCircleCenterX;
        float circleCenterX2 = mCircleCenterX - mCircleMoveDistancePx;
        GroupAnimator groupAnimator4 = createCircleGroupAnimator(circleLayer, 0.4f, 0.5f,
                circleCenterX1, circleCenterX2, circleCenterY1, circleCenterY1, 583);
        if (groupAnimator4 != null) {
            sequentialAnimator.addAnimator(groupAnimator4);
        }
        // 5、回到中心
        GroupAnimator groupAnimator5 = createCircleGroupAnimator(circleLayer, 0.5f, 0.4f,
                circleCenterX2, circleCenterX1, circleCenterY1, circleCenterY1, 584);
        if (groupAnimator5 != null) {
            sequentialAnimator.addAnimator(groupAnimator5);
        }
        // 6、停留
        GroupAnimator groupAnimator6 = createCircleGroupAnimator(circleLayer, 0.4f, 0.4f,
                circleCenterX1, circleCenterX1, circleCenterY1, circleCenterY1, 83);
        if (groupAnimator6 != null) {
            sequentialAnimator.addAnimator(groupAnimator6);
        }

        // 7、向右移动
        float circleCenterX3 = mCircleCenterX + mCircleMoveDistancePx;
        GroupAnimator groupAnimator7 = createCircleGroupAnimator(circleLayer, 0.4f, 0.5f,
                circleCenterX1, circleCenterX3, circleCenterY1, circleCenterY1, 583);
        if (groupAnimator7 != null) {
            sequentialAnimator.addAnimator(groupAnimator7);
        }
        // 8、回到中心
        GroupAnimator groupAnimator8 = createCircleGroupAnimator(circleLayer, 0.5f, 0.4f,
                circleCenterX3, circleCenterX1, circleCenterY1, circleCenterY1, 584);
        if (groupAnimator8 != null) {
            sequentialAnimator.addAnimator(groupAnimator8);
        }

        circleLayer.setAnimator(sequentialAnimator);
    }

    /**
     * Builds alpha, x-move and y-move children in that order, with 1 passed alongside the x values
     * and 2 alongside the y values. startCircleInteractSuccessAnimation reads the children back by
     * index 0, 1 and 2, so this order must be kept. The shared cubic curve (0.33, 0, 0.67, 1)
     * eases both ends.
     */
    private GroupAnimator createCircleGroupAnimator(CircleShapeLayer shapeLayer, float from,
            float to, float xFrom, float xTo, float yFrom, float yTo, long duration) {
        if (shapeLayer == null) {
            Logger.e("createCircleGroupAnimator, circleLayer is null");
            return null;
        }
        GroupAnimator groupAnimator = new GroupAnimator(shapeLayer);
        groupAnimator.setPathInterpolator(0.33f, 0f, 0.67f, 1f);
        AlphaAnimator alphaAnimator = new AlphaAnimator(shapeLayer, from, to);
        CircleMoveAnimator moveAnimatorX = new CircleMoveAnimator(shapeLayer,
                1, xFrom, xTo);
        CircleMoveAnimator moveAnimatorY = new CircleMoveAnimator(shapeLayer,
                2, yFrom, yTo);
        groupAnimator.addAnimators(alphaAnimator, moveAnimatorX, moveAnimatorY);
        groupAnimator.setDuration(duration);
        return groupAnimator;
    }

    @SuppressWarnings("rawTypes")
    private void createIndicatorRingAnimator() {
        RingShapeLayer indicatorRingLayer = mIndicatorRingLayer;
        if (indicatorRingLayer == null) {
            Logger.e("createIndicatorRingAnimator, indicatorRingLayer is null");
            return;
        }

        SequentialAnimator sequentialAnimator = new SequentialAnimator(indicatorRingLayer);
        sequentialAnimator.setRepeatCount(1);
        sequentialAnimator.setRepeatMode(Animator.REPEAT_MODE_RESTART);

        // 1、从浅到深
        AlphaAnimator alphaAnimator1 = createIndicatorRingAlphaAnimator(
                indicatorRingLayer, 0.25F, 1F, 583);
        if (alphaAnimator1 != null) {
            sequentialAnimator.addAnimator(alphaAnimator1);
        }
        // 2、从深到浅
        AlphaAnimator alphaAnimator2 = createIndicatorRingAlphaAnimator(
                indicatorRingLayer, 1F, 0.25F, 584);
        if (alphaAnimator2 != null) {
            sequentialAnimator.addAnimator(alphaAnimator2);
        }
        // 3、保持浅
        AlphaAnimator alphaAnimator3 = createIndicatorRingAlphaAnimator(
                indicatorRingLayer, 0.25F, 0.25F, 83);
        if (alphaAnimator3 != null) {
            sequentialAnimator.addAnimator(alphaAnimator3);
        }

        // 4、从浅到深
        AlphaAnimator alphaAnimator4 = createIndicatorRingAlphaAnimator(
                indicatorRingLayer, 0.25F, 1F, 583);
        if (alphaAnimator4 != null) {
            sequentialAnimator.addAnimator(alphaAnimator4);
        }
        // 5、从深到浅
        AlphaAnimator alphaAnimator5 = createIndicatorRingAlphaAnimator(
                indicatorRingLayer, 1F, 0.25F, 584);
        if (alphaAnimator5 != null) {
            sequentialAnimator.addAnimator(alphaAnimator5);
        }
        // 6、保持浅
        AlphaAnimator alphaAnimator6 = createIndicatorRingAlphaAnimator(
                indicatorRingLayer, 0.25F, 0.25F, 83);
        if (alphaAnimator6 != null) {
            sequentialAnimator.addAnimator(alphaAnimator6);
        }

        // 7、从浅到深
        AlphaAnimator alphaAnimator7 = createIndicatorRingAlphaAnimator(
                indicatorRingLayer, 0.25F, 1F, 583);
        if (alphaAnimator7 != null) {
            sequentialAnimator.addAnimator(alphaAnimator7);
        }
        // 8、从深到浅
        AlphaAnimator alphaAnimator8 = createIndicatorRingAlphaAnimator(
                indicatorRingLayer, 1F, 0.25F, 584);
        if (alphaAnimator8 != null) {
            sequentialAnimator.addAnimator(alphaAnimator8);
        }

        indicatorRingLayer.setAnimator(sequentialAnimator);
    }

    /**
     * A null layer yields null, which every caller skips instead of adding.
     */
    private AlphaAnimator createIndicatorRingAlphaAnimator(RingShapeLayer shapeLayer,
            float from, float to, long duration) {
        if (shapeLayer == null) {
            Logger.e("createRingAlphaAnimator, indicatorRingLayer is null");
            return null;
        }
        AlphaAnimator alphaAnimator = new AlphaAnimator(shapeLayer, from, to);
        alphaAnimator.setPathInterpolator(0.33f, 0f, 0.67f, 1f);
        alphaAnimator.setDuration(duration);
        return alphaAnimator;
    }

    @SuppressWarnings("rawTypes")
    private void createExpandRingAnimator() {
        RingShapeLayer expandRingLayer = mExpandRingLayer;
        if (expandRingLayer == null) {
            Logger.e("createExpandRingAnimator, expandRingLayer is null");
            return;
        }

        SequentialAnimator sequentialAnimator = new SequentialAnimator(expandRingLayer);
        sequentialAnimator.setRepeatCount(1);
        sequentialAnimator.setRepeatMode(Animator.REPEAT_MODE_RESTART);

        // 1、透明度从0.0到0.1, strokeWidth:0->expand
        GroupAnimator groupAnimator1 = createExpandRingGroupAnimator(expandRingLayer, 0F, 0.1F, mOuterRingRadiusPx,
                0, mExpandRingStrokePx, 583);
        if (groupAnimator1 != null) {
            sequentialAnimator.addAnimator(groupAnimator1);
        }

        // 2、透明度从0.1到0.0, size不变, strokeWidth:expand->0
        GroupAnimator groupAnimator2 = createExpandRingGroupAnimator(
                expandRingLayer, 0.1F, 0F, mOuterRingRadiusPx, mExpandRingStrokePx, 0,
                584);
        if (groupAnimator2 != null) {
            sequentialAnimator.addAnimator(groupAnimator2);
        }

        // 3、等待
        GroupAnimator groupAnimator3 = createExpandRingGroupAnimator(expandRingLayer, 0.1F, 0F, mOuterRingRadiusPx,
                0, 0, 83);
        if (groupAnimator3 != null) {
            sequentialAnimator.addAnimator(groupAnimator3);
        }

        // 4、透明度从0.0到0.1, strokeWidth:0->expand
        GroupAnimator groupAnimator4 = createExpandRingGroupAnimator(expandRingLayer, 0F, 0.1F, mOuterRingRadiusPx,
                0, mExpandRingStrokePx, 583);
        if (groupAnimator4 != null) {
            sequentialAnimator.addAnimator(groupAnimator4);
        }

        // 5、透明度从0.1到0.0, size不变
        GroupAnimator groupAnimator5 = createExpandRingGroupAnimator(
                expandRingLayer, 0.1F, 0F, mOuterRingRadiusPx, mExpandRingStrokePx, 0,
                584);
        if (groupAnimator5 != null) {
            sequentialAnimator.addAnimator(groupAnimator5);
        }

        // 6、等待
        GroupAnimator groupAnimator6 = createExpandRingGroupAnimator(
                expandRingLayer, 0.1F, 0F, mOuterRingRadiusPx, 0, 0, 83);
        if (groupAnimator6 != null) {
            sequentialAnimator.addAnimator(groupAnimator6);
        }

        // 7、透明度从0.0到0.1, strokeWidth:0->expand
        GroupAnimator groupAnimator7 = createExpandRingGroupAnimator(
                expandRingLayer, 0F, 0.1F, mOuterRingRadiusPx, 0, mExpandRingStrokePx,
                583);
        if (groupAnimator7 != null) {
            sequentialAnimator.addAnimator(groupAnimator7);
        }

        // 8、透明度从0.1到0.0, size不变
        GroupAnimator groupAnimator8 = createExpandRingGroupAnimator(
                expandRingLayer, 0.1F, 0F, mOuterRingRadiusPx, mExpandRingStrokePx, 0,
                584);
        if (groupAnimator8 != null) {
            sequentialAnimator.addAnimator(groupAnimator8);
        }

        expandRingLayer.setAnimator(sequentialAnimator);
    }

    /**
     * The alpha and stroke-width children run together under one duration and one easing curve,
     * both passed in by the caller.
     */
    private GroupAnimator createExpandRingGroupAnimator(RingShapeLayer shapeLayer, float from,
            float to, float radius, int strokeFrom, int strokeTo, long duration) {
        if (shapeLayer == null) {
            Logger.e(TAG, "createExpandRingGroupAnimator, expandRingLayer is null");
            return null;
        }
        GroupAnimator groupAnimator = new GroupAnimator(shapeLayer);
        AlphaAnimator alphaAnimator = new AlphaAnimator(shapeLayer, from, to);
        StrokeWidthAnimator strokeWidthAnimator = new StrokeWidthAnimator(shapeLayer, radius,
                strokeFrom, strokeTo);
        groupAnimator.addAnimators(alphaAnimator, strokeWidthAnimator);
        groupAnimator.setPathInterpolator(0.33f, 0f, 0.67f, 1f);
        groupAnimator.setDuration(duration);
        return groupAnimator;
    }

    /**
     * True when either magnitude reaches 1.
     */
    private boolean isAnyProgressSuffice(float yProgress, float xProgress) {
        return Math.abs(yProgress) >= 1F || Math.abs(xProgress) >= 1F;
    }

    /**
     * Moves the circle to match the tilt, jumping there with from and to equal. Only negative
     * yProgress counts: -0.5 gives fixedYProgress 0.5 and lifts the centre by half the travel
     * distance, while positive values give 0. Alpha becomes 0.5 once either progress reaches 1,
     * otherwise 0.4. Each call replaces whatever animator the circle had, including the hint loop.
     */
    private void updateCircleAnimatorWithProgress(float yProgress, float xProgress) {
        float alpha;
        float fixedYProgress = Math.abs(Math.min(0f, yProgress));
        if (isAnyProgressSuffice(fixedYProgress, xProgress)) {
            alpha = 0.5F;
        } else {
            alpha = 0.4F;
        }

        CircleShapeLayer circleShapeLayer = mCircleLayer;
        if (circleShapeLayer != null) {
            GroupAnimator groupAnimator = new GroupAnimator(circleShapeLayer);
            AlphaAnimator alphaAnimator = new AlphaAnimator(circleShapeLayer, alpha, alpha);
            groupAnimator.addAnimators(alphaAnimator);

            final float xPx = mCircleCenterX + xProgress * mCircleMoveDistancePx;
            final float yPx = mCircleCenterY - fixedYProgress * mCircleMoveDistancePx;

            // 计算圆心和目标中心的距离
            double distance =
                    Math.sqrt(Math.pow(mRingCenterX - xPx, 2) + Math.pow(mRingCenterY - yPx, 2));

            // 允许的最大距离
            double threshold = mOuterRingRadiusPx - mInnerCircleRadiusPx;
            // Keeps the circle centre within (outer radius - inner radius) of the ring centre.
            // Unscaled: threshold 13; at x = 1 the centre sits 18 right and 5 below the ring
            // centre, distance about 18.68, so it is pulled 5.68 along the line to the ring
            // centre, leaving exactly 13.
            float finalXPx = xPx;
            float finalYPx = yPx;
            // The distance != 0 test keeps the direction division from dividing by zero.
            if (distance > threshold && distance != 0) {
                // 计算方向向量
                double directionX = (mRingCenterX - xPx) / distance;
                double directionY = (mRingCenterY - yPx) / distance;

                // 计算需要修正的位移
                double correctionDistance = distance - threshold;

                // 更新修正值
                finalXPx = (float) (xPx + correctionDistance * directionX);
                finalYPx = (float) (yPx + correctionDistance * directionY);
            }

            // Same alpha, x, y child order as createCircleGroupAnimator, which the success
            // animation relies on.
            CircleMoveAnimator moveAnimatorX = new CircleMoveAnimator(
                    circleShapeLayer, 1, finalXPx, finalXPx);
            CircleMoveAnimator moveAnimatorY = new CircleMoveAnimator(
                    circleShapeLayer, 2, finalYPx, finalYPx);

            groupAnimator.addAnimators(moveAnimatorX, moveAnimatorY);
            circleShapeLayer.setAnimator(groupAnimator);
        } else {
            Logger.e(TAG, "updateAnimator, circleLayer is null");
        }
    }

    /**
     * Fixed values with no duration and no completion callback.
     */
    private void updateRingAndIndicatorAnimator(float alpha, int expandStrokeWidth,
            float indicatorRingAlpha) {
        updateRingAndIndicatorAnimator(alpha, expandStrokeWidth, indicatorRingAlpha,
                0, null);
    }

    /**
     * Replaces both ring animators with constant values. A duration of 0 or less leaves each
     * animator's own default. The listener goes only on the expand-ring group, so its completion
     * alone signals the end.
     */
    private void updateRingAndIndicatorAnimator(float alpha, int expandStrokeWidth,
            float indicatorRingAlpha, long duration, Animator.AnimatorListener listener) {
        if (mExpandRingLayer != null) {
            GroupAnimator groupAnimator = new GroupAnimator(mExpandRingLayer);
            AlphaAnimator alphaAnimator = new AlphaAnimator(mExpandRingLayer, alpha, alpha);
            StrokeWidthAnimator strokeWidthAnimator = new StrokeWidthAnimator(
                    mExpandRingLayer, mOuterRingRadiusPx, expandStrokeWidth, expandStrokeWidth);
            groupAnimator.addAnimators(alphaAnimator, strokeWidthAnimator);
            if (duration > 0) {
                groupAnimator.setDuration(duration);
            }
            if (listener != null) {
                groupAnimator.setAnimatorListener(listener);
            }
            mExpandRingLayer.setAnimator(groupAnimator);
        } else {
            Logger.e(TAG, "updateAnimator, expandRingLayer is null");
        }

        // The indicator ring gets only a constant alpha; its stroke is left as created.
        final AnimatorLayer indicatorRingLayer = mIndicatorRingLayer;
        if (indicatorRingLayer != null) {
            Animator animator = new AlphaAnimator(indicatorRingLayer, indicatorRingAlpha,
                    indicatorRingAlpha);
            if (duration > 0) {
                animator.setDuration(duration);
            }
            indicatorRingLayer.setAnimator(animator);
        } else {
            Logger.e(TAG, "updateAnimator, indicatorRingLayer is null");
        }
    }

    private void stopPhoneAnimator() {
        XYRotationPhoneLayer phoneLayer = mPhoneLayer;
        if (phoneLayer != null) {
            phoneLayer.stop();
        }
    }

    /**
     * Changes only the shown text; mTitle keeps its value, so resume() can restore it.
     */
    private void updateTitleLayer(@Nullable String title) {
        TextLayer titleTextLayer = mTitleTextLayer;
        if (titleTextLayer == null) {
            Logger.e(TAG, "updateTitleLayer, titleTextLayer is null");
            return;
        }

        if (title == null) {
            title = "";
        }
        titleTextLayer.setText(title);
    }

    /**
     * Forwards the same callbacks as mRotationListener, holding the view weakly so the handler and
     * sensor do not keep it alive. Each callback logs and returns once the view has been
     * collected. It is built only by the view's constructor, through the private constructor.
     */
    public static class SemiArcRotationListener
            implements SemiArcRotationHandler.ISemiArcRotationListener {
        private final WeakReference<SemiArcSlopeView> mWeakRef;

        private SemiArcRotationListener(SemiArcSlopeView semiArcSlopeView) {
            mWeakRef = new WeakReference<>(semiArcSlopeView);
        }

        @Override
        public void onInteractStart(int interactType, boolean isNegative) {
            SemiArcSlopeView semiArcSlopeView = mWeakRef.get();
            if (semiArcSlopeView == null) {
                Logger.i(TAG, "onInteractStart, semiArcSlopeView is null");
                return;
            }
            // After success a new tilt start is ignored, as in the strong listener.
            if (semiArcSlopeView.mIsInteractSuccess) {
                return;
            }
            semiArcSlopeView.updateRingAndIndicatorAnimator(0F, 0, 0.25F);
            final ISemiArcInteractListener listener = semiArcSlopeView.mInteractListener;
            if (listener == null) {
                Logger.i(TAG, "onInteractStart, interactListener is null");
                return;
            }
            listener.onInteractStart(9, null, interactType, isNegative);
        }

        @Override
        public void onBackInteractStart(int interactType, boolean isNegative) {
            SemiArcSlopeView semiArcSlopeView = mWeakRef.get();
            if (semiArcSlopeView == null) {
                Logger.i(TAG, "onBackInteractStart, semiArcSlopeView is null");
                return;
            }
            if (semiArcSlopeView.mIsInteractSuccess) {
                return;
            }
            final ISemiArcInteractListener listener = semiArcSlopeView.mInteractListener;
            if (listener == null) {
                Logger.i(TAG, "onBackInteractStart, interactListener is null");
                return;
            }
            listener.onBackInteractStart(9, interactType, isNegative);
        }

        @Override
        public void onInteractProgress(int interactType, float progress,
                float yProgress, float secondaryProgress, float xProgress, boolean isNegative) {
            SemiArcSlopeView semiArcSlopeView = mWeakRef.get();
            if (semiArcSlopeView == null) {
                Logger.i(TAG, "onInteractProgress, semiArcSlopeView is null");
                return;
            }
            // The circle tracks the tilt only until success; after that neither the circle nor the
            // listener hears about progress.
            if (!semiArcSlopeView.mIsInteractSuccess) {
                semiArcSlopeView.updateCircleAnimatorWithProgress(yProgress, xProgress);
            }
            if (semiArcSlopeView.mIsInteractSuccess) {
                return;
            }
            final ISemiArcInteractListener listener = semiArcSlopeView.mInteractListener;
            if (listener == null) {
                Logger.i(TAG, "onInteractProgress, interactListener is null");
                return;
            }
            listener.onInteractProgress(9, interactType, progress, secondaryProgress,
                    isNegative);
        }

        @Override
        public void onBackInteractProgress(int interactType, float progress, float yProgress,
                float secondaryProgress, float xProgress, boolean isFirstValue) {
            SemiArcSlopeView semiArcSlopeView = mWeakRef.get();
            if (semiArcSlopeView == null) {
                Logger.i(TAG, "onBackInteractProgress, semiArcSlopeView is null");
                return;
            }
            if (!semiArcSlopeView.mIsInteractSuccess) {
                semiArcSlopeView.updateCircleAnimatorWithProgress(yProgress, xProgress);
            }
            if (semiArcSlopeView.mIsInteractSuccess) {
                return;
            }
            final ISemiArcInteractListener listener = semiArcSlopeView.mInteractListener;
            if (listener == null) {
                Logger.i(TAG, "onInteractProgress, interactListener is null");
                return;
            }
            listener.onBackInteractProgress(9, interactType, progress, secondaryProgress,
                    isFirstValue);
        }

        @Override
        public void onForwardInteractFinish(int interactType, boolean isNegative) {
            SemiArcSlopeView semiArcSlopeView = mWeakRef.get();
            if (semiArcSlopeView == null) {
                Logger.i(TAG, "onForwardInteractFinish, semiArcSlopeView is null");
                return;
            }
            // One-shot per resume cycle: stops the phone and, unless the reverse angle is 0, shows
            // the reverse title.
            if (!semiArcSlopeView.mIsAnyInteractForwardFinish) {
                semiArcSlopeView.stopPhoneAnimator();
                if (semiArcSlopeView.mSlopeReverseAngle != 0) {
                    semiArcSlopeView.updateTitleLayer(semiArcSlopeView.mReverseTitle);
                }
                semiArcSlopeView.mIsAnyInteractForwardFinish = true;
            }
        }

        @Override
        public void onInteractFinish(int axis, boolean isSuccess,
                boolean isClockwise, float angle, float reverseAngle, float maxAngle) {
            SemiArcSlopeView semiArcSlopeView = mWeakRef.get();
            if (semiArcSlopeView == null) {
                Logger.i(TAG, "onInteractFinish, semiArcSlopeView is null");
                return;
            }
            final ISemiArcInteractListener listener = semiArcSlopeView.mInteractListener;
            // Only the first finish with a listener set is reported and turns into a success.
            if (semiArcSlopeView.mIsInteractSuccess || listener == null) {
                Logger.i(TAG, "onInteractFinish, interactListener is null or has "
                        + "interact successfully, mInteractListener = "
                        + semiArcSlopeView.mInteractListener
                        + ", mIsInteractSuccess = " + semiArcSlopeView.mIsInteractSuccess);
                return;
            }
            Logger.i(TAG, "onInteractFinish, axis = " + axis
                    + ", isSuccess = " + isSuccess + ", isClockwise = " + isClockwise
                    + ", angle = " + angle + ", reverseAngle = " + reverseAngle
                    + ", maxAngle = " + maxAngle);
            listener.onInteractFinish(9, null, axis,
                    isSuccess, isClockwise, angle, reverseAngle, maxAngle);
            listener.onInteractResult(9, null, axis,
                    isSuccess, angle, reverseAngle, maxAngle);
            // Animation first, then the flag, matching the strong listener.
            semiArcSlopeView.startInteractSuccessAnimation();
            semiArcSlopeView.mIsInteractSuccess = true;
        }

        @Override
        public void onSensorError() {
            SemiArcSlopeView semiArcSlopeView = mWeakRef.get();
            if (semiArcSlopeView == null) {
                Logger.i(TAG, "onSensorError, semiArcSlopeView is null");
                return;
            }
            // Sensor errors are forwarded regardless of interaction state.
            final ISemiArcInteractListener listener = semiArcSlopeView.mInteractListener;
            if (listener == null) {
                Logger.i(TAG, "onInteractProgress, interactListener is null");
                return;
            }
            listener.onSensorError();
        }
    }

    /**
     * Without a listener nothing animates and nothing is reported. Otherwise, over 200 ms the
     * expand ring grows to full stroke at alpha 0.1, the indicator ring becomes opaque and the
     * circle returns to rest. The expand ring's completion calls onInteractSuccessAnimationFinish
     * and sets the flag resume() checks, while onInteractSuccessAnimationStart is sent at once.
     */
    private void startInteractSuccessAnimation() {
        final ISemiArcInteractListener listener = mInteractListener;
        if (listener == null) {
            Logger.e(TAG, "startInteractSuccessAnimation, onAnimationFinish, listener is null");
            return;
        }
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationFinish() {
                Logger.i(TAG, "startInteractSuccessAnimation, call onInteractSuccessAnimationFinish");
                listener.onInteractSuccessAnimationFinish();
                mIsInteractSuccessAnimationFinish = true;
            }
        };
        // 动画 200ms
        updateRingAndIndicatorAnimator(0.1f, mExpandRingStrokePx, 1F,
                INTERACT_SUCCESS_ANIMATION_DURATION, animatorListener);
        startCircleInteractSuccessAnimation();
        Logger.i(TAG, "startInteractSuccessAnimation, call onInteractSuccessAnimationStart");
        listener.onInteractSuccessAnimationStart();
    }

    /**
     * Starts from where the circle is now: alpha and positions come from index 0, 1 and 2 of its
     * current GroupAnimator, as updateCircleAnimatorWithProgress builds it. The circle is left
     * unchanged unless that animator exists in that form. It then eases to the rest centre at
     * alpha 0.4 in 200 ms.
     */
    private void startCircleInteractSuccessAnimation() {
        final CircleShapeLayer circleLayer = mCircleLayer;
        if (circleLayer == null) {
            Logger.e(TAG, "startCircleInteractSuccessAnimation, circleLayer is null");
            return;
        }
        Animator animator = circleLayer.getAnimator();
        if (!(animator instanceof GroupAnimator)) {
            Logger.e(TAG, "startCircleInteractSuccessAnimation, circleLayer's animator "
                    + "is not a GroupAnimator");
            return;
        }

        GroupAnimator groupAnimator = (GroupAnimator) animator;
        int alphaFromPosition = 0;
        int moveXFromPosition = 1;
        int moveYFromPosition = 2;

        @SuppressWarnings("rawtypes") final List<Animator> animators
                = groupAnimator.getAnimators();
        if (animators == null) {
            Logger.e(TAG, "startCircleInteractSuccessAnimation, animators is null");
            return;
        }
        if (animators.size() < 3) {
            Logger.e(TAG, "startCircleInteractSuccessAnimation, animators' size is less than 3");
            return;
        }

        Animator childAnimator = animators.get(alphaFromPosition);
        float alphaFrom;
        float alphaTo = 0.40F;
        if (childAnimator instanceof AlphaAnimator) {
            AlphaAnimator alphaAnimator = (AlphaAnimator) childAnimator;
            alphaFrom = alphaAnimator.getFromAlpha();
        } else {
            Logger.e(TAG, "startCircleInteractSuccessAnimation, animator1 is "
                    + "not a AlphaAnimator");
            return;
        }

        childAnimator = animators.get(moveXFromPosition);
        float moveXFrom;
        float moveXTo = mCircleCenterX;
        if (childAnimator instanceof CircleMoveAnimator) {
            CircleMoveAnimator circleMoveAnimator = (CircleMoveAnimator) childAnimator;
            moveXFrom = circleMoveAnimator.getFrom();
        } else {
            Logger.e(TAG, "startCircleInteractSuccessAnimation, animator2 is "
                    + "not a CircleMoveAnimator");
            return;
        }

        childAnimator = animators.get(moveYFromPosition);
        float moveYFrom;
        float moveYTo = mCircleCenterY;
        if (childAnimator instanceof CircleMoveAnimator) {
            CircleMoveAnimator circleMoveAnimator = (CircleMoveAnimator) childAnimator;
            moveYFrom = circleMoveAnimator.getFrom();
        } else {
            Logger.e(TAG, "startCircleInteractSuccessAnimation, animator3 is "
                    + "not a CircleMoveAnimator");
            return;
        }

        GroupAnimator newGroupAnimator = createCircleGroupAnimator(circleLayer, alphaFrom, alphaTo,
                moveXFrom, moveXTo, moveYFrom, moveYTo, INTERACT_SUCCESS_ANIMATION_DURATION);
        circleLayer.setAnimator(newGroupAnimator);
    }

    /**
     * Sets up tap handling on the UI thread through Utils.runOnUiThread; it does nothing when
     * click mode is off. The click area is bottom-aligned and as tall as the inner circle's radius
     * plus its bottom margin.
     */
    private void initClickArea() {
        final View clickArea = mClickArea;
        if (clickArea == null) {
            Logger.i(TAG, "initClickArea, mClickArea is null");
            return;
        }
        if (!mEnableClickInteract) {
            Logger.i(TAG, "initClickArea, click interact is not enable");
            return;
        }
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) (mInnerCircleRadiusPx + mInnerCircleCenterBottomMarginPx));
                layoutParams.gravity = Gravity.BOTTOM;
                clickArea.setLayoutParams(layoutParams);
                clickArea.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // After any success, taps fall through unhandled.
                        if (mIsInteractSuccess) {
                            Logger.i(TAG, "onTouch, mIsInteractSuccess is true");
                            return false;
                        }
                        final ISemiArcInteractListener listener = mInteractListener;
                        if (listener == null) {
                            Logger.i(TAG, "onTouch, enableClick mInteractListener is null");
                            return false;
                        }
                        float eventX = event.getX();
                        float eventY = event.getY();
                        // Returning the hit result on ACTION_DOWN matters: a touch listener that
                        // returns false on down does not receive the rest of that gesture, so only
                        // presses inside the circle ever reach ACTION_UP.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            mTouchDownX = eventX;
                            mTouchDownY = eventY;
                            float centerX = view.getWidth() / 2f;
                            // The centre is in click-area coordinates. Because the area is
                            // bottom-aligned and full-width, it matches mCircleCenterX and
                            // mCircleCenterY. Unscaled: area height 204 and centreY 198, so the
                            // circle's top touches the area's top edge.
                            float centerY = view.getHeight() - mInnerCircleCenterBottomMarginPx;
                            boolean result = false;
                            float distanceFromCenter = (float) Math.sqrt(Math.pow(eventX - centerX, 2)
                                    + Math.pow(eventY - centerY, 2));

                            result = distanceFromCenter <= mInnerCircleRadiusPx;
                            Logger.i(TAG, "onTouch, action = " + event.getAction()
                                    + "click interact result = " + result
                                    + ", viewX = " + view.getX()
                                    + ", viewY = " + view.getY()
                                    + ", eventX = " + eventX
                                    + ", eventY = " + eventY
                                    + ", centerX = " + centerX
                                    + ", centerY = " + centerY
                                    + ", distanceFromCenter = " + distanceFromCenter
                                    + ", mInnerCircleRadiusPx = " + mInnerCircleRadiusPx);
                            return result;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            // A tap counts only if Utils.isClickEvent accepts the movement between
                            // down and up. It reports start at the down point, then finish and
                            // result at the up point, all with mode 1, the number
                            // setInteractiveMode checks for click.
                            if (Utils.isClickEvent(mConfiguration,
                                    mTouchDownX, mTouchDownY, eventX, eventY)) {
                                Logger.i(TAG, "onTouch, click interact success");
                                listener.onInteractStart(1,
                                        new Point((int) mTouchDownX, (int) mTouchDownY),
                                        0, false);
                                listener.onInteractFinish(1, new Point((int) eventX,
                                        (int) eventY), 0, true, false, 0, 0, 0);
                                listener.onInteractResult(1, new Point((int) eventX,
                                        (int) eventY), 0, true, 0, 0, 0);
                                startInteractSuccessAnimation();
                                mIsInteractSuccess = true;
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Also sets mHasPause, which blocks the automatic restart in onSizeChanged until resume() or
     * start() clears it.
     */
    @Override
    public void pause() {
        Logger.i(TAG, "pause");
        AnimatorView animatorView = mAnimatorView;
        if (animatorView != null) {
            animatorView.pauseAnimation();
        } else {
            Logger.i(TAG, "pause, animatorView is null");
        }

        RotationSensor sensor = mSensor;
        if (sensor != null && mEnableTiltInteract) {
            sensor.pause();
        } else {
            Logger.i(TAG, "pause, sensor is null or not enable "
                    + "tilt interact, sensor = " + sensor
                    + ", mEnableTiltInteract = " + mEnableTiltInteract);
        }

        mHasPause = true;
    }

    /**
     * Runs the runnable on the animator view's next animation frame.
     */
    public void postOnAnimatorView(Runnable runnable) {
        if (runnable == null) {
            Logger.i(TAG, "postOnAnimatorView, runnable is null");
            return;
        }

        AnimatorView animatorView = mAnimatorView;
        if (animatorView == null) {
            Logger.i(TAG, "postOnAnimatorView, animatorView is null");
            return;
        }
        animatorView.postOnAnimation(runnable);
    }

    @Override
    public void resume() {
        Logger.i(TAG, "resume");
        // A start() that returned early for lack of size is retried here instead of resuming.
        if (mIsUserStarted && !mHasStart) {
            Logger.i(TAG, "resume, has started but not start completely, preform start");
            start();
            return;
        }

        AnimatorView animatorView = mAnimatorView;
        // Always puts the circle back at rest with alpha 0.4, replacing its animator; the hint
        // loop is not rebuilt.
        updateCircleAnimatorWithProgress(0, 0);
        // Rings and title are reset unless a success animation is still running, so resuming
        // mid-animation does not cut it short.
        if (!mIsInteractSuccess || mIsInteractSuccessAnimationFinish) {
            updateRingAndIndicatorAnimator(0F, 0, 0.25F);
            updateTitleLayer(mTitle);
        } else {
            Logger.i(TAG, "resume, interact successfully but "
                    + "interact successfully animation not finish");
        }
        if (animatorView != null) {
            animatorView.resumeAnimation();
        } else {
            Logger.i(TAG, "resume, animatorView is null");
        }

        // Rotation is reset before the sensor resumes, and the handler is reset too, so the next
        // tilt is measured from the current pose.
        RotationSensor sensor = mSensor;
        if (sensor != null && mEnableTiltInteract) {
            sensor.resetRotation();
            sensor.resume();
        } else {
            Logger.i(TAG, "resume, sensor is null or not enable "
                    + "tilt interact, sensor = " + sensor
                    + ", mEnableTiltInteract = " + mEnableTiltInteract);
        }

        SemiArcRotationHandler semiArcRotationHandler = mSemiArcRotationHandler;
        if (semiArcRotationHandler != null) {
            semiArcRotationHandler.reset();
        }

        // Lets the forward-finish reaction (phone stop, reverse title) happen again in the new
        // cycle.
        mIsAnyInteractForwardFinish = false;
        mHasPause = false;
    }

    /**
     * 开始动画
     */
    @Override
    public void start() {
        Logger.i(TAG, "start");
        // Set before the size check, so onSizeChanged or resume() can rerun start() once the view
        // has a size.
        mIsUserStarted = true;

        if (getWidth() <= 0 || getHeight() <= 0) {
            Logger.i(TAG, "start, width or height is 0, just return");
            return;
        }

        AnimatorView animatorView = mAnimatorView;
        if (animatorView == null) {
            Logger.e(TAG, "start, animatorView is null, just return");
            return;
        }

        // Worked example with unscaled defaults: (211 - 198) + (11 - 6) = 18.
        mCircleMoveDistancePx = mOuterRingRadiusPx - mInnerCircleRadiusPx
                + (mOuterRingCenterBottomMarginPx - mInnerCircleCenterBottomMarginPx);

        animatorView.clearLayers();

        mBgShaderLayer = createBgShaderLayer();
        mPhoneLayer = createPhoneLayer();
        mTitleTextLayer = createTitleLayer();
        mSubtitleTextLayer = createSubtitleLayer();
        mCircleLayer = createInnerCircleLayer();
        mIndicatorRingLayer = createRingLayer(mIndicatorRingStrokePx);
        mExpandRingLayer = createRingLayer(0);

        animatorView.addLayer(mBgShaderLayer);
        animatorView.addLayer(mTitleTextLayer);
        animatorView.addLayer(mSubtitleTextLayer);
        animatorView.addLayer(mPhoneLayer);
        animatorView.addLayer(mCircleLayer);
        animatorView.addLayer(mIndicatorRingLayer);
        animatorView.addLayer(mExpandRingLayer);

        // Both steps need the layers just created, since their builders return early on null
        // layers.
        initClickArea();
        createAutoPlayAnimator();
        animatorView.startAnimation();

        mHasStart = true;
        mHasPause = false;

        RotationSensor sensor = mSensor;
        if (sensor != null && mEnableTiltInteract) {
            sensor.start();
        } else {
            Logger.i(TAG, "start, sensor is null or not enable"
                    + " tilt interact, sensor = " + sensor
                    + ", mEnableTiltInteract = " + mEnableTiltInteract);
        }
    }

    /**
     * Clearing mIsUserStarted keeps onSizeChanged from restarting the view. Any rotation that
     * began without success is then reported as failed.
     */
    @Override
    public void stop() {
        Logger.i(TAG, "stop");
        mIsUserStarted = false;
        mHasStart = false;

        AnimatorView animatorView = mAnimatorView;
        if (animatorView != null) {
            animatorView.stopAnimation();
        } else {
            Logger.i(TAG, "stop, animatorView is null");
        }

        RotationSensor sensor = mSensor;
        if (sensor != null && mEnableTiltInteract) {
            sensor.stop();
        } else {
            Logger.i(TAG, "stop, sensor is null or not enable"
                    + " tilt interact, sensor = " + sensor
                    + ", mEnableTiltInteract = " + mEnableTiltInteract);
        }
        notifyListenerFailIfNeed();
    }

    /**
     * Runs only with tilt enabled, a listener and no success. If any rotation started,
     * onInteractResult fires once with failure. Each started direction then gets its own failed
     * onInteractFinish: 1 for the x rotation, 2 for y, with isClockwise true for the positive y
     * direction. For example, x plus negative y gives one result and two finishes.
     */
    private void notifyListenerFailIfNeed() {
        final ISemiArcInteractListener listener = mInteractListener;
        final SemiArcRotationHandler handler = mSemiArcRotationHandler;
        if (!mEnableTiltInteract || mIsInteractSuccess || listener == null || handler == null) {
            return;
        }
        if (handler.isAnyRotationStart()) {
            listener.onInteractResult(9, null, 0, false, 0, 0, 0);
        }
        if (handler.isXRotationStart()) {
            listener.onInteractFinish(9, null, 1, false, false,
                    handler.getXRotationSufficeAngle(), handler.getXRotationReverseMaxAngle(),
                    handler.getMaxAngleX());
        }
        if (handler.isPositiveYRotationStart()) {
            listener.onInteractFinish(9, null, 2, false, true,
                    handler.getPositiveYRotationSufficeAngle(),
                    handler.getPositiveYRotationReverseMaxAngle(),
                    handler.getMaxPositiveAngleY());
        }
        if (handler.isNegativeYRotationStart()) {
            listener.onInteractFinish(9, null, 2, false, false,
                    handler.getNegativeYRotationSufficeAngle(),
                    handler.getNegativeYRotationReverseMaxAngle(),
                    handler.getMaxNegativeAngleY());
        }
    }

    /**
     * Forwarded straight to the handler; the view keeps no copy.
     */
    public void setSlopeAngle(float slopeAngle) {
        SemiArcRotationHandler semiArcRotationHandler = mSemiArcRotationHandler;
        if (semiArcRotationHandler != null) {
            semiArcRotationHandler.setSlopeAngle(slopeAngle);
        } else {
            Logger.e(TAG, "setSlopeAngle, semiArcRotationHandler is null");
        }
    }

    /**
     * 设置自定义title
     */
    public void setTitle(String title) {
        // Read by createTitleLayer at the next start() and restored by resume(); the current title
        // layer is not updated.
        mTitle = title;
    }

    /**
     * 设置副标题
     */
    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    /**
     * Shown after the first forward finish unless the reverse angle is 0.
     */
    public void setReverseTitle(String backTitle) {
        mReverseTitle = backTitle;
    }

    /**
     * 设置外环底部margin
     */
    public void setOuterRingCenterBottomMargin(int margin) {
        // Every geometry setter scales its value through getRelativeSize and takes effect at the
        // next start(). Margins accept negative values, while the two radius setters reject them.
        mOuterRingCenterBottomMarginPx = getRelativeSize(margin);
    }

    /**
     * 设置外环半径
     */
    public void setOuterRingRadius(int radius) {
        if (radius < 0) {
            Logger.e(TAG, "setOuterRingRadius, outerRingRadius "
                    + "shouldn't be less than 0");
            return;
        }
        mOuterRingRadiusPx = getRelativeSize(radius);
    }

    /**
     * 设置内圆中心底部margin
     */
    public void setInnerCircleCenterBottomMargin(int margin) {
        mInnerCircleCenterBottomMarginPx = getRelativeSize(margin);
    }

    /**
     * 设置点击区域半径
     */
    public void setInnerCircleRadius(int radius) {
        if (radius < 0) {
            Logger.e(TAG, "setInnerCircleRadius, innerCircleRadius "
                    + "shouldn't be less than 0");
            return;
        }
        // The inner radius also sets the tap hit radius, the click-area height and, with the outer
        // radius, the circle's travel and clamp distance.
        mInnerCircleRadiusPx = getRelativeSize(radius);
    }

    /**
     * 设置滑动反向角度
     */
    public void setSlopeReverseAngle(float slopeReverseAngle) {
        if (slopeReverseAngle < 0) {
            Logger.e(TAG, "setSlopeReverseAngle, slopeReverseAngle is invalid, "
                    + "slopeReverseAngle = " + slopeReverseAngle);
            return;
        }
        // 0 is accepted and turns off the switch to the reverse title in onForwardInteractFinish;
        // the value is also passed to the handler.
        mSlopeReverseAngle = slopeReverseAngle;
        SemiArcRotationHandler semiArcRotationHandler = mSemiArcRotationHandler;
        if (semiArcRotationHandler != null) {
            semiArcRotationHandler.setSlopeReverseAngle(slopeReverseAngle);
        } else {
            Logger.e(TAG, "setSlopeReverseAngle, semiArcRotationHandler is null");
        }
    }

    public void updateEnableOrientationCheck(boolean newEnable) {
        if (mSensor != null) {
            mSensor.updateEnableOrientationCheck(newEnable);
        }
    }

    /**
     * 交互监听，获取交互事件。
     */
    public void setInteractListener(ISemiArcInteractListener interactListener) {
        // Read afresh at each callback. Until one is set, tilt finishes are dropped without
        // recording success, and taps are not handled.
        mInteractListener = interactListener;
    }

    public void setViewsShowOnTop(AnimatorView.ViewShowOnTop[] viewShowOnTops) {
        AnimatorView animatorView = mAnimatorView;
        if (animatorView == null) {
            return;
        }

        if (viewShowOnTops == null || viewShowOnTops.length == 0) {
            return;
        }

        // Each non-null entry gets this view as its draw view, then the whole array, nulls
        // included, goes to the animator view.
        for (final AnimatorView.ViewShowOnTop viewShowOnTop : viewShowOnTops) {
            if (viewShowOnTop != null) {
                viewShowOnTop.setDrawView(this);
            }
        }
        animatorView.setViewsShowOnTop(viewShowOnTops);
    }

    /**
     * 设置点击、滑动手机动画支持的交互方式
     */
    public void setInteractiveMode(@Nullable int[] modes) {
        // Sorts the caller's array in place so binarySearch works. A missing 1 disables click and
        // a missing 9 disables tilt; for example {9} turns off only click. Modes are never
        // re-enabled, and the flags are read at start(), so call this first.
        if (modes == null) {
            Logger.e(TAG, "setInteractiveMode, modes is null");
            return;
        }
        Arrays.sort(modes);
        if (Arrays.binarySearch(modes, 1) < 0) {
            mEnableClickInteract = false;
        }
        if (Arrays.binarySearch(modes, 9) < 0) {
            mEnableTiltInteract = false;
        }
    }
}
