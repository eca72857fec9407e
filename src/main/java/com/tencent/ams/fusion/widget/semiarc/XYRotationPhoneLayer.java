package com.tencent.ams.fusion.widget.semiarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.RotationYAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.SequentialAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * The phone outline of the semi-arc guide: a white rounded phone (68 x 120 on the 375 design scale) that
 * tilts left and right about its vertical axis until stopped.
 */
public class XYRotationPhoneLayer extends AnimatorLayer {
    private final RectF mRect = new RectF();
    private final float mCorner;

    public XYRotationPhoneLayer(Context context) {
        setWidth(Utils.getRelativeSize375(context, 68));
        setHeight(Utils.getRelativeSize375(context, 120));
        mCorner = Utils.getRelativeSize375(context, 10);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.dp2px(3));
        mPaint.setColor(Color.WHITE);
        Animator tilt = new SequentialAnimator(this,
                new RotationYAnimator(this).setRotationDegrees(0, 25).setDuration(400),
                new RotationYAnimator(this).setRotationDegrees(25, -25).setDuration(800),
                new RotationYAnimator(this).setRotationDegrees(-25, 0).setDuration(400))
                .setRepeatCount(Integer.MAX_VALUE);
        setAnimator(tilt);
    }

    /** Ends the tilt and leaves the phone upright. */
    public void stop() {
        Animator animator = getAnimator();
        if (animator != null) {
            animator.cancelAnimation();
        }
        postRotationY(0);
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(mX, mY, mX + mWidth, mY + mHeight);
        canvas.drawRoundRect(mRect, mCorner, mCorner, mPaint);
    }
}
