package com.tencent.ams.fusion.widget.slopecard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.tencent.ams.fusion.widget.animatorview.layer.BitmapLayer;

/**
 * A card with two faces: the front bitmap, and the reverse bitmap shown while the card is turned more than
 * 90 degrees about its vertical axis (a flip animation shows the back).
 */
public class ReversibleBitmapLayer extends BitmapLayer {
    private Bitmap mReverseBitmap;

    public ReversibleBitmapLayer(Bitmap bitmap) {
        super(bitmap);
    }

    public void setReverseBitmap(Bitmap reverseBitmap) {
        mReverseBitmap = reverseBitmap;
    }

    /** True while the back faces the viewer. */
    public boolean isShowingReverse() {
        float angle = Math.abs(getRotationYDegrees()) % 360f;
        return angle > 90f && angle < 270f;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mReverseBitmap != null && isShowingReverse()) {
            Bitmap front = mBitmap;
            mBitmap = mReverseBitmap;
            // The back is drawn mirrored so it reads the right way round after the flip.
            int save = canvas.save();
            canvas.scale(-1, 1, getCenterX(), getCenterY());
            super.draw(canvas);
            canvas.restoreToCount(save);
            mBitmap = front;
        } else {
            super.draw(canvas);
        }
    }
}
