package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Plays a row of bitmaps as frames over the animator duration (frame = progress through the run), in the
 * layer's box; with loop set it starts again after the last frame.
 */
public class FrameLayer extends AnimatorLayer {
    private Bitmap[] mFrames;
    private final boolean mLoop;
    private long mAnimatorDuration;
    private long mStartTime = -1;
    private final RectF mRect = new RectF();

    public FrameLayer(Bitmap[] frames, boolean loop) {
        mFrames = frames;
        mLoop = loop;
    }

    public void setFrameBitmaps(Bitmap[] frames) {
        mFrames = frames;
    }

    public Bitmap[] getFrameBitmaps() {
        return mFrames;
    }

    public void setAnimatorDuration(long duration) {
        mAnimatorDuration = duration;
    }

    public long getAnimatorDuration() {
        return mAnimatorDuration;
    }

    /** The frame shown at the given time since the layer started. */
    public int frameIndexAt(long elapsed) {
        if (mFrames == null || mFrames.length == 0) {
            return -1;
        }
        if (mAnimatorDuration <= 0) {
            return mFrames.length - 1;
        }
        long t = mLoop ? elapsed % mAnimatorDuration : Math.min(elapsed, mAnimatorDuration - 1);
        return (int) Math.min(mFrames.length - 1, t * mFrames.length / mAnimatorDuration);
    }

    @Override
    public void reset() {
        super.reset();
        mStartTime = -1;
    }

    @Override
    public boolean drawFrame(Canvas canvas, long now, boolean animate) {
        if (mStartTime < 0) {
            mStartTime = now;
        }
        boolean more = super.drawFrame(canvas, now, animate);
        return more || (animate && (mLoop || now - mStartTime < mAnimatorDuration));
    }

    @Override
    public void draw(Canvas canvas) {
        int index = frameIndexAt(mFrameTime - mStartTime);
        if (index < 0 || mFrames[index] == null || mFrames[index].isRecycled()) {
            return;
        }
        mRect.set(mX, mY, mX + mWidth, mY + mHeight);
        canvas.drawBitmap(mFrames[index], null, mRect, mPaint);
    }
}
