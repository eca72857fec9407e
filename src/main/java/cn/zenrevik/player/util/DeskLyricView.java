/*
 * Draws a two-row desktop lyric in which the current line fills with the sung colour from left to
 * right while the next line waits in the other row. onDraw reads the lyric search state and the
 * player from ConfigManager2. It draws a centred hint when there is no track or no usable lyric,
 * or while lyrics are being searched, and otherwise hands the canvas to drawLyric. Lines wider
 * than the view scroll left one step per draw, and the scroll is kept in firstLineOffset and
 * secondLineOffset between frames. The LyricTicker started by startScroll calls onTimer, which
 * requests a redraw, so the ticker drives both the fill and the scroll. setMyTextSize must run
 * before lyrics are drawn, because it sets every paint's text size and all the row coordinates.
 */
package cn.zenrevik.player.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.zenrevik.player.bean.Music;

import com.blankj.utilcode.util.SizeUtils;
import com.lordaren.push.v2.Lyric;
import com.lordaren.push.v2.Lyrics;
import com.lordaren.push.playback2.ConfigManager2;

import java.util.List;

public class DeskLyricView extends AppCompatTextView implements LyricTicker.LyricTickListener {
    // 画笔
    public final Paint textPaint = new Paint();
    public final Paint strokePaint = new Paint();
    public final Paint backPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final Paint subPaint = new Paint();// 次要一行的画笔
    /**
     * When true, odd lines are drawn through the upper-row branch and that branch hides the next
     * line, so only the current line shows, in the upper row.
     */
    public boolean paused;
    // 控件的宽度
    public int viewWidth;
    /**
     * Set while drawLyric runs; onDraw skips starting another lyric pass while it is true.
     */
    public boolean drawing = false;
    /**
     * Reused on every draw to receive the current line index and its sung percent from
     * updateProgress2.
     */
    public final Lyrics.LyricProgress progress = new Lyrics.LyricProgress();
    // 歌词颜色，描边颜色，未唱部分颜色，阴影颜色，下一行颜色
    public int lrcColor = 0xFF32FFF0, strokeColor = 0x4D000000, backColor = 0xFFF2F2F2, shadowColor = 0x4D000000, subColor = 0xFFF2F2F2;
    /**
     * textSize reaches the paints only through setMyTextSize, and the row and clip positions stay
     * 0 until it runs.
     */
    public float textSize = SizeUtils.sp2px(20), evenLineY = 0, oddLineY = 0, clipTop = 0, clipBottom = 0, hintY = 0, strokeWidth = SizeUtils.dp2px(0.5f);
    // (因为这个跑马灯中滚动的原因，每一次歌词相对于原点的对应位置都是不一样的，所以要记录每次的偏移量)
    // 每次滚动的距离
    public float firstLineOffset, secondLineOffset;
    // 滚动的计时器
    public LyricTicker timer;
    // 外层的点击监听器
    public OnClickListener clickListener = null;
    /**
     * Hint texts: searchingText while a search runs, emptyText when there is no track or no usable
     * lyric, loadingText when progress can't be computed, and placeholderText in place of an empty
     * next line.
     */
    public String searchingText = "正在搜索歌词...";
    public String emptyText = "晨曲播放器";
    public String loadingText = "正在加载歌词...";
    public String placeholderText = "......";
    /**
     * Optional; a non-empty text it returns replaces emptyText in the hint that onDraw shows.
     */
    public StatusTextProvider errorCallback;

    public DeskLyricView(Context context) {
        super(context);
        // The padding is applied, but drawing positions come from viewWidth and the row fields and
        // do not use it.
        setDefaultPadding();
        initPaints(context);
    }

