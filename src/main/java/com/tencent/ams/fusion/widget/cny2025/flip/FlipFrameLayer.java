package com.tencent.ams.fusion.widget.cny2025.flip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.tencent.ams.fusion.widget.animatorview.layer.FrameLayer;

/**
 * Frame layer of the flip widgets: plays its frames over time (the guide animation) until a progress is
 * posted; from then on it shows the frame at that progress (0 first frame, 1 last), following the phone.
 */
public class FlipFrameLayer extends FrameLayer {

    private volatile boolean mFollowProgress;
    private final RectF mDst = new RectF();

    public FlipFrameLayer(Bitmap[] frames, boolean loop) {
        super(frames, loop);
    }

    @Override
    public void postProgress(float progress) {
        super.postProgress(Math.max(0f, Math.min(1f, progress)));
        mFollowProgress = true;
    }

    public boolean isFollowingProgress() {
        return mFollowProgress;
    }

    /** The frame shown for the posted progress, -1 without frames. */
    public int progressFrameIndex() {
        Bitmap[] frames = getFrameBitmaps();
        if (frames == null || frames.length == 0) {
            return -1;
        }
        return Math.round(mProgress * (frames.length - 1));
    }

    @Override
    public void reset() {
        super.reset();
        mFollowProgress = false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mFollowProgress) {
            super.draw(canvas);
            return;
        }
        Bitmap[] frames = getFrameBitmaps();
        int index = progressFrameIndex();
        if (index < 0 || frames[index] == null || frames[index].isRecycled()) {
            return;
        }
        mDst.set(mX, mY, mX + mWidth, mY + mHeight);
        canvas.drawBitmap(frames[index], null, mDst, mPaint);
    }
}
