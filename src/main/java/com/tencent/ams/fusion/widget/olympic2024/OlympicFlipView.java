/*
 * Shows a flip-the-phone interaction on top of the twist view: a phone icon between two arrows, a
 * title and a subtitle, plus an optional tap area at the bottom. start() rebuilds every layer into
 * one GroupLayer, pushes the angle thresholds into FlipRotationHandler, lays out the tap area and
 * plays an entrance animation in which the arrow backgrounds pulse and the phone swings. Once
 * attached, the RotationSensor feeds the handler, and the handler's callbacks in
 * mFlipRotationListener fill the arrows, turn the phone, swap the title and report to
 * IFlipInteractiveListener. A tap reports type 1 and a finished flip reports type 3. Both set
 * mIsInteractFinished and stop the sensor, and setClickHotArea must run before start() for the tap
 * area to take effect.
 */
package com.tencent.ams.fusion.widget.olympic2024;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.RotationYAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.SequentialAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.flip.ArrowShapeLayer;
import com.tencent.ams.fusion.widget.flip.FlipPhoneLayer;
import com.tencent.ams.fusion.widget.flip.IFlipInteractiveListener;
import com.tencent.ams.fusion.widget.flipcard.FlipRotationHandler;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.RotationSensor;
import com.tencent.ams.fusion.widget.utils.Utils;

public class OlympicFlipView extends OlympicTwistView {

    private static final String TAG = "OlympicFlipView";

    // 箭头
    protected final int WIDTH_ARROW_PX = (int) Utils.dp2px(23);
    protected final int HEIGHT_ARROW_PX = (int) Utils.dp2px(12);
    private final float RADIUS_ARROW_LINE = Utils.dp2px(1);
    private final float RADIUS_ARROW_TRIANGLE = Utils.dp2px(3);
    /**
     * These two ratios and the two radii above go straight into ArrowShapeLayer.init for all four
     * arrows, so the left and right arrows share one shape.
     */
    private static final float ARROW_LINE_HEIGHT_RATIO = 0.333333334f;
    private static final float ARROW_LINE_WIDTH_RATIO = 0.75f;
    // 入场动画结束后箭头背景的透明度
    private static final int ALPHA_IDLE_ARROW_BG = 102;

    // 默认翻转角度阈值
    protected static final float DEFAULT_REVERSE_ROTATION_THRESHOLD = 0.0f;
    /**
     * setTargetAngle and setReverseAngle fall back to these defaults when given a negative angle.
     */
    protected static final float DEFAULT_TARGET_ROTATION_THRESHOLD = 45.0f;

    // 入场动画各阶段时长
    protected static final long DURATION_ENTRANCE_STEP1_MS = 542L;
    /**
     * Each of the three entrance sequences (two arrow backgrounds and the phone) uses step 1, 2
     * and 3 in that order. Each therefore runs 542 + 583 + 500 = 1625 ms, and all three stay in
     * step.
     */
    protected static final long DURATION_ENTRANCE_STEP2_MS = 583L;
    protected static final long DURATION_ENTRANCE_STEP3_MS = 500L;

    // 手机图标
    private static final String PHONE_ICON = "iVBORw0KGgoAAAANSUhEUgAAAHgAAAB4CAMAAAAOusbgAAAAQlBMVEUAAAD///////////////////////////////////////////////////////////////////////////////////8IX9KGAAAAFXRSTlMATN/ovnnvsGAgz1efpZBwQPSmhBBe0IG4AAABDUlEQVRo3u3ay5KDIBBAUYkoCj6T9P//6ix0rIwroDNUxdy7x1NUYa+6IiKiS7RMvpX4/LC8he2tJGd7vdu1klHbaV0jmSnlvs2F214FD5KdVV1Y9tY6ukN+KuBZtu7BxHeXrVkB2901SbntlFPAfn+haXDYTt0U8G37hEkMGBgYGBgYGBgYGBgYGBgYGBgYGBgYGBgYGBgYGBj4f+HG2SP3KAc7+ZMrBT/kVFMIdmfYFYKHMzwWgrsz3BWCzVS/sutU7ncKzUvhGwbI5eGQoh6v3itgdwyIlEb9Ctt8TIj4wviGRbKn/FZHt8peXymykt3wmeuRVZcLm09dgVUs/epbBp9yWT8tFRERXaEfmTKj+YxykmsAAAAASUVORK5CYII=";

