/*
 * Draws a custom seek bar as a rounded track line, a progress line over it and a circular thumb,
 * replacing the default drawing in onDraw. Touch events switch the shared thickness and thumb
 * radius between a bold touched style and a thin resting style, and releasing restores the thin
 * one. The resting thickness depends on the fullscreen flag, so setFullscreen should come before
 * the next touch or setLandscape call for it to apply. Both horizontal insets equal the large
 * thumb radius, so a full-size thumb at either end stays inside the view.
 */
package com.tencent.ams.mosaic.jsengine.component.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.tencent.ams.mosaic.utils.MosaicUtils;

public class VideoSeekbar extends AppCompatSeekBar {

    private Context mContext;

    private Paint mTrackPaint;
    private Paint mProgressPaint;
    private Paint mThumbPaint;

    /**
     * Current stroke width in px for the track and progress lines; setStrong and setWeak rewrite
     * it and then pass it to both paints, which keep their own copy of the width.
     */
    private int mThickness = (int) MosaicUtils.dp2px(2.0f);
    private int mThumbSize = (int) MosaicUtils.dp2px(4.0f);

    /**
     * Fixed 10dp value used as the horizontal inset and as the thumb radius while dragging, so the
     * largest thumb fits at either end.
     */
    private final int mThumbSizeLarge = (int) MosaicUtils.dp2px(10.0f);

    private boolean mIsFullscreen;
    private boolean mIsLandscape;

    public VideoSeekbar(final Context context) {
        super(context);
        mContext = context;
        init();
    }

    public VideoSeekbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VideoSeekbar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Resting thickness is 4dp in fullscreen and 2dp otherwise.
     */
    private int getThickness() {
        return (int) MosaicUtils.dp2px((mIsFullscreen ? 4.0f : 2.0f));
    }

    private void init() {
        mTrackPaint = new Paint();
        mTrackPaint.setColor(0x19FFFFFF);
        mTrackPaint.setStrokeWidth(mThickness);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);

        mProgressPaint = new Paint();
        // Integer.MAX_VALUE is 0x7FFFFFFF, which is white at about half alpha; setStrong changes
        // it to 0xCC alpha while the bar is touched.
        mProgressPaint.setColor(Integer.MAX_VALUE);
        mProgressPaint.setStrokeWidth(mThickness);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        mThumbPaint = new Paint();
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setStyle(Paint.Style.FILL);

        // 给进度条留出空间
        int padding = mThumbSizeLarge;
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Touched style uses an 8dp line, a brighter progress colour and the large thumb; the change
     * shows at the next onDraw.
     */
    private void setStrong() {
        mThickness = (int) MosaicUtils.dp2px(8.0f);
        mTrackPaint.setStrokeWidth(mThickness);
        mProgressPaint.setColor(0xCCFFFFFF);
        mProgressPaint.setStrokeWidth(mThickness);
        mThumbSize = mThumbSizeLarge;
    }

    private void setWeak() {
        mThickness = getThickness();
        mTrackPaint.setStrokeWidth(mThickness);
        mProgressPaint.setColor(Integer.MAX_VALUE);
        mProgressPaint.setStrokeWidth(mThickness);
        mThumbSize = (int) MosaicUtils.dp2px(4.0f);
    }

    @Override
    public synchronized void onDraw(final Canvas canvas) {
        int viewHeight = getHeight();
        int y = viewHeight / 2;

        int viewWidth = getWidth();
        float endPadding = viewWidth - mThumbSizeLarge;
        // Progress is scaled over the span between the insets and offset by the left inset. With
        // width 300px and inset 30px, endPadding is 270, and progress 50 of 100 gives x 150. If getMax() is 0, the
        // float division gives NaN or Infinity instead of throwing, and the int cast plus Math.max
        // keep x in drawable range.
        int progressX = Math.max(
                mThumbSizeLarge, mThumbSizeLarge
                        + (int) (((float) getProgress() / getMax()) * (endPadding - mThumbSizeLarge)));

        // 轨道线
        canvas.drawLine(
                mThumbSizeLarge,
                y,
                endPadding,
                y,
                mTrackPaint);

        // 进度
        canvas.drawLine(
                mThumbSizeLarge,
                y,
                progressX,
                y,
                mProgressPaint);

        // 滑块
        canvas.drawCircle(
                progressX,
                y,
                mThumbSize,
                mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The style is reapplied on every event, including each move, so a fullscreen change
        // during a drag takes effect on the next event.
        if (mIsFullscreen) {
            setStrong();
        } else {
            setWeak();
        }

        // On release, the click is reported first and then the thin style replaces the strong
        // style applied above for this same event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            setWeak();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The superclass result is ignored, so a click is always reported as handled.
        super.performClick();
        return true;
    }

    public void setFullscreen(final boolean isFullscreen) {
        this.mIsFullscreen = isFullscreen;
    }

    public void setLandscape(final boolean isLandscape) {
        this.mIsLandscape = isLandscape;
        // setWeak reads mIsFullscreen, so this call refreshes the resting thickness for the
        // current fullscreen mode.
        setWeak();
    }
}
