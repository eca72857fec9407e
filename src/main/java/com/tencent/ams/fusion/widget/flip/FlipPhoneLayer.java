package com.tencent.ams.fusion.widget.flip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * The phone drawn by flip widgets: a rounded phone outline with its screen, centred on (centerX, centerY)
 * and turned about its vertical axis with postRotationY (camera at the given z). Once the flip started
 * (startInteractive) its screen lights up.
 */
public class FlipPhoneLayer extends AnimatorLayer {

    private final RectF mBody = new RectF();
    private final RectF mScreen = new RectF();
    private final Paint mScreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mInteractive;
    private float mCorner;

    public FlipPhoneLayer() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mScreenPaint.setStyle(Paint.Style.FILL);
    }

    public void init(Context context, int centerX, int centerY, int width, int height, int cameraZ) {
        // the phone is about half as wide as it is tall, inside the given box
        float phoneHeight = height;
        float phoneWidth = Math.min(width, height * 0.55f);
        setWidth(phoneWidth);
        setHeight(phoneHeight);
        setX(centerX - phoneWidth / 2f);
        setY(centerY - phoneHeight / 2f);
        setCameraLocation(0, 0, cameraZ);
        mCorner = phoneWidth * 0.18f;
        float stroke = Math.max(1f, Utils.dp2px(2));
        mPaint.setStrokeWidth(stroke);
        mBody.set(mX + stroke / 2, mY + stroke / 2, mX + phoneWidth - stroke / 2, mY + phoneHeight - stroke / 2);
        float inset = stroke * 2.5f;
        mScreen.set(mBody.left + inset, mBody.top + inset * 2, mBody.right - inset, mBody.bottom - inset * 2);
    }

    /** The flip started: the screen lights up. */
    public void startInteractive() {
        mInteractive = true;
    }

    public boolean isInteractive() {
        return mInteractive;
    }

    @Override
    public void draw(Canvas canvas) {
        mScreenPaint.setColor(mInteractive ? Color.WHITE : Color.argb(77, 255, 255, 255));
        mScreenPaint.setAlpha(mScreenPaint.getAlpha() * mAlpha / 255);
        canvas.drawRoundRect(mScreen, mCorner / 2, mCorner / 2, mScreenPaint);
        canvas.drawRoundRect(mBody, mCorner, mCorner, mPaint);
    }
}
