package com.tencent.ams.fusion.widget.apng;

import android.graphics.Bitmap;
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
}
