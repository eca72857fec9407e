package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;

/**
 * One drawn element of an AnimatorView: a box (x, y, width, height) with a paint, an opacity and the
 * transforms its animator sets each frame (offset, rotation, flip about the vertical axis, scale, all
 * about the centre). Subclasses draw their content in draw(Canvas) at their own position.
 */
public class AnimatorLayer {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Opacity from 0 to 255. */
    protected int mAlpha = 255;
    protected float mX;
    protected float mY;
    protected float mWidth;
    protected float mHeight;
    private Float mCenterX;
    private Float mCenterY;
    protected float mRotationDegrees;
    protected float mRotationYDegrees;
    protected float mScaleX = 1f;
    protected float mScaleY = 1f;
    protected float mTranslateX;
    protected float mTranslateY;
    protected float mProgress;
    protected long mFrameTime;
    private Animator mAnimator;
    private boolean mVisible = true;
    private final Camera mCamera = new Camera();
    private final Matrix mMatrix = new Matrix();

    public AnimatorLayer() {
    }

    public void setX(float x) {
        mX = x;
    }

    public float getX() {
        return mX;
    }

    public void setY(float y) {
        mY = y;
    }

    public float getY() {
        return mY;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public float getWidth() {
        return mWidth;
    }

    public void setHeight(float height) {
        mHeight = height;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    /** The centre set with setCenterX, else the middle of the box. */
    public float getCenterX() {
        return mCenterX != null ? mCenterX : mX + mWidth / 2f;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    public float getCenterY() {
        return mCenterY != null ? mCenterY : mY + mHeight / 2f;
    }

    public void setAnimator(Animator animator) {
        mAnimator = animator;
    }

    public Animator getAnimator() {
        return mAnimator;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /** Opacity from 0 (clear) to 1 (opaque). */
    public void setAlpha(float alpha) {
        postAlpha(alpha);
    }

    public int getAlpha() {
        return mAlpha;
    }

    /** Opacity as a fraction from 0 (clear) to 1 (opaque), as animators set it. */
    public void postAlpha(float alpha) {
        mAlpha = Math.max(0, Math.min(255, Math.round(alpha * 255)));
    }

    /** Opacity from 0 (clear) to 255 (opaque), as the widgets set it directly (e.g. 102 = 40 %). */
    public void postAlpha(int alpha) {
        mAlpha = Math.max(0, Math.min(255, alpha));
    }

    public void postProgress(float progress) {
        mProgress = progress;
    }

    public void postRotation(float degrees) {
        mRotationDegrees = degrees;
    }

    public float getRotationDegrees() {
        return mRotationDegrees;
    }

    public void setRotationDegrees(float degrees) {
        mRotationDegrees = degrees;
    }

    public void postRotationY(float degrees) {
        mRotationYDegrees = degrees;
    }

    public void setCameraLocation(float x, float y, float z) {
        mCamera.setLocation(x, y, z);
    }

    public float getRotationYDegrees() {
        return mRotationYDegrees;
    }

    public void postScale(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void postTranslate(float dx, float dy) {
        mTranslateX = dx;
        mTranslateY = dy;
    }

    public float getTranslateX() {
        return mTranslateX;
    }

    public float getTranslateY() {
        return mTranslateY;
    }

    /** Back to no offset, rotation or scale and full opacity. */
    public void reset() {
        mAlpha = 255;
        mRotationDegrees = 0;
        mRotationYDegrees = 0;
        mScaleX = 1f;
        mScaleY = 1f;
        mTranslateX = 0;
        mTranslateY = 0;
        if (mAnimator != null) {
            mAnimator.reset();
        }
    }

    /**
     * Moves the animator to time now and draws the layer with its transforms. Returns true while the
     * animator needs more frames.
     */
    public boolean drawFrame(Canvas canvas, long now, boolean animate) {
        mFrameTime = now;
        boolean more = false;
        if (animate && mAnimator != null) {
            more = mAnimator.animate(canvas, this, now);
        }
        if (!mVisible || mAlpha <= 0) {
            return more;
        }
        int save = canvas.save();
        canvas.translate(mTranslateX, mTranslateY);
        float cx = getCenterX();
        float cy = getCenterY();
        if (mRotationDegrees != 0) {
            canvas.rotate(mRotationDegrees, cx, cy);
        }
        if (mRotationYDegrees != 0) {
            mCamera.save();
            mCamera.rotateY(mRotationYDegrees);
            mCamera.getMatrix(mMatrix);
            mCamera.restore();
            mMatrix.preTranslate(-cx, -cy);
            mMatrix.postTranslate(cx, cy);
            canvas.concat(mMatrix);
        }
        if (mScaleX != 1f || mScaleY != 1f) {
            canvas.scale(mScaleX, mScaleY, cx, cy);
        }
        mPaint.setAlpha(mAlpha);
        draw(canvas);
        canvas.restoreToCount(save);
        return more;
    }

    /** Lets go of the content (bitmaps, drawables) so it can be freed. */
    public void clear() {
    }

    /** Draws the content; the canvas already carries the layer's transforms. */
    public void draw(Canvas canvas) {
    }
}
