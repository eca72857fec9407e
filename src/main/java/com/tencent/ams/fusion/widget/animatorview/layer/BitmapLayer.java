package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/** Draws a bitmap into the layer's box (its own size when the box has none). */
public class BitmapLayer extends AnimatorLayer {
    protected Bitmap mBitmap;
    private final RectF mRect = new RectF();

    public BitmapLayer() {
    }

    public BitmapLayer(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap != null && mWidth <= 0 && mHeight <= 0) {
            mWidth = bitmap.getWidth();
            mHeight = bitmap.getHeight();
        }
    }

    @Override
    public void clear() {
        mBitmap = null;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        mRect.set(mX, mY, mX + (mWidth > 0 ? mWidth : mBitmap.getWidth()), mY + (mHeight > 0 ? mHeight : mBitmap.getHeight()));
        canvas.drawBitmap(mBitmap, null, mRect, mPaint);
    }
}
