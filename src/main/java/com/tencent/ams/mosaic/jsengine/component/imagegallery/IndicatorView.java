/*
 * Draws a horizontally centred row of page-indicator dots where the current page is a pill two
 * slots wide that shrinks while the next dot stretches toward it as a pager scrolls. A pager
 * forwards onPageScrolled when animation is on, or onPageSelected when it is off. Both go through
 * move, which stores position, percent and a pixel offset and then invalidates, and onDraw renders
 * from that state. The dot count comes from StyleConfig or setCount, and nothing is drawn while it
 * is zero or below.
 */
package com.tencent.ams.mosaic.jsengine.component.imagegallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.tencent.ams.mosaic.utils.MLog;
import com.tencent.ams.mosaic.utils.MosaicUtils;

/**
 * 指示器View
 */
@SuppressLint("ViewConstructor")
public class IndicatorView extends View {
    private static final String TAG = "IndicatorView";

    /**
     * Spacing between dot centres as a multiple of the radius; with the default radius 20 the gap
     * is 70.
     */
    private static final float XY_SCALE = 3.5f;
    /**
     * Previous positionOffsetPixels, used to infer scroll direction; it is -1 before the first
     * scroll, which integer division by 10 turns into bucket 0.
     */
    private int lastValue = -1;

    private int mPosition;
    private int mCount;
    private float mRadius = 20f;
    private int mSelectedColor = Color.WHITE;
    private int mDefaultColor = 0xb3cfcfcf;

    private Paint paintFill;
    private Paint paintStroke;

    /**
     * Scroll fraction last passed to move, expected in 0..1.
     */
    private float mPercent;

    /**
     * Always percent times the gap, so the pills change width by up to one slot.
     */
    private float mOffset;

    private boolean mIsLeft;

    private boolean mAnimation = true;
    private boolean mIsInfiniteCircle = true;
    /**
     * Page last reached with a percent of 0, that is a settled page; onDraw uses it to choose the
     * colour order for the wrap-around pill.
     */
    private int mSelectPosition;

    public IndicatorView(Context context, StyleConfig styleConfig) {
        super(context);
        setStyle(styleConfig);
        // Paints are built after setStyle so that they take the configured colours rather than the
        // defaults.
        initPaint();
    }

    private void initPaint() {
        // paintStroke draws plain dots and keeps the colour it was created with; paintFill draws
        // pills and has its colour set again on every frame.
        if (paintStroke == null) {
            paintStroke = new Paint();
            paintStroke.setStyle(Paint.Style.FILL);
            paintStroke.setColor(mDefaultColor);
            paintStroke.setAntiAlias(true);
        }
        if (paintFill == null) {
            paintFill = new Paint();
            paintFill.setStyle(Paint.Style.FILL);
            paintFill.setColor(mSelectedColor);
            paintFill.setAntiAlias(true);
        }
    }


    /**
     * 设置样式
     */
    private void setStyle(StyleConfig styleConfig) {
        if (styleConfig != null) {
            // Colours other than NOT_SET and values above 0 replace the defaults. NOT_SET (-1)
            // keeps the built-in colour, radius and count.
            if (styleConfig.selectedColor != StyleConfig.NOT_SET) {
                mSelectedColor = styleConfig.selectedColor;
            }

            if (styleConfig.defaultColor != StyleConfig.NOT_SET) {
                mDefaultColor = styleConfig.defaultColor;
            }

            if (styleConfig.radius > 0) {
                mRadius = styleConfig.radius;
            }

            if (styleConfig.count > 0) {
                mCount = styleConfig.count;
            }
            mAnimation = styleConfig.animation;
            mIsInfiniteCircle = styleConfig.isInfiniteCircle;

        }

        invalidate();
    }

    /**
     * 移动指示器
     *
     * @param percent  移动百分比(范围 0~1)
     * @param position 位置
     * @param isLeft   方向
     */
    public void move(float percent, int position, boolean isLeft) {
        // A zero percent means the pager is settled on this position, so it becomes the selected
        // page.
        if (percent == 0.0F) {
            MLog.i(TAG, "move onPageSelected: " + position);
            mSelectPosition = position;
        }
        mPosition = position;
        mPercent = percent;
        mIsLeft = isLeft;
        // Example: radius 20 and percent 0.5 give 0.5 * 20 * 3.5 = 35, half a slot.
        mOffset = percent * mRadius * XY_SCALE;
        invalidate();
    }


    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        // After this translate, slot i sits at x = i*gap - count*gap/2, and slots run from 0 to
        // count, one more than the dot count because the current pill covers two slots.
        canvas.translate(getWidth() / 2.0f, getHeight() / 2.0f);
        //画默认圆
        initPaint();
        float gap = XY_SCALE * mRadius;

