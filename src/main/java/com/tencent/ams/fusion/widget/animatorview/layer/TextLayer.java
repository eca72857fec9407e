package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/** Draws one line of text with its baseline at y; x is the left, centre or right end as the alignment says. */
public class TextLayer extends AnimatorLayer {
    private String mText;

    public TextLayer(String text, int textColor, float textSize) {
        mText = text;
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
    }

    public void setTextBold(boolean bold) {
        mPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setTextAlign(Paint.Align align) {
        mPaint.setTextAlign(align);
    }

    public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
        mPaint.setShadowLayer(radius, dx, dy, shadowColor);
    }

    public float getTextWidth() {
        return mText == null ? 0 : mPaint.measureText(mText);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mText != null) {
            canvas.drawText(mText, mX, mY, mPaint);
        }
    }
}
