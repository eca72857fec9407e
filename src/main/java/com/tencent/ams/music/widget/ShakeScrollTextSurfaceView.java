/*
 * Draws a title and a subtitle on a transparent surface above the window, clipping out a left
 * strip as wide as overlayWidth so text shows only to its right. There is no render loop; each
 * drawFrame redraws the whole frame from the current fields. drawFrame runs on surfaceCreated, on
 * onDrawFrame(distance), which first stores the strip width, and on title changes posted to the
 * view's queue. The running flag, true from surface creation to destruction, gates every draw, and
 * destroy() posts one cleared frame.
 */
package com.tencent.ams.music.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lordaren.push.widget.ShakeScrollTextLayer;

/**
 * 摇一摇滑动头部view中的文案view
 */
public class ShakeScrollTextSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ShakeScrollTextLayer {

    /**
     * Zero-length array used as a monitor only by renderFrame; drawFrame synchronizes on the view
     * instance.
     */
    public final byte[] lock = new byte[0];
    public final SurfaceHolder holder;
    /**
     * 主标题
     */
    public String title;

    /**
     * 副标题
     */
    public String subTitle;

    /**
     * 容器宽度
     */
    public int containerWidth;

    /**
     * 文字的左边距
     */
    public int textLeftMargin;

    /**
     * 文字的上边距
     */
    public int textTopMargin;

    /**
     * 文字的下边距
     */
    public int textBottomMargin;

    /**
     * 覆盖区域的宽度
     */
    public int overlayWidth;

    /**
     * 主标题文字paint
     */
    public TextPaint mainPaint;

    /**
     * 副标题文字paint
     */
    public TextPaint subPaint;

    /**
     * 滑动小球的半径
     */
    public int scrollBallRadius;

    /**
     * Gates drawFrame and renderFrame, so draws requested before the surface exists or after it is
     * destroyed are dropped.
     */
    public volatile boolean running = false;

    /**
     * Set in surfaceDestroyed and never read in this class.
     */
    public volatile boolean destroyed = false;

    public ShakeScrollTextSurfaceView(Context context) {
        super(context);
        holder = getHolder();
        setup();
    }

    public final void setup() {
        // On top with a transparent format, only the text shows, and the pixels under the clipped
        // strip stay clear.
        this.setZOrderOnTop(true);
        SurfaceHolder holder = getHolder();
        // 透明背景
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);

