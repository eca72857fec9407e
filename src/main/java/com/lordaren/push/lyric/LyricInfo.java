/*
 * Holds lyric metadata, the time offset and the multi-line and enabled flags. It turns a playback
 * position into a LyricProgress: a line index plus a percent through that line. updateProgress
 * subtracts the offset, handles the simple cases, then scans outward from the previous index, and
 * falls back to a full scan in locateProgress. Line times are read through getTimeAt, which clamps
 * indexes past the end. findLineBreak supplies the word-aware break points used when lines are
 * wrapped.
 */
package com.lordaren.push.lyric;

import android.graphics.Paint;
import android.text.TextUtils;

import com.lordaren.push.util.NumberUtil;
import com.lordaren.push.v2.Lyric;
import com.lordaren.push.v2.Lyrics;

import java.util.List;

abstract public class LyricInfo implements Lyric {

    public String title = null;
    public String album = null;
    public String artist = null;
    public String author = null;
    public boolean multiLine;
    public long offset = 0;
    public boolean enabled = true;

    @Override
    public void setOffset(long offset) {
        this.offset = offset;
    }

    @Override
    public boolean isMultiLine() {
        return multiLine;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * 获取歌词文本中下一行的换行符位置
     *
     * @param text      歌词文本
     * @param offset    上一行位置
     * @param maxW      最大一行宽度
     * @param textPaint 画笔
     * @return 下一行换行位置（相对offset），0表示无需再换行
     */
    public int findLineBreak(String text, int offset, int maxW, Paint textPaint) {
        if (text == null || textPaint == null) {
            return 0;
        }

        if (offset >= text.length()) {
            return 0;
        } else if (offset < 0) {
            // A negative offset is treated as 0.
            offset = 0;
        }

        text = text.substring(offset);

        int breakPos = textPaint.breakText(text, true, maxW, null);
        if (breakPos < text.length() && breakPos > 0) {
            for (int pos = breakPos - 1; pos >= 0; pos--) {
                if (!isLetter(text.charAt(pos))) {
                    return pos + 1;
                }
            }

            return 0;
        }

        return 0;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * 返回对应行的时间，检查数组越界
     *
     * @param i 行号
     * @return 对应时间，当i<0时，返回0
     */
    public final Integer getTimeAt(int i) {
        List<? extends Lyrics.LyricItem> lines = getLines();
        Integer time = 0;
        if (lines != null && i >= 0) {
            // An index past the end gives the last line's time, so the last line's range ends at
            // its own start.
            if (i >= lines.size()) {
                time = lines.get(lines.size() - 1).time;
            } else {
                time = lines.get(i).time;
            }
        }
        return time;
    }

    public final void locateProgress(Lyrics.LyricProgress progress,
                                     List<? extends Lyrics.LyricItem> lines,
                                     long seekpos) {
        for (int i = 0; i < lines.size(); i++) {
            int ctim = lines.get(i).time;
            int ntim = getTimeAt(i + 1);
            // Ranges share their end points, so a position equal to a line's start matches the
            // previous line first, at 100 percent.
            if (seekpos >= ctim && seekpos <= ntim) {
                int percent = 0;
                if (ntim != ctim) {
                    // Rounded to the nearest percent: a line from 10000 to 14000 ms at 11000 ms
                    // gives 25.
                    percent = (int) ((seekpos - ctim) * 100f / (ntim - ctim) + 0.5f);
                }
                setProgress(progress, i, percent, seekpos);
                return;
            }
        }
        // Reached only when no line's range holds the position.
        progress.reset();
    }

    public boolean updateProgress(long milliseconds, Lyrics.LyricProgress progress) {
        List<? extends Lyrics.LyricItem> lines = getLines();
        if (progress == null || lines == null || lines.isEmpty()) {
            return false;
        }
        // A positive offset delays the lyrics: with offset 500, playback at 3000 ms is looked up
        // at 2500.
        final long seekpos = milliseconds - getOffset();
        // The position is the same as last time, so the stored values are written back unchanged.
        if (progress.time == seekpos) {
            setProgress(progress, progress.index, progress.percent, seekpos);
            return true;
        }
        if (seekpos <= 0) {
            setProgress(progress, 0, 0, seekpos);
            return true;
        }
        // At or past the last line's start, the index is the last entry of getTexts, fixed at 100
        // percent.
        if (seekpos >= lines.get(lines.size() - 1).time) {
            setProgress(progress, getTexts().size() - 1, 100, seekpos);
            return true;
        }
        // When moving forward, the scan starts at the previous index instead of the first line.
        if (seekpos > progress.time) {
            for (int i = progress.index; i < lines.size(); i++) {
                int ctim = lines.get(i).time;
                int ntim = getTimeAt(i + 1);
                if (seekpos >= ctim && seekpos <= ntim) {
                    int percent = 0;
                    if (ntim != ctim) {
                        percent = (int) ((seekpos - ctim) * 100f / (ntim - ctim) + 0.5f);
                    }
                    setProgress(progress, i, percent, seekpos);
                    return true;
                }
            }
        }
        // When moving back, each line i is tested against the range from line i-1's start to its
        // own. A hit selects line i-1, clamped to 0, with the percent taken as the share of that
        // range still ahead of the position.
        if (seekpos < progress.time) {
            for (int i = progress.index; i >= 0; i--) {
                int ctim = getTimeAt(i);
                int ptim = getTimeAt(i - 1);
                if (seekpos >= ptim && seekpos <= ctim) {
                    int percent = 0;
                    if (ptim != ctim) {
                        percent = (int) ((ctim - seekpos) * 100f / (ctim - ptim) + 0.5f);
                    }
                    setProgress(progress, i - 1 < 0 ? 0 : i - 1, percent, seekpos);
                    return true;
                }
            }
        }
        locateProgress(progress, lines, seekpos);
        return true;
    }

    public String getTitle() {
        return title;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * Empty keys or values are ignored, and so is any key with no case below.
     */
    public void applyTag(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        switch (key) {
            case "offset":
                try {
                    offset = NumberUtil.parseLongOrDefault(value, 0);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    offset = 0;
                }
                break;

            case "ml":
                try {
                    // Any value of 1 or more turns multi-line on, such as "1" or "1.5", and a
                    // parse failure turns it off.
                    multiLine = NumberUtil.parseFloat(value) >= 1.0f;
                } catch (NumberFormatException ignored) {
                    multiLine = false;
                }
                break;
            case "ti":
                title = value;
                break;

            case "ar":
                artist = value;
                break;

            case "al":
                album = value;
                break;

            case "by":
                author = value;
                break;
        }
    }

    /**
     * Only ASCII letters count, so digits, spaces, punctuation and CJK characters are all break
     * points for findLineBreak.
     */
    public boolean isLetter(int c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * Copies the metadata, offset and multi-line flag, but not the enabled flag.
     */
    public void copyFrom(LyricInfo lyricInfo) {
        this.title = lyricInfo.getTitle();
        this.album = lyricInfo.getAlbum();
        this.artist = lyricInfo.getArtist();
        this.author = lyricInfo.getAuthor();
        this.offset = lyricInfo.getOffset();
        this.multiLine = lyricInfo.isMultiLine();
    }

    public final void setProgress(Lyrics.LyricProgress progress, int index, int percent, long seekpos) {
        progress.index = index;
        // lineIndex is set to the same value as index.
        progress.lineIndex = index;
        progress.percent = percent;
        progress.time = seekpos;
    }
}
