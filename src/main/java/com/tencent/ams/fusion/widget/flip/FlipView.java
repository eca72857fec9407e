package com.tencent.ams.fusion.widget.flip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.flipcard.FlipRotationHandler;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.RotationSensor;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * Base of the "flip the phone" widgets: an AnimatorView filling the widget draws the layers the subclass
 * builds in createGroupLayer (title, subtitle, the flip picture); a RotationSensor feeds a
 * FlipRotationHandler, whose callbacks move the picture (postUpdateProgress) and reach the host through
 * IFlipInteractiveListener (interaction type 3 = flip).
 */
public abstract class FlipView extends FrameLayout {

    private static final String TAG = "FlipView";

    public static final int INTERACT_TYPE_FLIP = 3;

    protected static final float TEXT_SIZE_TITLE_PX = Utils.dp2px(20);
    protected static final float TEXT_SIZE_SUBTITLE_PX = Utils.dp2px(14);
    protected static final int COLOR_SUBTITLE = Color.argb(204, 255, 255, 255);
    private static final int COLOR_TEXT_SHADOW = Color.argb(77, 0, 0, 0);

    protected static final float DEFAULT_TARGET_ROTATION_THRESHOLD = 45f;
    protected static final float DEFAULT_REVERSE_ROTATION_THRESHOLD = 0f;
    private static final String DEFAULT_REVERSE_TITLE = "摆正手机进行跳转";

    protected AnimatorView mAnimatorView;
    protected RotationSensor mSensor;
    protected FlipRotationHandler mFlipRotationHandler;

    protected float mTargetRotationThreshold = DEFAULT_TARGET_ROTATION_THRESHOLD;
    protected float mReverseRotationThreshold = DEFAULT_REVERSE_ROTATION_THRESHOLD;

    protected String mTitleText;
    protected String mSubTitleText;
    protected String mReverseTitleText;

    /** start() was called by the host (a size change then lays the layers out again). */
    protected volatile boolean mIsUserStarted;
    protected volatile boolean mIsInteractStart;
    protected volatile boolean mIsInteractFinished;
    protected volatile boolean mIsShowingEntranceAnimation;

    protected volatile IFlipInteractiveListener mInteractiveListener;

    private final FlipRotationHandler.IFlipRotationListener mRotationListener =
            new FlipRotationHandler.IFlipRotationListener() {
                @Override
                public void onError() {
                    Logger.w(TAG, "rotation sensor error");
                }

                @Override
                public void onFlipInteractStart() {
                    mIsInteractStart = true;
                    tryStopEntranceAnimation();
                    onInteractStart();
                    IFlipInteractiveListener listener = mInteractiveListener;
                    if (listener != null) {
                        listener.onInteractStart(INTERACT_TYPE_FLIP);
                    }
                }

                @Override
                public void onFlipInteractProgress(float rotation, float progress) {
                    postUpdateProgress(rotation, progress);
                    IFlipInteractiveListener listener = mInteractiveListener;
                    if (listener != null) {
                        listener.onInteractProgress(rotation);
                    }
                }

                @Override
                public void onFlipBackInteractStart() {
                    onBackInteractStart();
                }

                @Override
                public void onFlipBackInteractProgress(float rotation, float progress) {
                    postUpdateProgress(rotation, progress);
                    IFlipInteractiveListener listener = mInteractiveListener;
                    if (listener != null) {
                        listener.onBackInteractProgress(rotation);
                    }
                }

                @Override
                public void onFlipInteractFinish(boolean success, boolean isBackInteract) {
                    mIsInteractFinished = true;
                    if (mSensor != null) {
                        mSensor.stop();
                    }
                    IFlipInteractiveListener listener = mInteractiveListener;
                    if (listener != null) {
                        listener.onInteractResult(INTERACT_TYPE_FLIP, success);
                    }
                }

                @Override
                public void onRotationChanged(float rotation, boolean isRotationChange) {
                }
            };

