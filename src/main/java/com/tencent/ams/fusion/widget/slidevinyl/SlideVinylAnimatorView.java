/*
 * Plays a full-screen vinyl-disc animation on an AnimatorView using three layers: a black
 * background, the disc bitmap and a tips text line. start() clears the stop flag and runs an
 * entrance (grow, fade in, turn) on the disc. The entrance chains into an up-and-down bob and then
 * an endless spin. handleSlideSuccess() replaces that animator with a move-up, grow and half-turn,
 * followed by a Y-axis flip that fades in the background and tips and swaps in the bonus bitmap.
 * After the flip, touches are consumed and a release reports a bonus jump; stop() and release()
 * set mIsStop, which blocks startAnimation until start() runs again.
 */
package com.tencent.ams.fusion.widget.slidevinyl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.GroupAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.RotationAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.RotationYAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.ScaleAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.SequentialAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.TranslateAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.BitmapLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.DrawableLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

class SlideVinylAnimatorView extends AnimatorView {

    private static final String TAG = "SlideVinylAnimatorView";

    private final boolean mUseRealScreenSize;
    private final Context mContext;
    private final SlideVinylInfo mSlideVinylInfo;
    /**
     * Set by stop() and release() and cleared only by reset() inside start(); while true,
     * startAnimation() logs and returns without starting anything.
     */
    private boolean mIsStop;

    private BitmapLayer mVinylLayer;
    private AnimatorLayer mGuideLayer;
    private TextLayer mTipsLayer;
    private DrawableLayer mBonusBgLayer;
    /**
     * Guards the bitmap swap, which the flip's progress listener requests on every update past the
     * halfway point; resetLayer() also reads it to choose which bitmap and position to restore.
     */
    private boolean mHandledBonusBitmap = false;
    /**
     * Set only when the bonus flip group finishes; until then handleBonusPageClick returns null
     * and touches go to the normal dispatch.
     */
    private boolean mBonusAnimationFinish = false;
    private SlideVinylEventCallback mEventCallback;

    public SlideVinylAnimatorView(Context context, SlideVinylInfo slideVinylInfo) {
        super(context);
        this.mContext = context;
        this.mSlideVinylInfo = slideVinylInfo;
        mUseRealScreenSize = slideVinylInfo.mUseRealScreenSize;
        initView();
    }

    /**
     * The colour is white with 0xCC alpha; setTipsLayer() later drops the layer alpha to 0 so the
     * text stays hidden until the flip fades it in.
     */
    private TextLayer createTipsLayer() {
        return new TextLayer(mSlideVinylInfo.mBonusTips,
                Color.parseColor("#CCFFFFFF"), Utils.dp2px(14.f));
    }

    /**
     * 黑胶唱片入场动画
     */
    private Animator createVinylAnimatorStep1(AnimatorLayer layer) {
        // 黑胶放大入场
        int relativeSmallSize = Utils.getRelativeSize(mContext, 260);
        // The disc grows from 260 to 430 relative units on both axes and turns from 0 to 80
        // degrees over 720 ms, while the alpha reaches 1 within the first 80 ms; the group
        // duration matches its longest child.
        int relativeBigSize = Utils.getRelativeSize(mContext, 430);
        Animator scaleAnimator = new ScaleAnimator(layer,
                relativeSmallSize, relativeBigSize, relativeSmallSize, relativeBigSize)
                .setPathInterpolator(0.33f, 0.f, 0.67f, 1.f)
                .setDuration(720L);

        // 透明度入场
        Animator alphaAnimator = new AlphaAnimator(layer, 0, 1.f)
                .setInterpolator(new LinearInterpolator())
                .setDuration(80L);

        // 黑胶旋转入场
        Animator rotationAnimator = new RotationAnimator(layer).setRotationDegrees(0.f, 80.f)
                .setPathInterpolator(0.33f, 0.f, 0.67f, 1.f)
                .setDuration(720L);

        return new GroupAnimator(layer, scaleAnimator, alphaAnimator, rotationAnimator)
                .setDuration(720L);
    }