        // Scrolling from the last page back to the first: the first dot grows rightward from slot
        // 0, the trailing pill over slots count-1 and count shrinks from its left, and the middle
        // dots shift right by mOffset.
        if (mPosition == mCount - 1) {
            float startX = -0.5f * mCount * gap - mRadius;
            float endX = startX + 2 * mRadius + mOffset;
            float startY = -mRadius;
            float endY = mRadius;
            for (int i = 1; i < mCount - 1; i++) {
                canvas.drawCircle(endX - mRadius + i * gap, 0, mRadius, paintStroke);
            }
            // Outside (0, 1] the first page is a plain dot; inside, it is a pill widened by
            // mOffset.
            if (!(mPercent <= 1 && mPercent > 0)) {
                canvas.drawCircle(endX - mRadius, 0, mRadius, paintStroke);
            } else {
                RectF rectFDefault = new RectF(startX, startY, endX, endY);
                paintFill.setColor(MosaicUtils.calculateColor(mDefaultColor, mSelectedColor, mPercent));
                canvas.drawRoundRect(rectFDefault, mRadius, mRadius, paintFill);
            }
            startX = -0.5f * mCount * gap + mCount * gap + mRadius - 2 * mRadius - gap + mOffset;
            endX = -0.5f * mCount * gap + mCount * gap + mRadius;
            RectF rectF = new RectF(startX, startY, endX, endY);
            // The order of the two colours and the fraction given to calculateColor depends on
            // whether the settled page is 0, the current position, or another page.
            if (mSelectPosition == 0) {
                paintFill.setColor(
                        MosaicUtils.calculateColor(mDefaultColor, mSelectedColor, 1.0F - mPercent));
            } else if (mSelectPosition == mPosition) {
                paintFill.setColor(MosaicUtils.calculateColor(mSelectedColor, mDefaultColor, mPercent));
            } else {
                paintFill.setColor(MosaicUtils.calculateColor(mDefaultColor, mSelectedColor, mPercent));
            }
            canvas.drawRoundRect(rectF, mRadius, mRadius, paintFill);

        } else {

            // Slots mPosition and mPosition+1 (current pill) and mPosition+2 (next pill) are
            // skipped. Example: count 5 and position 1 draw dots at slots 4, 5 and 0.
            for (int i = mPosition + 3; i <= mCount; i++) {
                canvas.drawCircle(i * gap + (-0.5f * mCount * gap), 0, mRadius, paintStroke);
            }

            for (int i = mPosition - 1; i >= 0; i--) {
                canvas.drawCircle(i * gap + (-0.5f * mCount * gap), 0, mRadius, paintStroke);
            }

            if (mPercent < 1) {
                // The current pill starts 2r+gap wide and loses mOffset from its right end.
                // Example: r 20, count 5, position 1, percent 0.5 spans -125 to -50.
                float startX = mPosition * gap + (-0.5f * mCount * gap) - mRadius;
                float endX = startX + 2 * mRadius + gap - mOffset;
                float startY = -mRadius;
                float endY = mRadius;
                RectF rectF = new RectF(startX, startY, endX, endY);
                paintFill.setColor(MosaicUtils.calculateColor(mSelectedColor, mDefaultColor, mPercent));
                canvas.drawRoundRect(rectF, mRadius, mRadius, paintFill);
            }

            if (mPosition < mCount - 1) {
                // The next dot at slot mPosition+2 grows leftward by mOffset. In the same example
                // it spans -20 to 55.
                float endX = (mPosition + 2) * gap + mRadius + (-0.5f * mCount * gap);
                float startX = endX - 2 * mRadius - mOffset;
                float startY = -mRadius;
                float endY = mRadius;
                RectF rectF = new RectF(startX, startY, endX, endY);
                paintFill.setColor(MosaicUtils.calculateColor(mDefaultColor, mSelectedColor, mPercent));
                canvas.drawRoundRect(rectF, mRadius, mRadius, paintFill);
            }

        }


    }

    /**
     * 页面滚动监听（ViewPager onPageScrolled()）
     *
     * @param position        (ViewPager的)当前页标（onPageSelected() 则为选中页标）
     * @param positionOffset  偏移量百分比
     * @param positionOffsetPixels 偏移值
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAnimation) {
            boolean isLeft = mIsLeft;
            // Direction compares pixel offsets in buckets of 10. Going from 23 to 27 keeps the
            // previous direction, 27 to 31 sets isLeft true, and any drop across a bucket sets it
            // false.
            if (lastValue / 10 > positionOffsetPixels / 10) {
                isLeft = false;
            } else if (lastValue / 10 < positionOffsetPixels / 10) {
                isLeft = true;
            }
            // With infinite circle the position is passed on unchanged, otherwise it is reduced
            // modulo mCount; nothing moves while mCount is 0 or less.
            if (mCount <= 0 || mIsInfiniteCircle) {
                if (mCount > 0) {
                    move(positionOffset, position, isLeft);
                }
            } else {
                move(positionOffset, position % mCount, isLeft);
            }
            lastValue = positionOffsetPixels;
        }
    }

    /**
     * (ViewPager的)当前页标（onPageSelected()）
     */
    public void onPageSelected(int position) {
        // Acts only when animation is off: it jumps straight to the page with percent 0, which
        // also records that page as selected.
        if (!mAnimation) {
            if (mCount <= 0 || mIsInfiniteCircle) {
                if (mCount > 0) {
                    move(0, position, false);
                }
            } else {
                move(0, position % mCount, false);
            }
        }
    }

    public static class StyleConfig {
        /**
         * Sentinel that setStyle skips for colours and that fails its "> 0" checks for the rest,
         * so the view's default is used.
         */
        public static final int NOT_SET = -1;
        public int selectedColor = NOT_SET;
        public int defaultColor = NOT_SET;
        public float radius = NOT_SET;
        public int indicatorType = NOT_SET;
        public float distance = NOT_SET;
        public boolean animation = true;
        public int count = NOT_SET;
        public boolean isInfiniteCircle = true;
    }

    public void setCount(int count) {
        mCount = count;
        // A count of 0 or 1 hides the view with GONE.
        if (mCount <= 1) {
            setVisibility(GONE);
        }
        invalidate();
    }
}
