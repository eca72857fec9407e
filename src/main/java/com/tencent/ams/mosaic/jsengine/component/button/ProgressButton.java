/*
 * Draws a clickable button whose rounded background fills from the left in proportion to a
 * progress value from 0 to 100, with centered text and an optional icon. The icon is either a
 * bitmap painted on the canvas or, for icon type 1, a ProgressBar child view placed where the icon
 * would go. Every setter stores its value and then calls the overridden invalidate, which copies
 * the corner radius into both drawables before the redraw. onDraw paints the text once, then
 * paints the fill, icon and text again inside a layer clipped to the filled part, so that second
 * pass shows only over the fill.
 */
package com.tencent.ams.mosaic.jsengine.component.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.ams.fusion.widget.utils.Utils;
import com.tencent.ams.mosaic.utils.MosaicUtils;

/**
 * 进度按钮
 */
public class ProgressButton extends FrameLayout {
    private static final int DEFAULT_PROGRESS_BACKGROUND_COLOR = 0xF2F2F2;

    // 文字大小
    private static final float DEFAULT_TEXT_SIZE = Utils.dp2px(16.f);
    private static final float DEFAULT_CORNER_RADIUS = Utils.dp2px(8.f);

    // ===========================View===========================
    private Paint mTextPaint;
    /**
     * Paint for text drawn over the fill; the base text also uses it when mIsTextColorReversal is
     * false.
     */
    private Paint mTextProgressPaint;
    private Bitmap mIconBitmap;
    private Paint mIconPaint;
    /**
     * Created only by addLoading, which setIcon calls for icon type 1; later calls reuse the same
     * instance.
     */
    private ProgressBar mProgressBar;
    private Path mProgressPath;

    // ===========================数据===========================
    private String mText;
    private float mCornerRadius = DEFAULT_CORNER_RADIUS;
    private float mTextSize = DEFAULT_TEXT_SIZE;
    /**
     * Starting at 100 means the fill covers the whole width until setProgress or reset changes it.
     */
    private float mProgress = 100;
    private int mIconWidth;
    private int mIconHeight;
    private float mIconSpace;
    /**
     * "right" puts the icon after the text; any other value, null included, puts it before.
     */
    private String mIconPosition;
    private int mIconType;

    // 标记文字显示哪个颜色：原始颜色为true，反转色为false
    private boolean mIsTextColorReversal = true;

    // 背景
    private final GradientDrawable mDrawableProgressBackground = new GradientDrawable();
    /**
     * Always given the full view bounds in onDraw and then cut to the progress width by clipping,
     * so its rounded corners show only at the ends the fill reaches.
     */
    private final GradientDrawable mDrawableProgress = new GradientDrawable();

    /**
     * Zero means not yet computed; see getTextBaseLineY.
     */
    private float mTextBaseLineY; // 文本的基线