    /**
     * The rotation speed stays at 36 degrees per second across every stage: 28.8 degrees in 800
     * ms, then 14.4 degrees in 400 ms, then 360 degrees in 10 s. Each stage starts at the angle
     * where the previous one ended (80, 108.8, 123.2), so the spin shows no jump. Only the first
     * move is returned; the later stages reach the layer through setAnimator calls in finish
     * listeners.
     */
    private Animator createVinylAnimatorStep2(AnimatorLayer layer) {
        // 循环旋转
        Animator loopAnimator1 = new RotationAnimator(layer)
                .setRotationDegrees(123.2f, 483.2f)
                .setInterpolator(new LinearInterpolator())
                .setDuration(10000L)
                .setRepeatMode(Animator.REPEAT_MODE_RESTART)
                .setRepeatCount(Integer.MAX_VALUE);

        // 上下移动旋转一次
        Animator moveAnimator1 = new RotationAnimator(layer)
                .setRotationDegrees(108.8f, 123.2f)
                .setInterpolator(new LinearInterpolator())
                .setDuration(400L);
        // The last two values are the reverse of moveAnimator4's, so this brings the layer back
        // from the 60-unit offset that the first move applied.
        Animator moveAnimator2 = new TranslateAnimator(layer, 0, 0,
                -Utils.getRelativeSize(mContext, 60), 0.f)
                .setPathInterpolator(0.33f, 0.f, 0.67f, 1.f)
                .setDuration(400L);
        final Animator moveAnimator3 = new GroupAnimator(layer, moveAnimator1,
                moveAnimator2).setDuration(400L);
        // Installing the loop from the finish listener, rather than sequencing it, means the 10 s
        // endless spin begins only after the return move has ended.
        moveAnimator3.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationFinish() {
                // 上下移动后，进入循环旋转
                layer.setAnimator(loopAnimator1);
            }
        });

        Animator moveAnimator4 = new TranslateAnimator(layer, 0, 0, 0.f,
                -Utils.getRelativeSize(mContext, 60))
                .setPathInterpolator(0.33f, 0.f, 0.67f, 1.f)
                .setDuration(800L);
        Animator moveAnimator5 = new RotationAnimator(layer).setRotationDegrees(80.f, 108.8f)
                .setInterpolator(new LinearInterpolator())
                .setDuration(800L);
        Animator moveAnimator6 = new GroupAnimator(layer, moveAnimator4, moveAnimator5)
                .setDuration(800L);
        moveAnimator6.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationFinish() {
                // 第一次上下移动加个动画
                layer.setAnimator(moveAnimator3);
            }
        });
        return moveAnimator6;
    }

    private BitmapLayer createVinylLayer(Context context) {
        return new BitmapLayer(mSlideVinylInfo.mVinylBitmap);
    }

    /**
     * The flag makes this a one-time swap and log, even though progress updates keep calling it.
     */
    private void handleBonusBitmap() {
        if (!mHandledBonusBitmap) {
            mHandledBonusBitmap = true;
            Logger.i(TAG, "handleBonusBitmap");
            mVinylLayer.setBitmap(mSlideVinylInfo.mBonusBitmap);
        }
    }

    /**
     * Works as a three-way result: null means not handled, so dispatchTouchEvent falls through to
     * super. Once the flip is done and page clicks are enabled, every event is consumed, but only
     * ACTION_UP calls onBonusJump, so a tap reports once rather than for both down and up.
     */
    private Boolean handleBonusPageClick(MotionEvent event) {
        if (mBonusAnimationFinish && mSlideVinylInfo.mEnableBonusPageClick) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mSlideVinylInfo.mListener.onBonusJump(true);
                Logger.i(TAG, "handleBonusPageClick, clicked");
            }
            return true;
        }
        return null;
    }

    /**
     * resetLayer() later re-applies the setup to these same three instances instead of creating or
     * re-adding layers.
     */
    private void initView() {
        mBonusBgLayer = new DrawableLayer();
        setBonusBgLayer();
        this.addLayer(mBonusBgLayer);

        // 黑胶唱片图层
        mVinylLayer = createVinylLayer(mContext);
        setVinylLayer();
        addLayer(mVinylLayer);

        // 奖励提示图层
        mTipsLayer = createTipsLayer();
        setTipsLayer();
        addLayer(mTipsLayer);
    }

    /**
     * The flag must be cleared before startInitAnimation(), because startAnimation() refuses to
     * run while mIsStop is true.
     */
    private void reset() {
        mIsStop = false;
        clearCanvas();
    }

    /**
     * Sized to the full screen (real or plain size per mUseRealScreenSize), with alpha 0. The flip
     * raises the alpha to at most 255 * 0.4 = 102, and the KeepAnimator holds the layer in place
     * meanwhile.
     */
    private void setBonusBgLayer() {
        if (mBonusBgLayer == null) {
            return;
        }

        mBonusBgLayer.setWidth(
                mUseRealScreenSize ? Utils.getScreenRealWidth(mContext)
                        : Utils.getScreenWidth(mContext));
        mBonusBgLayer.setHeight(
                mUseRealScreenSize ? Utils.getScreenRealHeight(mContext)
                        : Utils.getScreenHeight(mContext));
        Drawable bgDrawable = new ColorDrawable(Color.BLACK);
        mBonusBgLayer.setDrawable(bgDrawable);
        mBonusBgLayer.postAlpha(0);
        KeepAnimator keepAnimator = new KeepAnimator(mBonusBgLayer);
        mBonusBgLayer.setAnimator(keepAnimator);
    }

    /**
     * Centred horizontally at half the screen width and placed 167 relative units above the bottom
     * edge; the alpha starts at 0.
     */
    private void setTipsLayer() {
        if (mTipsLayer == null) {
            return;
        }
        // 字体阴影
        mTipsLayer.setShadowLayer(1.f, 1.f, 1.f, Utils.buildColorFromARGB(0.2f,
                0.f, 0.f, 0.f));
        mTipsLayer.setTextAlign(Paint.Align.CENTER);

        int width = mUseRealScreenSize ? Utils.getScreenRealWidth(mContext) :
                Utils.getScreenWidth(mContext);
        mTipsLayer.setX(width / 2.f);
        int height = mUseRealScreenSize ?
                Utils.getScreenRealHeight(mContext) : Utils.getScreenHeight(mContext);
        mTipsLayer.setY(height - Utils.getRelativeSize(mContext, 167));
        mTipsLayer.setTextBold(true);
        mTipsLayer.postAlpha(0);

        // 保持文字图层
        KeepAnimator textAnimator = new KeepAnimator(mTipsLayer);
        mTipsLayer.setAnimator(textAnimator);
    }

    /**
     * The disc is 430 by 430 relative units at x 160, with y at the screen height minus 215.
     * resetLayer() uses the same 215 offset measured from half the screen height.
     */
    private void setVinylLayer() {
        if (mVinylLayer == null) {
            return;
        }
        int vinylWidth = Utils.getRelativeSize(mContext, 430);
        int vinylHeight = Utils.getRelativeSize(mContext, 430);
        mVinylLayer.setWidth(vinylWidth);
        mVinylLayer.setHeight(vinylHeight);

        mVinylLayer.setX(Utils.getRelativeSize(mContext, 160));

        int height = mUseRealScreenSize ? Utils.getScreenRealHeight(mContext) :
                Utils.getScreenHeight(mContext);
        mVinylLayer.setY(height - Utils.getRelativeSize(mContext, 215));
    }

    /**
     * The step 1 listener reports onInitAnimationFinish once the 720 ms entrance ends. The
     * sequence then hands over to step 2's first move, whose listeners carry on the chain.
     */
    private void startInitAnimation() {
        Logger.i(TAG, "startInitAnimation");
        Animator initAnimator1 = createVinylAnimatorStep1(mVinylLayer);
        initAnimator1.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationFinish() {
                if (mEventCallback != null) {
                    mEventCallback.onInitAnimationFinish();
                }
            }
        });
        Animator initAnimator2 = createVinylAnimatorStep2(mVinylLayer);
        Animator initAnimator3 = new SequentialAnimator(mVinylLayer, initAnimator1, initAnimator2);
        mVinylLayer.setAnimator(initAnimator3);
        startAnimation();
    }

    /**
     * A null event skips the bonus check and goes straight to the default dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event != null) {
            Boolean result = handleBonusPageClick(event);
            if (result != null) {
                return result;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 转盘滑动成功时触发动画效果
     */
    public void handleSlideSuccess() {

        // 黑胶唱片上下移动动画
        int screenHeight = mUseRealScreenSize ?
                Utils.getScreenRealHeight(mContext) : Utils.getScreenHeight(mContext);
        // Moves the disc up by half the screen height over 360 ms; on a 1920-pixel-tall screen
        // that is -960.
        Animator transAnimator = new TranslateAnimator(mVinylLayer,
                0, 0, 0, -screenHeight / 2.f)
                .setPathInterpolator(0.33f, 0.f, 0.67f, 1.f)
                .setDuration(360L);

        // 黑胶唱片缩放动画
        int smallWidth = Utils.getRelativeSize(mContext, 430);
        // The arguments follow the pattern of step 1, where (260, 430, 260, 430) grows the disc,
        // so here it grows from 430 to 626 units.
        int smallHeight = Utils.getRelativeSize(mContext, 626);

        Animator scaleAnimator = new ScaleAnimator(mVinylLayer, smallWidth, smallHeight,
                smallWidth, smallHeight)
                .setPathInterpolator(0.33f, 0.f, 0.67f, 1.f)
                .setDuration(360L);

        // Reading the current angle lets the half-turn continue from wherever the spin stopped; at
        // 300 degrees it runs to 480.
        float curRotationDegrees = mVinylLayer.getRotationDegrees();
        // 旋转动画
        Animator rotationAnimator = new RotationAnimator(mVinylLayer)
                .setRotationDegrees(curRotationDegrees,
                        curRotationDegrees + 180.f)
                .setInterpolator(new LinearInterpolator())
                .setDuration(360L);

        // Fires when the 360 ms move, grow and turn group ends, before the flip starts.
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationFinish() {
                mSlideVinylInfo.mListener.onSlideAnimatorFinish();
            }
        };
        // 组合动画 & 动画完成监听
        Animator animator = new GroupAnimator(mVinylLayer, transAnimator, scaleAnimator,
                rotationAnimator)
                .setDuration(360L);
        animator.setAnimatorListener(listener);

        // 奖励动画
        Animator bonusRotationAnimator = new RotationYAnimator(mVinylLayer)
                .setLocation(0.f, 0.f, -25.f)
                .setRotationDegrees(0, -180.f)
                .setPathInterpolator(0.33f, 0.f, 0.67f, 1.f)
                .setDuration(560L);
        // Equal from and to values keep the disc at 626 units for the flip; the group's 561 ms
        // covers the 560 ms flip plus this 1 ms.
        Animator bonusScaleAnimator = new ScaleAnimator(mVinylLayer, smallHeight, smallHeight,
                smallHeight, smallHeight)
                .setDuration(1L);
        // At progress 0.5 the background alpha is 51 and the tips alpha is 127. The bitmap swap
        // happens only after half the progress, while the disc is turned away.
        bonusRotationAnimator.setAnimatorProgressListener(
                new Animator.AnimatorProgressListener() {
                    @Override
                    public int updateInterval() {
                        return 0;
                    }

                    @Override
                    public void onAnimationProgressUpdate(float progress) {
                        mBonusBgLayer.postAlpha((int) (255 * progress * 0.4f));
                        mTipsLayer.postAlpha((int) (255 * progress));
                        if (progress > 0.5f) {
                            handleBonusBitmap();
                        }
                    }
                });
        Animator bonusAnimator = new GroupAnimator(mVinylLayer, bonusRotationAnimator,
                bonusScaleAnimator).setDuration(561L);
        // The view's own callback runs after mListener, and only if one has been set.
        bonusAnimator.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationFinish() {
                mBonusAnimationFinish = true;
                mSlideVinylInfo.mListener.onSlideBonusAnimatorFinish();
                if (mEventCallback != null) {
                    mEventCallback.onSlideBonusAnimatorFinish();
                }
            }
        });

        // 执行动画
        Animator sequentialAnimator = new SequentialAnimator(mVinylLayer, animator, bonusAnimator)
                .setDuration(920L);
        // This replaces the layer's current animator, including the endless spin, so the spin
        // stops at the angle read above.
        mVinylLayer.setAnimator(sequentialAnimator);
    }

    /**
     * mIsStop is set first so that later startAnimation calls are refused; any error while
     * clearing is logged rather than thrown.
     */
    public void release() {
        Logger.i(TAG, "release");
        try {
            mIsStop = true;
            if (mVinylLayer != null) {
                mVinylLayer.clear();
                mVinylLayer = null;
            }
            if (mGuideLayer != null) {
                mGuideLayer.clear();
                mGuideLayer = null;
            }
            stopAnimation(true, true);
            clearCanvas();
            clearLayers();
        } catch (Throwable e) {
            Logger.e(TAG, "release error", e);
        }
    }

    /**
     * Re-applies size, position and alpha to all three layers. If the bonus bitmap was already
     * swapped in, it restores the post-slide state: full tips opacity, the bonus bitmap, and y at
     * half the screen height minus 215. That equals the starting y (height minus 215) moved up by
     * half the screen height.
     */
    public void resetLayer() {
        setBonusBgLayer();
        setVinylLayer();
        setTipsLayer();
        if (mVinylLayer != null) {
            if (mHandledBonusBitmap) {
                mTipsLayer.postAlpha(255);
                mVinylLayer.setBitmap(mSlideVinylInfo.mBonusBitmap);
                float vinylY = (mUseRealScreenSize ? Utils
                        .getScreenRealHeight(mContext) :
                        Utils.getScreenHeight(mContext)) / 2.f
                        - Utils.getRelativeSize(mContext, 215);
                Logger.i(TAG, "resetLayer() y: " + vinylY);
                mVinylLayer.reset();
                mVinylLayer.setY(vinylY);
            } else {
                mVinylLayer.setBitmap(mSlideVinylInfo.mVinylBitmap);
            }
        }
    }

    public SlideVinylAnimatorView setEventCallback(SlideVinylEventCallback callback) {
        this.mEventCallback = callback;
        return this;
    }

    /**
     * Clears the stop flag and the canvas, then schedules the entrance chain.
     */
    public void start() {
        Logger.i(TAG, "start");
        reset();
        startInitAnimation();
    }

    /**
     * Every start path goes through here, so stop() and release() block the chain restarting until
     * start() resets the flag.
     */
    @Override
    public void startAnimation() {
        Logger.i(TAG, "startAnimation");
        if (mIsStop) {
            Logger.w(TAG, "startAnimation fail, mIsStop");
            return;
        }
        super.startAnimation();
    }

    /**
     * Unlike release(), this keeps the layers, so start() can run the entrance again.
     */
    public void stop() {
        Logger.i(TAG, "stop");
        mIsStop = true;
        stopAnimation(true, true);
    }

    /**
     * onInitAnimationFinish fires after the 720 ms entrance, and onSlideBonusAnimatorFinish after
     * the bonus flip.
     */
    public interface SlideVinylEventCallback {
        void onInitAnimationFinish();

        void onSlideBonusAnimatorFinish();
    }
}
