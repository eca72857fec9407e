package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Layers drawn together, positioned relative to the group's x and y and moved with the group. */
public class GroupLayer extends AnimatorLayer {
    private final List<AnimatorLayer> mLayers = new CopyOnWriteArrayList<>();
    private boolean mChildrenAnimate;
    private boolean mChildrenMore;

    public GroupLayer(AnimatorLayer... layers) {
        if (layers != null) {
            for (AnimatorLayer layer : layers) {
                addLayer(layer);
            }
        }
    }

    public void addLayer(AnimatorLayer layer) {
        if (layer != null) {
            mLayers.add(layer);
        }
    }

    public void removeLayer(AnimatorLayer layer) {
        mLayers.remove(layer);
    }

    public List<AnimatorLayer> getLayers() {
        return mLayers;
    }

    @Override
    public void reset() {
        super.reset();
        for (AnimatorLayer layer : mLayers) {
            layer.reset();
        }
    }

    @Override
    public boolean drawFrame(Canvas canvas, long now, boolean animate) {
        mChildrenAnimate = animate;
        mChildrenMore = false;
        boolean more = super.drawFrame(canvas, now, animate);
        return more || mChildrenMore;
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.translate(mX, mY);
        for (AnimatorLayer layer : mLayers) {
            if (mAlpha < 255) {
                layer.mPaint.setAlpha(layer.mAlpha * mAlpha / 255);
            }
            mChildrenMore |= layer.drawFrame(canvas, mFrameTime, mChildrenAnimate);
        }
        canvas.restoreToCount(save);
    }
}
