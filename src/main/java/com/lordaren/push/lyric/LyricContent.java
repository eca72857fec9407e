/*
 * Holds parsed lyric lines together with parallel lists of their texts and times, plus a second
 * set without hidden lines that is used when multi-line display is disabled. wrap builds a new
 * LyricContent whose lines are split to fit a pixel width. Each continuation piece gets a time
 * interpolated between its line's start and the next line's start. Seeking goes to the progress
 * logic in LyricInfo, which reads whichever list getLines currently selects.
 */
package com.lordaren.push.lyric;

import android.graphics.Paint;

import com.blankj.utilcode.util.ScreenUtils;
import com.lordaren.push.v2.Lyric;
import com.lordaren.push.v2.LyricStyle;
import com.lordaren.push.v2.Lyrics;

import java.util.ArrayList;
import java.util.List;

public class LyricContent extends LyricInfo {
    public List<Lyrics.LyricItem> lines = null;
    public List<String> texts = null;
    public List<Integer> times = null;

    public List<String> originalTexts = null;
    public List<Integer> originalTimes = null;
    public List<Lyrics.LyricItem> originalLines = null;

    public static int dpToPx(float dip) {
        // Zero or negative dp falls back to 15 dp, and adding 0.5 rounds to the nearest pixel, so
        // 15 dp at density 2.0 gives 30.
        float num = dip <= 0.0F?15.0F:dip;
        float density = ScreenUtils.getScreenDensity();
        return (int)(num * density + 0.5F);
    }

    @Override
    public boolean seekTo(long milliseconds, Lyrics.LyricProgress progress) {
        return updateProgress(milliseconds, progress);
    }

    @Override
    public Lyric wrap(int wrapLine) {
        if (lines == null) {
            return null;
        }

        LyricContent wrappedLyric = new LyricContent();
        // Measures with a text size two pixels larger than the style's, so a piece that fits here
        // also fits at the style's own size.
        if (wrappedLyric.copyAndWrap(this, wrapLine, dpToPx(LyricStyle.textSize)+2)) {
            return wrappedLyric;
        }

        return null;
    }

    @Override
    public List<String> getTexts() {
        // When multi-line is on but disabled, callers see only the lines not marked hidden.
        if (isMultiLine() && !isEnabled()) {
            return originalTexts;
        } else {
            return texts;
        }
    }

    @Override
    public List<? extends Lyrics.LyricItem> getLines() {
        if (isMultiLine() && !isEnabled()) {
            return originalLines;
        } else {
            return lines;
        }
    }

    /**
     * Splits one line into pieces that fit within wrapLine pixels. The first piece keeps timeStart
     * with partial false. Each later piece is partial and starts at timeStart plus the span times
     * start divided by the length. For example, a 20-character line from 1000 to 3000 ms broken
     * after 8 characters gives pieces at 1000 and 1800 ms. The loop ends when findLineBreak
     * returns 0, and then the rest is taken whole.
     */
    public final List<Lyrics.LyricItem> splitLine(String line, int wrapLine, Paint textPaint, int timeStart, int timeEnd, boolean hidden) {
        List<Lyrics.LyricItem> ret = new ArrayList<Lyrics.LyricItem>();
        int start = 0;
        do {
            int breakpos = findLineBreak(line, start, wrapLine, textPaint);
            if (breakpos == 0) {
                final Lyrics.LyricItem li = new Lyrics.LyricItem();
                if (start == 0) {
                    li.text = line;
                    li.time = timeStart;
                    li.hidden = hidden;
                    li.partial = false;
                } else {
                    // Same value as the broken-piece formula, since 1 - (length - start) / length
                    // equals start / length.
                    li.time = (int) (timeStart + (timeEnd - timeStart) * (1 - ((float) (line.length() - start)) / line.length()));
                    li.text = line.substring(start);
                    li.hidden = hidden;
                    li.partial = true;
                }
                ret.add(li);
            } else {
                final Lyrics.LyricItem li = new Lyrics.LyricItem();
                li.hidden = hidden;
                if (start == 0) {
                    li.partial = false;
                    li.time = timeStart;
                } else {
                    li.partial = true;
                    li.time = (int) (timeStart + (timeEnd - timeStart) * (((float) start) / line.length()));
                }
                // findLineBreak returns a position relative to start, and making it absolute keeps
                // start above 0, so the loop goes on while text remains.
                breakpos += start;
                li.text = line.substring(start, breakpos);
                ret.add(li);
            }
            start = breakpos;
        } while (start != 0);

        return ret;
    }

    public boolean copyAndWrap(LyricContent lyric, int wrapLine, int textSize) {
        if (lyric == null) {
            return false;
        }

        // copyFrom has to run before setLines, because setLines reads isMultiLine to decide which
        // lines go into the original lists.
        copyFrom(lyric);

        if (lyric.lines == null) {
            return true;
        }

        List<Lyrics.LyricItem> lines = new ArrayList<Lyrics.LyricItem>();

        final Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);

        for (int i = 0; i < lyric.lines.size(); ++i) {
            final Lyrics.LyricItem lyricLine = lyric.lines.get(i);
            final String line = lyricLine.text;
            final int timeStart = lyricLine.time;
            // The last line has no successor, so its pieces are spread over a fixed 60 seconds.
            final int timeEnd = i < lyric.lines.size() - 1 ? lyric.lines.get(i + 1).time : (int) (timeStart + 60 * 1000L);
            final boolean hidden = lyricLine.hidden;

            List<Lyrics.LyricItem> sublines = splitLine(line, wrapLine, textPaint, timeStart, timeEnd, hidden);
            lines.addAll(sublines);
        }
        setLines(lines);

        return true;
    }

    public final void clear() {
        lines = null;
        originalTexts = null;
        originalTimes = null;
        texts = null;
        times = null;
    }

    public void setLines(List<Lyrics.LyricItem> lines) {
        if (lines == null) {
            clear();
            return;
        }

        this.lines = lines;
        texts = new ArrayList<String>();
        times = new ArrayList<Integer>();

        originalTexts = new ArrayList<>();
        originalTimes = new ArrayList<>();
        originalLines = new ArrayList<>();
        for (Lyrics.LyricItem item : lines) {
            times.add(item.time);
            texts.add(item.text);

            // Hidden items, and every piece wrapped from a hidden item, stay out of the original
            // lists. When multi-line is off, those lists stay empty.
            if (isMultiLine() && !item.hidden) {
                originalTexts.add(item.text);
                originalTimes.add(item.time);
                originalLines.add(item);
            }
        }
    }
}