    public ProgressButton(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Detaches the existing spinner (or creates one on first use) and adds it again, sized width
     * by height, at the icon position. The measured size may still be zero here, so onSizeChanged
     * moves it once the real size is known.
     */
    private void addLoading(int width, int height) {
        if (mProgressBar != null) {
            MosaicUtils.safeRemoveView(mProgressBar);
        } else {
            mProgressBar = new ProgressBar(getContext());
        }
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = (int) getIconPositionX();
        params.topMargin = (int) getIconPositionY();
        addView(mProgressBar, params);
    }

    // 创建进度条 Path
    private Path createProgressPath(RectF progressRect) {
        // One Path is reused across draws; rewind drops the previous rectangle so only the current
        // progress rect is clipped.
        if (mProgressPath == null) {
            mProgressPath = new Path();
        } else {
            mProgressPath.rewind();
        }
        mProgressPath.addRect(progressRect, Path.Direction.CW);
        mProgressPath.close();
        return mProgressPath;
    }

    private Paint createTextPaint() {
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setTextSize(mTextSize);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFakeBoldText(true);
        return paint;
    }

    /**
     * Returns the left edge of the icon, gap and text laid side by side and centered. For example,
     * width 300, icon 20, gap 10 and text 100 give 150 - 130 / 2 = 85.
     */
    private float getCenterContentX() {
        float centerX;
        if (hasIcon()) {
            centerX = getMeasuredWidth() / 2f - (mIconWidth + getTextWidth() + mIconSpace) / 2f;
        } else {
            centerX = (getMeasuredWidth() - getTextWidth()) / 2f;
        }
        return centerX;
    }

    private Paint getIconPaint() {
        if (mIconPaint == null) {
            mIconPaint = new Paint();
            mIconPaint.setAntiAlias(true);
            mIconPaint.setDither(true);
            mIconPaint.setFilterBitmap(true);
        }
        return mIconPaint;
    }

    /**
     * With the icon on the left it starts the block, at 85 in the example above. On the right it
     * follows the text and gap, at 85 + 100 + 10 = 195. Without an icon the result is 0.
     */
    private float getIconPositionX() {
        float iconPositionX;
        if (hasIcon()) {
            if (isIconAtRight()) {
                iconPositionX = getCenterContentX() + getTextWidth() + mIconSpace;
            } else {
                iconPositionX = getMeasuredWidth() / 2f - (mIconWidth + getTextWidth() + mIconSpace) / 2f;
            }
        } else {
            iconPositionX = 0;
        }
        return iconPositionX;
    }

    private float getIconPositionY() {
        float iconPositionY;
        if (hasIcon()) {
            iconPositionY = (getMeasuredHeight() - mIconHeight) / 2f;
        } else {
            iconPositionY = 0;
        }
        return iconPositionY;
    }

    /**
     * Places the middle of the font's top-to-bottom box at half the measured height. For example,
     * height 100, top -40 and bottom 10 give 50 + 20 - 5 = 65. The halving is integer division, so
     * height 101 also starts from 50. The value is kept once it is nonzero, so later changes to
     * text size or height reuse the first result.
     */
    private float getTextBaseLineY() {
        if (mTextBaseLineY == 0) {
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            final float top = fontMetrics.top; // 基线到字体上边框的距离
            final float bottom = fontMetrics.bottom; // 基线到字体下边框的距离
            final int y = (int) (getMeasuredHeight() / 2 - top / 2 - bottom / 2); // 直接返回基线字体居中
            mTextBaseLineY = y;
        }
        return mTextBaseLineY;
    }

    private Rect getTextBound(float textSize, String text) {
        Rect rect = new Rect();
        // Null or empty text yields an empty Rect, so the text width counts as 0.
        if (TextUtils.isEmpty(text)) {
            return rect;
        }
        // A fresh Paint carrying only the size is used, so the typeface and fake bold set on the
        // drawing paints do not enter the measured width.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    private float getTextPositionX() {
        float textPositionX;
        if (hasIcon()) {
            if (isIconAtRight()) {
                // Mirrors getIconPositionX. With the icon on the right the text starts the block
                // at 85. With the icon on the left it starts at 85 + 20 + 10 = 115.
                textPositionX = getMeasuredWidth() / 2f - (mIconWidth + getTextWidth() + mIconSpace) / 2f;
            } else {
                textPositionX = getCenterContentX() + mIconWidth + mIconSpace;
            }
        } else {
            textPositionX = getCenterContentX();
        }
        return textPositionX;
    }

    private float getTextWidth() {
        Rect rect = getTextBound(mTextSize, mText);
        return rect.width();
    }

    private boolean hasIcon() {
        // Type 1 counts as an icon even without a bitmap, so the spinner's width and gap are
        // reserved in the centering.
        return mIconBitmap != null || mIconType == 1;
    }

    private void initialize(Context context) {
        mTextPaint = createTextPaint(); //创建文本Paint
        mTextProgressPaint = createTextPaint(); //创建滚动背景上文本Paint
        // Both text paints start white, the fill red and the background light gray until the
        // setters change them.
        mDrawableProgressBackground.setColor(0xFFF2F2F2);
        setBackgroundDrawable(mDrawableProgressBackground);
        mDrawableProgress.setColor(Color.RED);
        setClickable(true);
    }

    private boolean isIconAtRight() {
        return "right".equals(mIconPosition);
    }

    @Override
    public void invalidate() {
        // Applying the radius here keeps both drawables in step with mCornerRadius whenever any
        // setter requests a redraw.
        mDrawableProgressBackground.setCornerRadius(mCornerRadius);
        mDrawableProgress.setCornerRadius(mCornerRadius);
        super.invalidate();
    }

    /**
     * View绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn once here with the chosen paint and again over the fill below, so its
        // color changes at the progress edge.
        float textPositionX = getTextPositionX();
        if (!TextUtils.isEmpty(mText)) {
            // 绘制文本
            canvas.drawText(mText, textPositionX, getTextBaseLineY(),
                            mIsTextColorReversal ? mTextPaint : mTextProgressPaint);
        }
        if (mProgress >= 0 && mProgress <= 100) {
            // For example, width 300 at progress 40 gives a fill 120 wide.
            float curLoadWidth = getMeasuredWidth() * (mProgress / 100f);
            RectF progressRect = new RectF(0, 0, curLoadWidth, getMeasuredHeight());

            // 进度条绘制
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            // Everything drawn until restore is limited to the rectangle from the left edge to the
            // fill width.
            canvas.clipPath(createProgressPath(progressRect), Region.Op.INTERSECT);

            mDrawableProgress.setBounds(new Rect(0, 0,
                                                 getMeasuredWidth(), getMeasuredHeight()));
            mDrawableProgress.draw(canvas);

            // The bitmap is drawn only inside the clip, so it shows only where the fill covers it.
            // Type 1 shows the spinner view instead of a bitmap.
            if (mIconBitmap != null) {
                if (mIconType == 0) {
                    canvas.drawBitmap(mIconBitmap,
                                      getIconPositionX(),
                                      getIconPositionY(),
                                      getIconPaint());
                }
            }

            if (!TextUtils.isEmpty(mText)) {
                // 绘制进度条上的文本
                canvas.drawText(mText, textPositionX, getTextBaseLineY(), mTextProgressPaint);
            }
            // Pops the layer saved above and composites the clipped drawing onto the view.
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Moves the spinner to the icon position computed from the new size. Without existing
        // layout params, a square sized by the icon width is used.
        if (mIconType == 1 && mProgressBar != null) {
            LayoutParams params = (LayoutParams) mProgressBar.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(mIconWidth, mIconWidth);
            }
            params.leftMargin = (int) getIconPositionX();
            params.topMargin = (int) getIconPositionY();

            mProgressBar.setLayoutParams(params);
        }
    }

    /**
     * Empties the fill, leaving only the background and the base text.
     */
    public void reset() {
        mProgress = 0;
        invalidate();
    }

    // 设置圆角
    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public void setIcon(Bitmap bitmap, int width, int height, String direction, int type, int space) {
        mIconBitmap = bitmap;
        mIconWidth = width;
        mIconHeight = height;
        mIconPosition = direction;
        mIconSpace = space;
        mIconType = type;
        // Only type 1 adds or re-adds the spinner. Other types leave any spinner that is already
        // attached in place.
        if (mIconType == 1) {
            addLoading(width, height);
        }
        invalidate();
    }

    // 设置进度
    public void setProgress(float progress) {
        // Clamping keeps onDraw's range check true; 150 becomes 100 and -5 becomes 0.
        progress = Math.min(progress, 100);
        progress = Math.max(progress, 0);
        this.mProgress = progress;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        mDrawableProgressBackground.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        mDrawableProgress.setColor(color);
        // Also recolors the base text, so text outside the fill matches the fill color while text
        // on the fill keeps the mTextProgressPaint color.
        mTextPaint.setColor(color);
        invalidate();
    }

    // 设置文字
    public void setText(String text) {
        this.mText = text;
        invalidate();
    }

    public void setTextColor(int color) {
        // Giving both paints one color hides the color split at the progress edge.
        mTextPaint.setColor(color);
        mTextProgressPaint.setColor(color);
        invalidate();
    }

    public void setTextColorReversal(boolean reversal) {
        // When true, the base text uses mTextPaint; when false, it uses mTextProgressPaint, like
        // the text on the fill.
        mIsTextColorReversal = reversal;
        invalidate();
    }

    // 设置字号
    public void setTextSize(float textSize) {
        // mTextSize drives the width measurement, while the two paints draw with the same size.
        // The cached baseline is not recomputed here.
        this.mTextSize = textSize;
        mTextPaint.setTextSize(textSize);
        mTextProgressPaint.setTextSize(textSize);
        invalidate();
    }

    public void setTextTypeface(String family, String style) {
        int typefaceStyle = Typeface.NORMAL;
        // Only "bold" selects bold; any other style, null included, gives normal.
        if ("bold".equals(style)) {
            typefaceStyle = Typeface.BOLD;
        }

        Typeface typeface;
        if (TextUtils.isEmpty(family)) {
            typeface = Typeface.defaultFromStyle(typefaceStyle);
        } else {
            typeface = Typeface.create(family, typefaceStyle);
        }

        // Only mTextPaint receives the typeface, so text drawn with mTextProgressPaint keeps its
        // earlier one.
        mTextPaint.setTypeface(typeface);
    }
}