    public FlipView(Context context) {
        super(context);
        mAnimatorView = new AnimatorView(context);
        addView(mAnimatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initSensor(context, null);
    }

    /** Makes the sensor (or takes the given one) and hooks the flip handler to it. */
    public void initSensor(Context context, RotationSensor rotationSensor) {
        mSensor = rotationSensor != null ? rotationSensor : new RotationSensor(context);
        mFlipRotationHandler = new FlipRotationHandler();
        mFlipRotationHandler.setRotationListener(mRotationListener);
        mSensor.setOnRotationChangeListener(mFlipRotationHandler);
    }

    /** The layers drawn by the widget, built on each start(). */
    public abstract GroupLayer createGroupLayer();

    /** Moves the flip picture to the phone's turn (progress -1..1, its sign is the side). */
    public abstract void postUpdateProgress(float rotation, float progress);

    /** The flip began (the phone turned past the start angle). */
    public void onInteractStart() {
    }

    /** The phone reached the target angle and must now be turned back. */
    public void onBackInteractStart() {
    }

    public void setInteractiveListener(IFlipInteractiveListener listener) {
        mInteractiveListener = listener;
    }

    public void setTitleText(String titleText) {
        mTitleText = titleText;
    }

    public void setSubTitleText(String subTitleText) {
        mSubTitleText = subTitleText;
    }

    public void setReverseTitleText(String reverseTitleText) {
        mReverseTitleText = reverseTitleText;
    }

    public String getReverseTitleText() {
        return TextUtils.isEmpty(mReverseTitleText) ? DEFAULT_REVERSE_TITLE : mReverseTitleText;
    }

    /** Degrees to flip; a negative value keeps the default 45. Takes effect at the next start(). */
    public void setTargetRotationThreshold(float threshold) {
        mTargetRotationThreshold = threshold < 0 ? DEFAULT_TARGET_ROTATION_THRESHOLD : threshold;
    }

    /** Degrees to turn back after the flip; a negative value keeps the default 0. */
    public void setReverseRotationThreshold(float threshold) {
        mReverseRotationThreshold = threshold < 0 ? DEFAULT_REVERSE_ROTATION_THRESHOLD : threshold;
    }

    protected TextLayer createTextLayer(String text, int color, float textSize, float x, float y, boolean bold) {
        TextLayer layer = new TextLayer(text, color, textSize);
        layer.setTextAlign(Paint.Align.CENTER);
        layer.setTextBold(bold);
        layer.setShadowLayer(Utils.dp2px(2), 0, Utils.dp2px(1), COLOR_TEXT_SHADOW);
        layer.setX(x);
        layer.setY(y);
        return layer;
    }

    /** Title centred in the lower part of the widget. */
    public TextLayer createTitleTextLayer() {
        return createTextLayer(mTitleText, Color.WHITE, TEXT_SIZE_TITLE_PX,
                getWidth() / 2f, getHeight() - Utils.dp2px(96), true);
    }

    public TextLayer createSubTitleTextLayer() {
        return createTextLayer(mSubTitleText, COLOR_SUBTITLE, TEXT_SIZE_SUBTITLE_PX,
                getWidth() / 2f, getHeight() - Utils.dp2px(70), false);
    }

    /** Ends the guide (entrance) animation once; the picture then follows the phone. */
    public void tryStopEntranceAnimation() {
        if (!mIsShowingEntranceAnimation) {
            return;
        }
        mIsShowingEntranceAnimation = false;
        Logger.i(TAG, "entrance animation stopped");
    }

    /** Clears the layers and the interaction so far. */
    protected void reset() {
        mIsInteractStart = false;
        mIsInteractFinished = false;
        mIsShowingEntranceAnimation = true;
        if (mFlipRotationHandler != null) {
            mFlipRotationHandler.reset();
        }
        if (mAnimatorView != null) {
            mAnimatorView.stopAnimation();
            mAnimatorView.clearLayers();
        }
    }

    public void start() {
        mIsUserStarted = true;
        reset();
        GroupLayer groupLayer = createGroupLayer();
        if (mAnimatorView != null) {
            mAnimatorView.addLayer(groupLayer);
            mAnimatorView.startAnimation();
        }
        if (mFlipRotationHandler != null) {
            mFlipRotationHandler.setTargetRotationThreshold(mTargetRotationThreshold);
            mFlipRotationHandler.setReverseRotationThreshold(mReverseRotationThreshold);
        }
        if (mSensor != null) {
            mSensor.start();
        }
    }

    public void stop() {
        mIsUserStarted = false;
        if (mSensor != null) {
            mSensor.stop();
        }
        if (mAnimatorView != null) {
            mAnimatorView.stopAnimation();
        }
    }

    public void pause() {
        if (mSensor != null) {
            mSensor.pause();
        }
        if (mAnimatorView != null) {
            mAnimatorView.pauseAnimation();
        }
    }

    public void resume() {
        if (mSensor != null) {
            mSensor.resume();
        }
        if (mAnimatorView != null) {
            mAnimatorView.resumeAnimation();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSensor != null && mFlipRotationHandler != null) {
            mSensor.setOnRotationChangeListener(mFlipRotationHandler);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSensor != null) {
            mSensor.setOnRotationChangeListener(null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layers are placed from the widget's size: a start() made before layout is made again.
        if (mIsUserStarted && !mIsInteractStart && !mIsInteractFinished) {
            start();
        }
    }
}