    // 手机图标宽度
    private static final int PHONE_ICON_WIDTH = (int) Utils.dp2px(60);

    // 手机图层旋转时的相机Z坐标
    protected static final int LOCATION_Z_CAMERA_PX = -10;

    /**
     * The background pair is shown at full progress while the front pair fills with flip progress.
     * Each front arrow is built at the same spot as its background and listed after it in the
     * group.
     */
    protected ArrowShapeLayer mLeftArrowBgLayer;
    protected ArrowShapeLayer mRightArrowBgLayer;
    protected ArrowShapeLayer mLeftArrowFrontLayer;
    protected ArrowShapeLayer mRightArrowFrontLayer;

    /**
     * When this is null or empty, getReverseTitleText returns the built-in default text.
     */
    private String mReverseTitleText;

    /**
     * The hot-area values are pixels produced by setClickHotArea and read only by initClickArea. A
     * height of 0 or less leaves the area without a click listener.
     */
    private View mClickArea;
    private int mHotAreaLeftMargin;
    private int mHotAreaRightMargin;
    private int mHotAreaBottomMargin;
    private int mHotAreaHeight;

    // 翻转角度处理
    private FlipRotationHandler mFlipRotationHandler;

    /**
     * These are handed to mFlipRotationHandler only inside start(), so a later setter call has no
     * effect until start() runs again.
     */
    private float mTargetRotationThreshold = DEFAULT_TARGET_ROTATION_THRESHOLD;
    private float mReverseRotationThreshold = DEFAULT_REVERSE_ROTATION_THRESHOLD;

    private IFlipInteractiveListener mListener;

    // 是否在展示入场动画
    private boolean mIsShowingEntranceAnimation = false;
    // 是否已完成交互
    private boolean mIsInteractFinished = false;
    // 用户是否主动执行了start方法
    private boolean mIsUserStarted = false;

    public OlympicFlipView(Context context, int styleId) {
        super(context, styleId);
    }

    /**
     * All arrows share the fixed size, ratios and radii. The KeepAnimator holds the layer still
     * until an entrance or fade animator replaces it.
     */
    private ArrowShapeLayer createArrowLayer(int x, int y, int width, int rotationAngle) {
        ArrowShapeLayer layer = new ArrowShapeLayer();
        layer.init(x, y, WIDTH_ARROW_PX, HEIGHT_ARROW_PX, rotationAngle, width,
                ARROW_LINE_HEIGHT_RATIO, ARROW_LINE_WIDTH_RATIO,
                RADIUS_ARROW_LINE, RADIUS_ARROW_TRIANGLE);
        layer.setAnimator(new KeepAnimator(layer));
        return layer;
    }

    public ArrowShapeLayer createLeftArrow() {
        // The left arrow sits 9dp left of the icon's left edge, and y is the icon's vertical
        // centre: with the 60dp icon that is icon top + 30dp.
        int x = (int) (getPhoneIconX() - Utils.dp2px(9));
        int y = getPhoneIconY() + PHONE_ICON_WIDTH / 2;
        return createArrowLayer(x, y, -1, 2);
    }

    public ArrowShapeLayer createRightArrow() {
        // 69dp is the 60dp icon width plus 9dp, so the right arrow mirrors the left one's 9dp gap
        // on the other side of the icon.
        int x = (int) (getPhoneIconX() + Utils.dp2px(69));
        int y = getPhoneIconY() + PHONE_ICON_WIDTH / 2;
        return createArrowLayer(x, y, -1, 1);
    }

