/*
 * Draws five white ring outlines that grow outward from a center point and fade as they grow.
 * `init` fixes the center, builds the clip region and installs an animator. In that animator the
 * layer alpha fades in, holds and fades out over the same 1083 ms in which a progress value runs
 * from 0 to 1. `postProgress` stores that progress, and `draw` turns it into each ring's radius
 * and alpha. `init` must run before `draw`, because `draw` reads the clip path and the icon layer
 * that `init` sets.
 */
package com.tencent.ams.fusion.widget.rock;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.GroupAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.ProgressAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.SequentialAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * 波纹的Layer
 * 波纹半径达到最大值或完全透明时不需要绘制
 */
public class RockRipplesLayer extends AnimatorLayer {

    /**
     * Alpha lost per whole unit of progress on the 0 to 255 scale; a ring starting at 95 is down
     * to 15 at progress 0.5 and hidden by 0.6.
     */
    private static final int ALPHA_DECREASE_RATE = 160;
    /**
     * Paired by index with RIPPLE_INITIAL_ALPHA, so both arrays must keep the five entries the
     * loop in draw reads.
     */
    private final float[] mRippleInitialRadiusPx = new float[]{
            Utils.dp2px(3), Utils.dp2px(13), Utils.dp2px(23), Utils.dp2px(33), Utils.dp2px(43)};
    private static final int[] RIPPLE_INITIAL_ALPHA = new int[]{255, 205, 155, 95, 25};
    /**
     * Rings at or past this radius are skipped, and the same value sizes the outer square of the
     * clip; with 25 dp of growth per unit progress, the 43 dp ring shows only while progress is
     * below 0.28.
     */
    private final float mMaxRadiusPx = Utils.dp2px(50f);
    private final float mRadiusGrowthRatePx = Utils.dp2px(25f);
    private final float mHalfPhoneWidthPx = Utils.dp2px(36f) / 2.0f;
    private final float mHalfPhoneHeightPx = Utils.dp2px(50f) / 2.0f;

    private Path mDrawingPath;
    /**
     * 用来获取旋转角度
     */
    private AnimatorLayer mPhoneIconLayer;

    private float mProgress = 0.0f;

    public RockRipplesLayer() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.dp2px(1.5f));
        mPaint.setColor(Color.WHITE);
    }

    /**
     * 绘制单个波纹
     *
     * @param initialRadius 初始半径，px为单位
     * @param initialAlpha  初始透明度
     */
    private void drawSingleRipple(Canvas canvas, float initialRadius, int initialAlpha) {
        Logger.d("RockRipplesLayer", "" + mProgress);
        // Example at progress 0.5 for the first ring: radius 3 + 12.5 = 15.5 dp, alpha 255 - 80 =
        // 175, then scaled by the layer alpha that the fade animators move.
        float radius = initialRadius + mRadiusGrowthRatePx * mProgress;
        int alpha = (int) ((initialAlpha - ALPHA_DECREASE_RATE * mProgress) * (mAlpha / 255.0));
        // A ring is dropped once it reaches the maximum radius or its alpha truncates to zero or
        // below, so a negative alpha never reaches the paint.
        if (radius < mMaxRadiusPx && alpha > 0) {
            mPaint.setAlpha(alpha);
            canvas.drawCircle(getCenterX(), getCenterY(), radius, mPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Rotating about the ring center by the icon's current angle turns the clip hole with the
        // phone icon; save and restore keep the rotation and clip out of later drawing.
        canvas.rotate(mPhoneIconLayer.getRotationDegrees(), getCenterX(), getCenterY());
        canvas.clipPath(mDrawingPath);
        for (int i = 0; i < 5; i++) {
            drawSingleRipple(canvas, mRippleInitialRadiusPx[i], RIPPLE_INITIAL_ALPHA[i]);
        }
        canvas.restore();
    }

    public void init(int centerX, int centerY, AnimatorLayer phoneIconLayer) {
        setCenterX(centerX);
        setCenterY(centerY);
        mPhoneIconLayer = phoneIconLayer;
        RectF rippleRect = new RectF(getCenterX() - mMaxRadiusPx, getCenterY() - mMaxRadiusPx,
                getCenterX() + mMaxRadiusPx, getCenterY() + mMaxRadiusPx);
        RectF phoneIconRect = new RectF(getCenterX() - mHalfPhoneWidthPx, getCenterY() - mHalfPhoneHeightPx,
                getCenterX() + mHalfPhoneWidthPx, getCenterY() + mHalfPhoneHeightPx);
        mDrawingPath = new Path();
        mDrawingPath.addRect(rippleRect, Path.Direction.CW);
        mDrawingPath.addRect(phoneIconRect, Path.Direction.CW);
        // Even-odd filling treats the area covered by both rectangles as outside, so the clip is
        // the square around the rings minus the phone rectangle and no ring is drawn over the
        // icon.
        mDrawingPath.setFillType(Path.FillType.EVEN_ODD);

        // 透明度变换：渐显、维持、渐隐
        Animator fadeInAnim = new AlphaAnimator(this, 0.0f, 1.0f);
        // Fade in, hold and fade out add up to 167 + 583 + 333 = 1083 ms, the same as the radius
        // animation, so the layer reaches zero alpha just as progress reaches 1.
        fadeInAnim.setDuration(167);
        Animator keepAnim = new KeepAnimator(this);
        keepAnim.setDuration(583);
        Animator fadeOutAnim = new AlphaAnimator(this, 1.0f, 0.0f);
        fadeOutAnim.setDuration(333);
        SequentialAnimator alphaAnimator = new SequentialAnimator(this);
        alphaAnimator.addAnimators(fadeInAnim, keepAnim, fadeOutAnim);
        // 波纹半径变换
        ProgressAnimator sizeAnimator = new ProgressAnimator(this, 0, 1.0f);
        sizeAnimator.setDuration(1083);
        GroupAnimator groupAnimator = new GroupAnimator(this);
        groupAnimator.addAnimators(alphaAnimator, sizeAnimator);
        groupAnimator.setDuration(1083);
        groupAnimator.setRepeatCount(0);
        groupAnimator.setRepeatInterval(167);
        setAnimator(groupAnimator);
    }

    @Override
    public void postProgress(float progress) {
        // Only stored; the value takes effect at the next draw.
        mProgress = progress;
    }
}
