package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Draws a drawable into the layer's box. */
public class DrawableLayer extends AnimatorLayer {
    private Drawable mDrawable;

    public DrawableLayer() {
    }

    public DrawableLayer(Drawable drawable) {
        mDrawable = drawable;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    @Override
    public void clear() {
        mDrawable = null;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable == null) {
            return;
        }
        mDrawable.setBounds((int) mX, (int) mY, (int) (mX + mWidth), (int) (mY + mHeight));
        mDrawable.setAlpha(mAlpha);
        mDrawable.draw(canvas);
    }
}