    @Override
    public AnimatorLayer createPhoneLayer(String base64, int width, int height) {
        // The layer is stored in the shared mPhoneLayer field, and start() relies on that field
        // rather than on the returned value. The location passed is the icon centre, e.g. icon at
        // (150, 300) with 60px size gives (180, 330).
        mPhoneLayer = new FlipPhoneLayer();
        int locationX = getPhoneIconX() + width / 2;
        int locationY = getPhoneIconY() + height / 2;
        ((FlipPhoneLayer) mPhoneLayer).init(getContext(), locationX, locationY,
                width, height, LOCATION_Z_CAMERA_PX);
        mPhoneLayer.setAnimator(new KeepAnimator(mPhoneLayer));
        return mPhoneLayer;
    }

    // 手机图标左侧的X坐标
    @Override
    public int getPhoneIconX() {
        // Example at density 3: a text X of 411px puts the icon's left edge at 411 - 261 = 150px.
        return (int) (getTextX() - Utils.dp2px(87));
    }

    // 手机图标顶部的Y坐标，位于主标题上方
    @Override
    public int getPhoneIconY() {
        // The icon top sits one title text size plus 5dp above the title's Y, so the icon stays
        // above the title line.
        return (int) (getTileTextY() - mTitleTextSize - Utils.dp2px(5));
    }

    public String getReverseTitleText() {
        String result = "摆正手机进行跳转";
        if (!TextUtils.isEmpty(mReverseTitleText)) {
            result = mReverseTitleText;
        }
        return result;
    }

    @Override
    public int getTextX() {
        // The expression equals the start of a centred block of width mLargerTextWidth + 114dp,
        // shifted right by 114dp, which leaves room for the icon on the left. Example: width
        // 1080px, text width 600px, density 3 gives (1080 - 600 + 342) / 2 = 411px.
        return (int) ((getWidth() - mLargerTextWidth + Utils.dp2px(114)) / 2f);
    }

    @Override
    public void hideBottomIconAndTextLayer() {
        // After the parent hides its own layers, the four arrow layers receive fade animators from
        // getAlphaAnimator. That work is scheduled on the UI thread with a 500 ms argument, and
        // each layer is null-checked because start() may not have run.
        super.hideBottomIconAndTextLayer();
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLeftArrowFrontLayer != null) {
                    mLeftArrowFrontLayer.setAnimator(getAlphaAnimator(mLeftArrowFrontLayer));
                }
                if (mLeftArrowBgLayer != null) {
                    mLeftArrowBgLayer.setAnimator(getAlphaAnimator(mLeftArrowBgLayer));
                }