    public DeskLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultPadding();
        initPaints(context);
    }

    public DeskLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 设置左右边距
        setDefaultPadding();
        initPaints(context);
    }

    private void setDefaultPadding() {
        setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
    }

    // 当前播放进度，加上歌曲的起始时间
    private int getCurrentPos() {
        // Adds the track's start time to the player position, for example position 5000 with start
        // time 120000 gives 125000; with no current track the raw position is used.
        Music media = ConfigManager2.getPlayerManager().getCurrentMusic();
        int curpos = ConfigManager2.getPlayerManager().getCurrentPosition();
        if (media != null) {
            curpos += media.getStartTime();
        }
        return curpos;
    }

    /**
     * The drawing flag is set for the whole pass and cleared on every return path.
     */
    public final void drawLyric(Canvas canvas) {
        drawing = true;
        // With no current lyric, emptyText is centred in the hint row, drawn as stroke first and
        // then fill on top.
        final Lyric lyric = ConfigManager2.getLyricsManager().getCurrent();
        if (lyric == null) {
            drawing = false;
            if (errorCallback != null) {
                errorCallback.getStatusText(Lyrics.SearchState.FAIL);
            }
            float hintX = (viewWidth - measureTextWidth(emptyText, textPaint)) / 2f;
            canvas.drawText(emptyText, hintX, hintY, strokePaint);
            canvas.drawText(emptyText, hintX, hintY, textPaint);
            return;
        }

        List<String> lyricLines = lyric.getTexts();
        // A lyric with fewer than four lines is treated like a missing lyric.
        if (lyricLines.size() < 4) {
            drawing = false;
            if (errorCallback != null) {
                errorCallback.getStatusText(Lyrics.SearchState.FAIL);
            }
            float hintX = (viewWidth - measureTextWidth(emptyText, textPaint)) / 2f;
            canvas.drawText(emptyText, hintX, hintY, strokePaint);
            canvas.drawText(emptyText, hintX, hintY, textPaint);
            return;
        }

        // updateProgress2 fills progress with the line index and percent; when it fails,
        // loadingText is drawn with a shadow offset by 1px.
        boolean success = lyric.updateProgress2(getCurrentPos(), progress);
        if (!success) {
            drawing = false;
            float shadowX = (viewWidth - measureTextWidth(loadingText, shadowPaint)) / 2f;
            float strokeX = (viewWidth - measureTextWidth(loadingText, textPaint)) / 2f;
            canvas.drawText(loadingText, shadowX + 1, hintY + 1, shadowPaint);
            canvas.drawText(loadingText, strokeX, hintY, strokePaint);
            canvas.drawText(loadingText, strokeX, hintY, textPaint);
            return;
        }

        final int lineIndex = progress.lineIndex;
        // An index past the last line draws nothing for this frame.
        if (lineIndex >= lyricLines.size()) {
            drawing = false;
            return;
        }

        final String lineText = lyricLines.get(lineIndex);
        final float textWidth = measureLine(lineText);

        float lineOffsetX = 0;
        // An odd line is sung in the lower row at oddLineY, with the next line above it at
        // evenLineY. Even lines, and every line while paused, use the upper row. Resetting the
        // other row's offset makes the next long line start unscrolled.
        if (lineIndex % 2 != 0 && !paused) {
            secondLineOffset = 0;

            final float textOffsetX = centerOffset(lineText);
            // The sung width is a share of the full line width; for example, a 300px line at 40
            // percent fills 120px.
            final float currentDrawWidth = textWidth * progress.percent / 100f;

            // Because textWidth exceeds viewWidth here, centerOffset returns 0, so the line starts
            // at the left edge.
            if (textWidth > viewWidth) {
                final float diffWidth = textWidth - viewWidth;
                // Scrolling begins once more than a third of the view is sung and moves by
                // diffWidth/50 per draw until the offset reaches -diffWidth. For example, 600px of
                // text in a 400px view moves 4px a frame and stops at -200 after 50 frames. While
                // less than a third is sung, the offset snaps back to 0.
                if (currentDrawWidth > viewWidth / 3f) {
                    final float splitUnit = diffWidth / 50f;
                    if (firstLineOffset + diffWidth > 0) {
                        firstLineOffset -= splitUnit;
                    }
                } else {
                    firstLineOffset = 0;
                }
                // Each clip sits between save and restore, so the unsung clip is not intersected
                // with the sung one.
                canvas.save();
                // 剪切k歌部分
                canvas.clipRect(textOffsetX, clipTop, textOffsetX + currentDrawWidth + firstLineOffset, clipBottom);
                // 这里虽然画的文字是移动的，但是上面剪切的的范围也是移动的，背景并没有改变
                // 画阴影
                canvas.drawText(lineText, textOffsetX + firstLineOffset + 1, oddLineY + 1, shadowPaint);
                // 画描边
                canvas.drawText(lineText, textOffsetX + firstLineOffset, oddLineY, strokePaint);
                // 画文字
                canvas.drawText(lineText, textOffsetX + firstLineOffset, oddLineY, textPaint);
                canvas.restore();
                // 剪切未k歌部分
                canvas.save();
                // The unsung clip starts where the sung clip ends, so drawing the same text twice
                // splits it at the fill edge: lrcColor before the edge and backColor after it.
                canvas.clipRect(textOffsetX + currentDrawWidth + firstLineOffset, clipTop, textOffsetX + textWidth, clipBottom);
                // 画阴影
                canvas.drawText(lineText, textOffsetX + firstLineOffset + 1, oddLineY + 1, shadowPaint);
                // 画描边
                canvas.drawText(lineText, textOffsetX + firstLineOffset, oddLineY, strokePaint);
                // 画文字
                canvas.drawText(lineText, textOffsetX + firstLineOffset, oddLineY, backPaint);
                canvas.restore();
            } else {
                // The line fits the view, so it is centred and does not scroll.
                float textX = (viewWidth - textWidth) / 2f;
                // 剪切k歌部分
                canvas.save();
                // This clip spans clipTop to clipBottom, the band of the lower row.
                canvas.clipRect(textX, clipTop, textX + currentDrawWidth, clipBottom);
                // 画阴影
                canvas.drawText(lineText, textX + 1, oddLineY + 1, shadowPaint);
                // 画描边
                canvas.drawText(lineText, textX, oddLineY, strokePaint);
                // 画文字
                canvas.drawText(lineText, textX, oddLineY, textPaint);
                canvas.restore();
                // 剪切未k歌部分
                canvas.save();
                canvas.clipRect(textX + currentDrawWidth, clipTop, textX + textWidth, clipBottom);
                // 画阴影
                canvas.drawText(lineText, textX + 1, oddLineY + 1, shadowPaint);
                // 画描边
                canvas.drawText(lineText, textX, oddLineY, strokePaint);
                // 画文字
                canvas.drawText(lineText, textX, oddLineY, backPaint);
                canvas.restore();
            }
            // The next line is drawn whole in subColor in the upper row. An empty line shows
            // placeholderText, and a line at least as wide as the view starts at x 0.
            final int subLineIndex = lineIndex + 1;
            if (subLineIndex < lyricLines.size()) {
                String subLineText = lyricLines.get(lineIndex + 1);
                if ("".equals(subLineText)) {
                    subLineText = placeholderText;
                }
                final float subLineWidth = measureLine(subLineText);
                if (subLineWidth < viewWidth) {
                    lineOffsetX = (viewWidth - subLineWidth) / 2f;
                }
                canvas.drawText(subLineText, lineOffsetX + 1, evenLineY + 1, shadowPaint);
                canvas.drawText(subLineText, lineOffsetX, evenLineY, strokePaint);
                canvas.drawText(subLineText, lineOffsetX, evenLineY, subPaint);
            }

        } else {
            // The upper row uses the band from 0 to clipTop.
            firstLineOffset = 0;
            final float currentDrawWidth = textWidth * progress.percent / 100f;
            if (textWidth > viewWidth) {
                final float diffWidth = textWidth - viewWidth;
                if (currentDrawWidth > viewWidth / 3f) {
                    final float splitUnit = diffWidth / 50f;
                    if (secondLineOffset + diffWidth > 0) {
                        secondLineOffset -= splitUnit;
                    }
                } else {
                    secondLineOffset = 0;
                }
                // 剪切k歌部分
                canvas.save();
                // Unlike the lower row, this clip starts at x 0 and the text starts at
                // secondLineOffset, so a scrolled line stays left aligned.
                canvas.clipRect(0, 0, currentDrawWidth + secondLineOffset, clipTop);
                // 画阴影
                canvas.drawText(lineText, secondLineOffset + 1, evenLineY + 1, shadowPaint);
                // 画描边
                canvas.drawText(lineText, secondLineOffset, evenLineY, strokePaint);
                // 画文字
                canvas.drawText(lineText, secondLineOffset, evenLineY, textPaint);
                canvas.restore();
                // 剪切未k歌部分
                canvas.save();
                canvas.clipRect(currentDrawWidth + secondLineOffset, 0, textWidth, clipTop);
                // 画阴影
                canvas.drawText(lineText, secondLineOffset + 1, evenLineY + 1, shadowPaint);
                // 画描边
                canvas.drawText(lineText, secondLineOffset, evenLineY, strokePaint);
                // 画文字
                canvas.drawText(lineText, secondLineOffset, evenLineY, backPaint);
                canvas.restore();
            } else {
                float textX = (viewWidth - textWidth) / 2f;
                // The line fits the view, so it is centred and split at the fill edge in the same
                // way as the lower row.
                canvas.save();
                canvas.clipRect(textX, 0, textX + currentDrawWidth, clipTop);
                canvas.drawText(lineText, textX + 1, evenLineY + 1, shadowPaint);
                canvas.drawText(lineText, textX, evenLineY, strokePaint);
                canvas.drawText(lineText, textX, evenLineY, textPaint);
                canvas.restore();
                canvas.save();
                canvas.clipRect(textX + currentDrawWidth, 0, textX + textWidth, clipTop);
                canvas.drawText(lineText, textX + 1, evenLineY + 1, shadowPaint);
                canvas.drawText(lineText, textX, evenLineY, strokePaint);
                canvas.drawText(lineText, textX, evenLineY, backPaint);
                canvas.restore();
            }
            // Here the next line goes in the lower row, and it is hidden while paused.
            if (lineIndex + 1 < lyricLines.size() && !paused) {
                String subLineText = lyricLines.get(lineIndex + 1);
                if ("".equals(subLineText)) subLineText = placeholderText;
                final float subLineWidth = measureLine(subLineText);
                if (subLineWidth < viewWidth) {
                    lineOffsetX = (viewWidth - subLineWidth) / 2f;
                }
                canvas.drawText(subLineText, lineOffsetX + 1, oddLineY + 1, shadowPaint);
                canvas.drawText(subLineText, lineOffsetX, oddLineY, strokePaint);
                canvas.drawText(subLineText, lineOffsetX, oddLineY, subPaint);
            }
        }
        drawing = false;
    }

    // 行宽小于控件宽度时靠右对齐的起始偏移量
    public final float centerOffset(String text) {
        // Returns the x at which the trimmed text would end flush with the right edge, or 0 when
        // the text is at least as wide as the view; for example, 300px of text in a 400px view
        // gives 100.
        text = text.trim();
        float textWidth = measureLine(text);
        return (textWidth < viewWidth) ? (viewWidth - textWidth) : 0;
    }

    // 计算文字宽度
    public final float measureLine(String line) {
        // Measured with textPaint after trimming, so leading and trailing spaces don't count
        // toward width or centring.
        return textPaint.measureText(line.trim());
    }

    public final float measureTextWidth(String text, Paint paint) {
        // Empty text or a null paint measures 0, which puts the start at half the view width.
        if (TextUtils.isEmpty(text) || paint == null) {
            return 0f;
        }
        return paint.measureText(text.trim());
    }

    // Paint的初始化
    public final void initPaints(Context context) {
        // 歌词计时器
        timer = new LyricTicker(this);

        // strokePaint outlines glyphs in strokeColor, while the other paints fill them; each draw
        // strokes first and fills on top, which leaves a thin outline around the glyphs.
        textPaint.setAntiAlias(true);
        textPaint.setColor(lrcColor);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setDither(true);
        strokePaint.setColor(strokeColor);

        backPaint.setAntiAlias(true);
        backPaint.setColor(backColor);

        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);

        subPaint.setAntiAlias(true);
        subPaint.setColor(subColor);
    }

    // 停止滚动
    public void stopScroll() {
        // Guarded by isRunning, so calling stop more than once does no harm.
        if (timer.isRunning()) {
            timer.stop();
        }
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public float getTextSizeF() {
        return textSize;
    }

    // 开始滚动
    public void startScroll() {
        // Passes an interval of 50 to LyricTicker. Each tick redraws the view, and each draw
        // advances a long line's scroll by one step.
        if (!timer.isRunning()) {
            timer.start(50);
        }
    }

    // 停止滚动并刷新
    public void resetScroll() {
        if (timer.isRunning()) {
            timer.stop();
        }
        // Redraws once so the view shows the frame at the moment scrolling stopped.
        invalidateView();
    }

    public final void invalidateView() {
        // postInvalidate may be called from off the UI thread, unlike invalidate.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The width is refreshed every frame because centring and the scroll limits depend on it.
        viewWidth = getWidth();
        final Lyrics.SearchState status = ConfigManager2.getLyricsManager().getState();
        // A missing track, or a state of INITIALIZATION, FAIL, NONE or CANCEL, shows a hint; the
        // provider's text is used instead of emptyText when it is non-empty.
        if (ConfigManager2.getPlayerManager().getCurrentMusic() == null
                || status == Lyrics.SearchState.INITIALIZATION
                || status == Lyrics.SearchState.FAIL
                || status == Lyrics.SearchState.NONE
                || status == Lyrics.SearchState.CANCEL) {
            String drawText = emptyText;
            if (errorCallback != null) {
                String callText = errorCallback.getStatusText(status);
                if (!TextUtils.isEmpty(callText)) {
                    drawText = callText;
                }
            }
            // The shadow and the text are each centred with their own paint, and the shadow is
            // then shifted 1px down and right.
            final float shadowStartX = (viewWidth - measureTextWidth(drawText, shadowPaint)) / 2f;
            final float startX = (viewWidth - measureTextWidth(drawText, textPaint)) / 2f;
            canvas.drawText(drawText, shadowStartX + 1, hintY + 1, shadowPaint);
            canvas.drawText(drawText, startX, hintY, strokePaint);
            canvas.drawText(drawText, startX, hintY, textPaint);
        } else if (status == Lyrics.SearchState.SEARCHING) {
            final float shadowStartX = (viewWidth - measureTextWidth(searchingText, shadowPaint)) / 2f;
            final float startX = (viewWidth - measureTextWidth(searchingText, textPaint)) / 2f;
            canvas.drawText(searchingText, shadowStartX + 1, hintY + 1, shadowPaint);
            canvas.drawText(searchingText, startX, hintY, strokePaint);
            canvas.drawText(searchingText, startX, hintY, textPaint);
        } else {
            if (!drawing) { // 上一次绘制未结束时跳过
                drawLyric(canvas);
            }
        }
    }

    // 计时器回调
    @Override
    public void onTimer(LyricTicker ticker) {
        // 刷新
        invalidateView();
    }

    public void setBackColor(String color) {
        // Empty input restores the default colour, and any other string goes through
        // Color.parseColor, which throws IllegalArgumentException for an unknown colour string.
        // The int overload then updates the paint and redraws.
        if (TextUtils.isEmpty(color)) {
            backColor = 0xFFF2F2F2;
        } else {
            backColor = Color.parseColor(color);
        }
        setBackColor(backColor);
    }

    public void setErrorCallback(StatusTextProvider cb) {
        errorCallback = cb;
    }

    public void setLrcColor(String color) {
        // Follows the same pattern as setBackColor, but for the sung colour.
        if (TextUtils.isEmpty(color)) {
            lrcColor = 0xFF32FFF0;
        } else {
            lrcColor = Color.parseColor(color);
        }
        setLrcColor(lrcColor);
    }

    public void setMyTextSize(float sizeF) {
        textSize = sizeF;
        textPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
        backPaint.setTextSize(textSize);
        shadowPaint.setTextSize(textSize);
        subPaint.setTextSize(textSize);

        // Lays out the rows from the text size; at 1dp to 1px with textSize 60, evenLineY is 66,
        // oddLineY 96, clipTop 76 and clipBottom 106, so the upper band ends at 76 and the lower
        // band covers 76 to 106.
        hintY = SizeUtils.dp2px(45);

        // 偶数行的y坐标
        evenLineY = textSize + SizeUtils.dp2px(6);
        // 奇数行的y坐标
        oddLineY = evenLineY + SizeUtils.dp2px(30);
        // 两行裁剪区域的边界
        clipTop = evenLineY + SizeUtils.dp2px(10);
        clipBottom = oddLineY + SizeUtils.dp2px(10);

        postInvalidate();
        requestLayout();
    }

    // 设置点击监听
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Stores the listener without passing it to the base View, so taps on this view don't
        // invoke it; an outer container reads it back through getClickListener.
        clickListener = listener;
    }

    public void setShadowColor(String color) {
        if (TextUtils.isEmpty(color)) {
            shadowColor = 0x4D000000;
        } else {
            shadowColor = Color.parseColor(color);
        }
        shadowPaint.setColor(shadowColor);
        postInvalidate();

    }

    public void setSubColor(String color) {
        if (TextUtils.isEmpty(color)) {
            subColor = 0xFFF2F2F2;
        } else {
            subColor = Color.parseColor(color);
        }
        setSubColor(subColor);
    }

    public void setTextSize(int currentLyricTextSizeIndex) {
        // The index must lie within Lyrics.TEXT_SIZES; an index out of range throws
        // ArrayIndexOutOfBoundsException.
        setMyTextSize(Lyrics.TEXT_SIZES[currentLyricTextSizeIndex]);
    }

    public void setTextStrokeColor(String color) {
        if (TextUtils.isEmpty(color)) {
            strokeColor = 0x4D000000;
        } else {
            strokeColor = Color.parseColor(color);
        }
        strokePaint.setColor(strokeColor);
        postInvalidate();

    }

    public void setTextStrokeWidth(float width) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(strokeWidth);
        postInvalidate();
    }

    public void setBackColor(int color) {
        backColor = color;
        backPaint.setColor(backColor);
        postInvalidate();
    }

    public void setSubColor(int subColor) {
        this.subColor = subColor;
        subPaint.setColor(subColor);
        postInvalidate();
    }

    public void setLrcColor(int color) {
        lrcColor = color;
        textPaint.setColor(lrcColor);
        postInvalidate();
    }

    /**
     * Supplies hint text for a lyric state; onDraw uses a non-empty result in place of emptyText.
     */
    public interface StatusTextProvider {
        String getStatusText(Lyrics.SearchState status);
    }
}
