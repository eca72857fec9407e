package com.tencent.ams.fusion.widget.apng;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

import com.tencent.ams.fusion.widget.apng.decode.APNGDecoder;
import com.tencent.ams.fusion.widget.apng.frame.animation.FrameAnimationDrawable;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.Loader;

import java.io.IOException;

/**
 * A drawable playing an animated PNG read from the loader (decoded right away; an unreadable image
 * shows nothing).
 */
public class APNGDrawable extends FrameAnimationDrawable<APNGDecoder> {
    private boolean mCanTranslate = true;

    public APNGDrawable(Loader loader) {
        this(loader, null);
    }

    public APNGDrawable(Loader loader, Handler handler) {
        super(decode(loader), handler);
    }

    private static APNGDecoder decode(Loader loader) {
        try {
            return new APNGDecoder(loader);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected int getFrameCount() {
        return mDecoder == null ? 0 : mDecoder.getFrameCount();
    }

    @Override
    protected int getFrameDuration(int index) {
        return mDecoder.getFrameDuration(index);
    }

    @Override
    protected int getNextFrameIndex() {
        return mDecoder.getNextFrameIndex();
    }

    @Override
    protected int getImageLoopCount() {
        return mDecoder == null ? 0 : mDecoder.getNumPlays();
    }

    @Override
    protected Bitmap renderNextFrame() {
        return mDecoder.renderNextFrame();
    }

    @Override
    public int getIntrinsicWidth() {
        return mDecoder == null ? -1 : mDecoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDecoder == null ? -1 : mDecoder.getHeight();
    }

    /**
     * Whether the frames are drawn at the drawable's bounds (true, the default) or from the canvas
     * origin at the bounds' size (false: for a host that has already moved the canvas to the drawable).
     */
    public void setCanTranslate(boolean canTranslate) {
        mCanTranslate = canTranslate;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mCanTranslate || (bounds.left == 0 && bounds.top == 0)) {
            super.draw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.translate(-bounds.left, -bounds.top);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