                if (mRightArrowFrontLayer != null) {
                    mRightArrowFrontLayer.setAnimator(getAlphaAnimator(mRightArrowFrontLayer));
                }
                if (mRightArrowBgLayer != null) {
                    mRightArrowBgLayer.setAnimator(getAlphaAnimator(mRightArrowBgLayer));
                }
            }
        }, 500L);
    }

    @Override
    public void initViews(Context context, int styleId) {
        // Only the sensor, the rotation handler and the empty click-area child are created here;
        // the click area's size and listener are set later in initClickArea.
        mSensor = new RotationSensor(context);
        mFlipRotationHandler = new FlipRotationHandler();

        mClickArea = new View(getContext());
        addView(mClickArea);
    }

    @Override
    public void onAttachedToWindow() {
        // Attaching builds the chain sensor → mFlipRotationHandler → mFlipRotationListener.
        // Detaching unhooks only the sensor, which is enough to stop callbacks.
        super.onAttachedToWindow();
        if (mSensor != null) {
            mSensor.setOnRotationChangeListener(mFlipRotationHandler);
        }
        if (mFlipRotationHandler != null) {
            mFlipRotationHandler.setRotationListener(mFlipRotationListener);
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
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        // 用户主动执行了start的话，尺寸发生变化后，重新执行一遍
        if (mIsUserStarted && !mIsInteractFinished){
            start();
        }
    }

    /**
     * The sign of progress picks the arrow to fill: 0.6 fills the right front arrow to 0.6 and
     * empties the left, while -0.4 empties the right and fills the left to 0.4. The work runs on
     * the animatable view's next animation frame and is skipped when that view is null.
     */
    public void postUpdateProgress(float rotation, float progress) {
        if (mAnimatableView == null) {
            return;
        }
        mAnimatableView.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (mRightArrowFrontLayer != null && mLeftArrowFrontLayer != null) {
                    if (progress >= 0) {
                        mRightArrowFrontLayer.postProgress(progress);
                        mLeftArrowFrontLayer.postProgress(0);
                    } else {
                        mRightArrowFrontLayer.postProgress(0);
                        mLeftArrowFrontLayer.postProgress(-progress);
                    }
                }
                if (mPhoneLayer != null) {
                    mPhoneLayer.postRotationY(rotation);
                }
            }
        });
    }

    /**
     * 设置可点击区域
     *
     * @param unit
     * @param leftMargin
     * @param rightMargin
     * @param bottomMargin
     * @param height
     */
    public void setClickHotArea(int unit, float leftMargin, float rightMargin, float bottomMargin,
            float height) {
        if (getContext() == null || getContext().getResources() == null) {
            return;
        }

        Resources resources = getContext().getResources();
        // applyDimension converts each value from the given TypedValue unit to pixels, and the
        // cast truncates. For example, a DIP unit with 10 at density 3 gives 30px.
        mHotAreaLeftMargin = (int) TypedValue.applyDimension(
                unit, leftMargin, resources.getDisplayMetrics());
        mHotAreaRightMargin = (int) TypedValue.applyDimension(
                unit, rightMargin, resources.getDisplayMetrics());
        mHotAreaBottomMargin = (int) TypedValue.applyDimension(
                unit, bottomMargin, resources.getDisplayMetrics());
        mHotAreaHeight = (int) TypedValue.applyDimension(
                unit, height, resources.getDisplayMetrics());
    }

    public void setFlipListener(IFlipInteractiveListener listener) {
        mListener = listener;
    }

    @Override
    public void setReverseAngle(float reverseAngle) {
        // Negative angles mean "use the default", so a reverse threshold of -5 becomes 0.
        mReverseRotationThreshold = (reverseAngle < 0) ? DEFAULT_REVERSE_ROTATION_THRESHOLD : reverseAngle;
    }

    public void setReverseTitleText(String reverseTitleText) {
        this.mReverseTitleText = reverseTitleText;
    }

    @Override
    public void setTargetAngle(float targetAngle) {
        mTargetRotationThreshold = (targetAngle < 0) ? DEFAULT_TARGET_ROTATION_THRESHOLD : targetAngle;
    }

    @Override
    public void start() {
        // The flag is set first so that onSizeChanged can re-run start() later.
        mIsUserStarted = true;

        // Clearing the old layers first keeps repeated start() calls from stacking a second group
        // onto the animatable view.
        reset();
        mBgShaderLayer = createBgShaderLayer();
        mTitleLayer = createTitleTextLayer();
        mSubTitleLayer = createSubTitleTextLayer();
        // The return value is not needed because createPhoneLayer assigns mPhoneLayer itself.
        createPhoneLayer(PHONE_ICON, PHONE_ICON_WIDTH, PHONE_ICON_WIDTH);
        calculateUISize();
        // The arrows are created after calculateUISize, and their positions come from
        // getPhoneIconX/Y, which read getTextX and the title position.
        mLeftArrowBgLayer = createLeftArrow();
        mRightArrowBgLayer = createRightArrow();
        mLeftArrowFrontLayer = createLeftArrow();
        mRightArrowFrontLayer = createRightArrow();

        // The backgrounds are drawn in full and the fronts start empty; postUpdateProgress later
        // fills the fronts.
        mLeftArrowBgLayer.postProgress(1);
        mRightArrowBgLayer.postProgress(1);
        mLeftArrowFrontLayer.postProgress(0);
        mRightArrowFrontLayer.postProgress(0);

        GroupLayer groupLayer = new GroupLayer(new AnimatorLayer[]{mBgShaderLayer, mTitleLayer, mSubTitleLayer,
                mPhoneLayer, mLeftArrowBgLayer, mRightArrowBgLayer, mLeftArrowFrontLayer, mRightArrowFrontLayer});
        mAnimatableView.addLayer(groupLayer);

        // 设置翻转角度阈值
        mFlipRotationHandler.setTargetRotationThreshold(mTargetRotationThreshold);
        mFlipRotationHandler.setReverseRotationThreshold(mReverseRotationThreshold);

        // This reads the hot-area fields, so the margins come from whatever setClickHotArea stored
        // before this call.
        initClickArea();
        // Entrance animators replace the arrows' and phone's KeepAnimators before the animatable
        // view starts running.
        startEntranceAnimation();
        mAnimatableView.startAnimation();
        mGalleryView.start();
        mSensor.start();
        Logger.i(TAG, "start() ...");
    }

    public void updateEnableOrientationCheck(boolean enable) {
        if (mSensor != null) {
            mSensor.updateEnableOrientationCheck(enable);
        }
    }

    /**
     * The four control points feed setPathInterpolator as a cubic Bézier timing curve.
     */
    private AlphaAnimator createAlphaAnimator(
            AnimatorLayer layer,
            float from,
            float to,
            long duration,
            float controlX1,
            float controlY1,
            float controlX2,
            float controlY2) {
        AlphaAnimator animator = new AlphaAnimator(layer, from, to);
        animator.setDuration(duration);
        animator.setPathInterpolator(controlX1, controlY1, controlX2, controlY2);
        return animator;
    }

    private AlphaAnimator createEntranceAlphaAnimator(AnimatorLayer layer, float from, float to,
            long duration) {
        // The curve (0.33, 0, 0.67, 1) eases in and out, and the phone rotation steps use the same
        // curve.
        return createAlphaAnimator(layer, from, to, duration, 0.33f, 0f, 0.67f, 1f);
    }

    private RotationYAnimator createEntranceRotationYAnimator(
            AnimatorLayer layer,
            float from,
            float to,
            long duration) {
        RotationYAnimator animator = new RotationYAnimator(layer);
        animator.setRotationDegrees(from, to);
        animator.setDuration(duration);
        animator.setPathInterpolator(0.33f, 0f, 0.67f, 1f);
        // The same camera Z is used here as in FlipPhoneLayer.init, so the entrance swing and the
        // interactive rotation share one perspective.
        animator.setLocation(0, 0, LOCATION_Z_CAMERA_PX);
        return animator;
    }

    private void initClickArea() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, mHotAreaHeight);
        // The area spans the width minus the side margins and is pinned to the bottom, lifted by
        // the bottom margin.
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = mHotAreaLeftMargin;
        params.rightMargin = mHotAreaRightMargin;
        params.bottomMargin = mHotAreaBottomMargin;
        mClickArea.setLayoutParams(params);

        // A height of zero or less removes any click listener set by an earlier start().
        if (mHotAreaHeight <= 0) {
            mClickArea.setOnClickListener(null);
        } else {
            mClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyClickSuccess();
                }
            });
        }
    }

    private void notifyClickSuccess() {
        // The shared finish flag means a tap after a completed flip, or a second tap, reports
        // nothing.
        if (mIsInteractFinished) {
            return;
        }
        mIsInteractFinished = true;
        tryStopEntranceAnimation();
        if (mSensor != null) {
            mSensor.stop();
        }
        IFlipInteractiveListener listener = mListener;
        if (listener != null) {
            // A tap reports the interaction start and a successful result back to back, both with
            // type 1.
            listener.onInteractStart(1);
            listener.onInteractResult(1, true);
        }
    }

    private void reset() {
        if (mAnimatableView != null) {
            mAnimatableView.clearLayers();
            mAnimatableView.stopAnimation();
        }
    }

    private void startEntranceAnimation() {
        Logger.i(TAG, "startEntranceAnimation");
        // This flag lets tryStopEntranceAnimation do its work only once per entrance.
        mIsShowingEntranceAnimation = true;

        // 副标题透明度设为60%
        mSubTitleLayer.postAlpha((int) (0.6f * 255));

        // 左侧箭头透明度动画
        SequentialAnimator animator = new SequentialAnimator(mLeftArrowBgLayer);
        // The left background goes 0.4 → 0.8 → 0.3 → 0.4 while the right goes 0.4 → 0.3 → 0.8 →
        // 0.4, so the two arrows brighten in turn. Both end at 0.4.
        animator.addAnimator(
                createEntranceAlphaAnimator(mLeftArrowBgLayer, 0.4f, 0.8f, DURATION_ENTRANCE_STEP1_MS));
        animator.addAnimator(
                createEntranceAlphaAnimator(mLeftArrowBgLayer, 0.8f, 0.3f, DURATION_ENTRANCE_STEP2_MS));
        animator.addAnimator(
                createEntranceAlphaAnimator(mLeftArrowBgLayer, 0.3f, 0.4f, DURATION_ENTRANCE_STEP3_MS));
        animator.setRepeatCount(0);
        animator.setRepeatMode(Animator.REPEAT_MODE_RESTART);
        mLeftArrowBgLayer.setAnimator(animator);

        // 右侧箭头透明度动画
        animator = new SequentialAnimator(mRightArrowBgLayer);
        animator.addAnimator(
                createEntranceAlphaAnimator(mRightArrowBgLayer, 0.4f, 0.3f, DURATION_ENTRANCE_STEP1_MS));
        animator.addAnimator(
                createEntranceAlphaAnimator(mRightArrowBgLayer, 0.3f, 0.8f, DURATION_ENTRANCE_STEP2_MS));
        animator.addAnimator(
                createEntranceAlphaAnimator(mRightArrowBgLayer, 0.8f, 0.4f, DURATION_ENTRANCE_STEP3_MS));
        animator.setRepeatCount(0);
        animator.setRepeatMode(Animator.REPEAT_MODE_RESTART);
        mRightArrowBgLayer.setAnimator(animator);

        // 手机摇摆动画
        if (mPhoneLayer != null) {
            // The phone swings 0 → -25 → 25 → 0 degrees around Y in time with the arrow pulses.
            animator = new SequentialAnimator(mPhoneLayer);
            animator.addAnimator(
                    createEntranceRotationYAnimator(mPhoneLayer, 0, -25, DURATION_ENTRANCE_STEP1_MS));
            animator.addAnimator(
                    createEntranceRotationYAnimator(mPhoneLayer, -25, 25, DURATION_ENTRANCE_STEP2_MS));
            animator.addAnimator(
                    createEntranceRotationYAnimator(mPhoneLayer, 25, 0, DURATION_ENTRANCE_STEP3_MS));
            animator.setRepeatCount(0);
            animator.setRepeatMode(Animator.REPEAT_MODE_RESTART);
            mPhoneLayer.setAnimator(animator);
        }
    }

    private void startFlipInteractive() {
        Logger.i(TAG, "startFlipInteractive");
        if (mPhoneLayer instanceof FlipPhoneLayer) {
            // While mEntranceAnimationFinished is false, the phone is forced to full opacity (255)
            // before the interactive flip begins.
            if (!mEntranceAnimationFinished) {
                mPhoneLayer.postAlpha(255);
            }
            ((FlipPhoneLayer) mPhoneLayer).startInteractive();
        }
    }

    /**
     * Cancelling the running animator and installing a KeepAnimator freezes the layer where the
     * entrance left it.
     */
    private void stopLayerAnimation(AnimatorLayer layer) {
        if (layer == null) {
            return;
        }
        Animator phoneAnimator = layer.getAnimator();
        if (phoneAnimator != null) {
            phoneAnimator.cancelAnimation();
        }
        layer.setAnimator(new KeepAnimator(layer));
    }

    private volatile boolean mEntranceAnimationFinished = false;

    public void tryStopEntranceAnimation() {
        Logger.i(TAG, "tryStopEntranceAnimation, " + mIsShowingEntranceAnimation);
        // This is called from both a tap and a flip start, and the flag makes the second call a
        // no-op.
        if (!mIsShowingEntranceAnimation) {
            return;
        }
        mIsShowingEntranceAnimation = false;

        // 停止动画，重置到指定状态
        stopLayerAnimation(mLeftArrowBgLayer);
        stopLayerAnimation(mRightArrowBgLayer);
        stopLayerAnimation(mPhoneLayer);

        // 102 is 40% of 255, matching the 0.4 alpha that both entrance sequences end on.
        mLeftArrowBgLayer.postAlpha(ALPHA_IDLE_ARROW_BG);
        mRightArrowBgLayer.postAlpha(ALPHA_IDLE_ARROW_BG);
    }

    /**
     * These callbacks come from mFlipRotationHandler once onAttachedToWindow has wired it to the
     * sensor.
     */
    private final FlipRotationHandler.IFlipRotationListener mFlipRotationListener =
            new FlipRotationHandler.IFlipRotationListener() {

        @Override
        public void onError() {
            Logger.i(TAG, "onError");
        }

        @Override
        public void onFlipBackInteractProgress(float rotation, float progress) {
            Logger.d(TAG, "onFlipBackInteractProgress rotation:" + rotation
                    + " progress:" + progress);
            postUpdateProgress(rotation, progress);
            // The title is reset to the reverse text on every back-progress callback, as well as
            // once when the back phase starts.
            changeText(mTitleLayer, getReverseTitleText());
            IFlipInteractiveListener listener = mListener;
            if (listener != null) {
                listener.onBackInteractProgress(rotation);
            }
        }

        @Override
        public void onFlipBackInteractStart() {
            Logger.i(TAG, "onFlipBackInteractStart");
            // 文案变化
            if (mTitleLayer != null) {
                mTitleLayer.setText(getReverseTitleText());
            }
        }

        @Override
        public void onFlipInteractFinish(boolean success, boolean isBackInteract) {
            Logger.i(TAG, "onFlipInteractFinish isSuccess:" + success);
            // Finishing stops the sensor, tells the gallery and reports type 3 with the handler's
            // success value. mIsInteractFinished then blocks later taps and rebuilds from
            // onSizeChanged.
            mInteractiveSucceed = true;
            mIsInteractFinished = true;

            if (mSensor != null) {
                mSensor.stop();
            }

            // 通知画廊交互成功
            if (mGalleryView != null) {
                mGalleryView.onInteractiveSucceed();
            }

            IFlipInteractiveListener listener = mListener;
            if (listener != null) {
                listener.onInteractResult(3, success);
            }
        }

        @Override
        public void onFlipInteractProgress(float rotation, float progress) {
            Logger.d(TAG, "onFlipInteractProgress rotation:" + rotation
                    + " progress:" + progress);
            postUpdateProgress(rotation, progress);

            IFlipInteractiveListener listener = mListener;
            if (listener != null) {
                listener.onInteractProgress(rotation);
            }
        }

        @Override
        public void onFlipInteractStart() {
            Logger.i(TAG, "onFlipInteractStart");
            // The entrance animation is cut first so its animators stop driving the phone and
            // arrows before the interactive flip takes over.
            tryStopEntranceAnimation();
            // 翻转动画
            startFlipInteractive();

            IFlipInteractiveListener listener = mListener;
            if (listener != null) {
                listener.onInteractStart(3);
            }
        }

        @Override
        public void onRotationChanged(float rotation, boolean isRotationChange) {
        }
    };

}
