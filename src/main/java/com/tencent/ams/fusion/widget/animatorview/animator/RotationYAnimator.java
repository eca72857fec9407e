package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/** Turns a layer about its vertical axis (a card flip), from one angle in degrees to another. */
public class RotationYAnimator extends RotationAnimator {
    private float[] mCameraLocation;

    public RotationYAnimator(AnimatorLayer layer) {
        super(layer);
    }

    /** Places the camera the flip is seen from (android.graphics.Camera units; z is distance, negative is in front). */
    public RotationYAnimator setLocation(float x, float y, float z) {
        mCameraLocation = new float[]{x, y, z};
        return this;
    }

    @Override
    public void onPostAnimation(Canvas canvas, AnimatorLayer layer, boolean isFinish) {
        if (layer != null) {
            if (mCameraLocation != null) {
                layer.setCameraLocation(mCameraLocation[0], mCameraLocation[1], mCameraLocation[2]);
            }
            layer.postRotationY(currentDegrees());
        }
    }
}
