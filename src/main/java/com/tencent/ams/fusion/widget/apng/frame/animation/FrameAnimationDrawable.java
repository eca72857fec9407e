package com.tencent.ams.fusion.widget.apng.frame.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/**
 * A drawable showing the frames of an animated image one after another, each for its own duration,
 * drawn into the drawable's bounds. It plays the loop count of the image or the loop limit set
 * (-1 or 0: endless). D is the decoder the frames come from.
 */
public abstract class FrameAnimationDrawable<D> extends Drawable implements Animatable {
    private final Handler mHandler;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mSrc = new Rect();
    protected final D mDecoder;
    private Bitmap mFrame;
    private int mLoopLimit = -2;
    private int mPlayedLoops;
    private boolean mRunning;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            boolean lastOfLoop = getNextFrameIndex() == 0 && mFrame != null;
            if (lastOfLoop) {
                mPlayedLoops++;
                int limit = effectiveLoopLimit();
                if (limit > 0 && mPlayedLoops >= limit) {
                    mRunning = false;
                    return;
                }
            }
            showNextFrame();
            if (getFrameCount() > 1) {
                mHandler.postDelayed(this, getFrameDuration(previousIndex()));
            }
        }
    };

    protected FrameAnimationDrawable(D decoder) {
        this(decoder, null);
    }

    protected FrameAnimationDrawable(D decoder, Handler handler) {
        mDecoder = decoder;
        mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    protected abstract int getFrameCount();

    protected abstract int getFrameDuration(int index);

    protected abstract int getNextFrameIndex();

    /** How many loops the image itself asks for, 0 for endless. */
    protected abstract int getImageLoopCount();

    protected abstract Bitmap renderNextFrame();

    public D getDecoder() {
        return mDecoder;
    }

    /** How many times the animation plays; -1 or 0 play endlessly. Unset, the image's own count holds. */
    public void setLoopLimit(int loopLimit) {
        mLoopLimit = loopLimit;
    }

    private int effectiveLoopLimit() {
        return mLoopLimit == -2 ? getImageLoopCount() : mLoopLimit;
    }

    private int previousIndex() {
        int next = getNextFrameIndex();
        return (next - 1 + getFrameCount()) % getFrameCount();
    }

    private void showNextFrame() {
        if (getFrameCount() == 0) {
            return;
        }
        Bitmap old = mFrame;
        mFrame = renderNextFrame();
        if (old != null && old != mFrame) {
            old.recycle();
        }
        invalidateSelf();
    }

    @Override
    public void start() {
        if (mRunning || getFrameCount() == 0) {
            return;
        }
        mRunning = true;
        mPlayedLoops = 0;
        mHandler.removeCallbacks(mNextFrame);
        mHandler.post(mNextFrame);
    }

    @Override
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mNextFrame);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mFrame == null) {
            showNextFrame();
        }
        if (mFrame == null || mFrame.isRecycled()) {
            return;
        }
        mSrc.set(0, 0, mFrame.getWidth(), mFrame.getHeight());
        canvas.drawBitmap(mFrame, mSrc, getBounds(), mPaint);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            if (restart || changed) {
                start();
            }
        } else {
            stop();
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