        // Both paints are white and anti-aliased. Their sizes stay at the paint default until
        // setMainTextSize or setSubTextSize is called.
        mainPaint = new TextPaint();
        mainPaint.setColor(Color.WHITE);
        mainPaint.setAntiAlias(true);
        subPaint = new TextPaint();
        subPaint.setColor(Color.WHITE);
        subPaint.setAntiAlias(true);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // running must be true before drawFrame, or it returns at once. This call draws any text
        // set before the surface existed.
        running = true;
        drawFrame();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once this is false, later onDrawFrame, title changes and destroy draw nothing.
        running = false;
        destroyed = true;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // empty
    }

    @SuppressLint("LongLogTag")
    public void renderFrame() {
        // Returns early when not running, so destroy after surfaceDestroyed leaves the surface
        // untouched.
        if (!running) {
            return;
        }
        synchronized (lock) {
            Canvas canvas = null;
            try {
                canvas = acquireCanvas();
                if (canvas != null) {
                    clearCanvas(canvas);
                }
            } catch (Throwable ignored) {
            } finally {
                try {
                    if (canvas != null) {
                        // Posting in finally unlocks the canvas even if clearing throws.
                        releaseCanvas(canvas);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public final void clearCanvas(Canvas canvas) {
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * Synchronized on the view, so concurrent callers take turns drawing a frame. running is
     * checked again after locking, because surfaceDestroyed can clear it on another thread.
     */
    public final synchronized void drawFrame() {
        if (!running) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = acquireCanvas();
            if (canvas != null) {
                clearCanvas(canvas);
                if (running) {
                    drawClipped(canvas);
                } else {
                    // 再图像批次落地时已经停止，缓存的渲染需要去掉
                    clearCanvas(canvas);
                }
            }
        } catch (Throwable ignored) {
        } finally {
            try {
                if (canvas != null) {
                    // The canvas is posted whenever it was locked, including after a failure while
                    // drawing.
                    releaseCanvas(canvas);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public final Canvas acquireCanvas() {
        if (holder == null) {
            return null;
        }
        return holder.lockCanvas();
    }

    public final void releaseCanvas(Canvas canvas) {
        if (holder == null) {
            return;
        }
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * 绘制遮罩+文本
     */
    public final void drawClipped(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // save/restore removes the clip once both texts are drawn.
        canvas.save();
        new StringBuilder().append("onDrawFrame, overLayerWidth: ").append(overlayWidth).append(", container: ");
        // The rectangle spans x 0 to overlayWidth over the full height. With overlayWidth 80 on a
        // 300x60 view, text is drawn only in x 80 to 300.
        final Rect clipRect = new Rect(0, 0, overlayWidth, getHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // clipOutRect exists from API 26. Older devices XOR the rectangle with the current
            // clip, which removes the same rectangle when the clip is the whole surface.
            canvas.clipOutRect(clipRect);
        } else {
            canvas.clipRect(clipRect, Region.Op.XOR);
        }
        drawTitle(canvas);
        drawSubTitle(canvas);
        canvas.restore();
    }

    /**
     * 画出主标题
     * 为什么drawText这里要有一个-号，因为文字绘制的锚点是基线，而mainPaint.getFontMetrics().top获取出来的是负数。
     */
    public final void drawTitle(Canvas canvas) {
        if (canvas == null || TextUtils.isEmpty(title)) {
            return;
        }
        // Text wider than the layout width is cut at the end with an ellipsis. For a 300 px view
        // with textLeftMargin 20 and scrollBallRadius 8, it starts at x 12 with 288 px to use.
        final CharSequence layoutText = TextUtils.ellipsize(title, mainPaint, getTextLayoutWidth(),
                TextUtils.TruncateAt.END);
        // With a font top of -30 and textTopMargin 6, the baseline is 36, so the tallest glyph
        // starts 6 px below the view's top.
        canvas.drawText(layoutText, 0, layoutText.length(), getTextLeft(),
                -mainPaint.getFontMetrics().top + textTopMargin, mainPaint);
    }

    /**
     * 画出副标题
     */
    public final void drawSubTitle(Canvas canvas) {
        if (canvas == null || TextUtils.isEmpty(subTitle)) {
            return;
        }
        final CharSequence layoutText = TextUtils.ellipsize(subTitle, subPaint, getTextLayoutWidth(),
                TextUtils.TruncateAt.END);
        // Places the lowest descender textBottomMargin above the bottom edge. For height 60,
        // margin 6 and a font bottom of 8, the baseline is at 46.
        final float y = getHeight() - textBottomMargin - subPaint.getFontMetrics().bottom;
        canvas.drawText(layoutText, 0, layoutText.length(), getTextLeft(), y, subPaint);
    }

    private int getTextLeft() {
        // The ball radius shifts text left of the margin, so a radius larger than the margin
        // starts text at a negative x.
        return textLeftMargin - scrollBallRadius;
    }

    private int getTextLayoutWidth() {
        // The width runs from the text's left edge to the view's right edge, so it grows as
        // getTextLeft shrinks.
        return getWidth() - getTextLeft();
    }

    /**
     * 设置字体左边距
     *
     * @param textLeftMargin 字体左边距
     */
    @Override
    public void setTextLeftMargin(int textLeftMargin) {
        this.textLeftMargin = textLeftMargin;
    }

    /**
     * 设置字体顶部边距
     *
     * @param textTopMargin 字体顶部边距
     */
    @Override
    public void setTextTopMargin(int textTopMargin) {
        this.textTopMargin = textTopMargin;
    }

    /**
     * 设置字体底部边距
     *
     * @param textBottomMargin 字体底部边距
     */
    @Override
    public void setTextBottomMargin(int textBottomMargin) {
        this.textBottomMargin = textBottomMargin;
    }

    /**
     * 设置容器宽度
     *
     * @param containerWidth 容器宽度
     */
    @Override
    public void setContainerWidth(int containerWidth) {
        // Stored only; nothing in this class reads it.
        this.containerWidth = containerWidth;
    }

    /**
     * 行间距，这里不处理
     *
     * @param leading 行间距
     */
    @Override
    public void setLeading(int leading) {

    }

    /**
     * 设置主标题
     *
     * @param title 主标题
     */
    @Override
    public void setMainTitleText(final String title) {
        this.title = title;
        // post defers the redraw to the view's message queue, so the setter returns before
        // drawing. If the surface is not running yet, the text first appears on surfaceCreated.
        post(new Runnable() {
            @Override
            public void run() {
                requestRedraw(ShakeScrollTextSurfaceView.this);
            }
        });
    }

    /**
     * 设置副标题
     *
     * @param subTitle 副标题
     */
    @Override
    public void setSubTitleText(final String subTitle) {
        this.subTitle = subTitle;
        post(new Runnable() {
            @Override
            public void run() {
                requestRedraw(ShakeScrollTextSurfaceView.this);
            }
        });
    }

    /**
     * 设置主标题字体大小
     *
     * @param mainTextSize 主标题字体大小
     */
    @Override
    public void setMainTextSize(float mainTextSize) {
        // Changing the size does not redraw; it takes effect on the next drawFrame. The same holds
        // for the margin and radius setters.
        mainPaint.setTextSize(mainTextSize);
    }

    /**
     * 设置副标题字体大小
     *
     * @param subTextSize 副标题字体大小
     */
    @Override
    public void setSubTextSize(float subTextSize) {
        subPaint.setTextSize(subTextSize);
    }

    /**
     * 获取视图
     *
     * @return 返回到自身
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * 重绘一次
     */
    public static void requestRedraw(ShakeScrollTextSurfaceView layer) {
        // Calls drawFrame directly on the caller's thread.
        layer.drawFrame();
    }

    /**
     * @param distance 遮罩层宽度，也就是遮罩层的右边
     */
    @Override
    public void onDrawFrame(int distance) {
        new StringBuilder().append("onDrawFrame, distance: ").append(distance);
        // Stored before drawFrame, so this frame already uses the new strip width; the draw runs
        // on the caller's thread.
        overlayWidth = distance;
        drawFrame();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void destroy() {
        // Posts one cleared frame if the surface is still running, and leaves running unchanged.
        renderFrame();
    }

    /**
     * 设置滑动小球的半径
     */
    @Override
    public void setScrollBallRadius(int scrollBallRadius) {
        // Moves the text's left edge and layout width on the next draw.
        this.scrollBallRadius = scrollBallRadius;
    }
}
