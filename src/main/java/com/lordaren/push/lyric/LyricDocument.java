/*
 * Holds a lyric as LyricLine rows plus parallel lists of their times, texts and word timings, and
 * can produce a copy re-wrapped to a given width. setLines builds full lists and, in multi-line
 * mode, visible lists without overlapped rows; the getters pick one set by the same test so that
 * indices line up. derive calls initFrom, which splits each row with splitLine and sliceWords and
 * rebases word indices and times per row. updateProgress2 turns a playback time into a percentage
 * of the current row.
 */
package com.lordaren.push.lyric;

import android.graphics.Paint;

import com.blankj.utilcode.util.ScreenUtils;
import com.lordaren.push.v2.Lyric;
import com.lordaren.push.v2.LyricStyle;
import com.lordaren.push.v2.Lyrics.LyricItem;
import com.lordaren.push.v2.Lyrics.LyricLine;
import com.lordaren.push.v2.Lyrics.LyricProgress;
import com.lordaren.push.v2.Lyrics.LyricWord;

import java.util.ArrayList;
import java.util.List;

public final class LyricDocument extends LyricInfo {

    public List<LyricLine> lines;
    public List<String> texts = null;
    public List<Integer> times = null;
    public List<List<LyricWord>> words = null;
    public List<String> visibleTexts = null;
    public List<Integer> visibleTimes = null;
    public List<List<LyricWord>> visibleWords = null;
    public List<LyricLine> visibleLines = null;

    private void clearLists() {
        words = null;
        texts = null;
        times = null;
        visibleWords = null;
        visibleTexts = null;
        visibleTimes = null;
    }

    /**
     * 根据屏幕密度把dp转px
     */
    public static int dpToPx(float dpValue) {
        // Non-positive input falls back to 15 dp; adding 0.5 rounds to nearest before truncation,
        // e.g. 10.3 dp at density 3.0 gives 31.4, so 31 px.
        if (dpValue <= 0) {
            dpValue = 15;
        }
        return (int) (dpValue * ScreenUtils.getScreenDensity() + 0.5f);
    }

    public void setLines(List<LyricLine> lines) {
        if (lines == null) {
            clearLists();
            return;
        }

        this.lines = lines;
        texts = new ArrayList<>();
        times = new ArrayList<>();
        words = new ArrayList<>();
        visibleTexts = new ArrayList<>();
        visibleTimes = new ArrayList<>();
        visibleWords = new ArrayList<>();
        visibleLines = new ArrayList<>();
        for (LyricLine line : lines) {
            times.add(line.time);
            texts.add(line.text);
            words.add(line.words);
            // Visible lists get entries only in multi-line mode, leaving out rows flagged
            // overlapped; otherwise they stay empty.
            if (isMultiLine() && !line.overlapped) {
                visibleTexts.add(line.text);
                visibleTimes.add(line.time);
                visibleWords.add(line.words);
                visibleLines.add(line);
            }
        }
    }

    @Override
    public boolean updateProgress2(long time, LyricProgress progress) {
        // updateProgress must succeed and set progress.lineIndex; on failure percent is left as it
        // was.
        if (!updateProgress(time, progress)) return false;
        // Word times are relative to their row, so the offset and then the row's start time are
        // taken off.
        time -= getOffset();
        if (progress.lineIndex < getWordGroups().size()) {
            time -= getTimes().get(progress.lineIndex);
            List<LyricWord> lineWords = getWordGroups().get(progress.lineIndex);
            // A time before a word fixes percent at the words already done, a time inside a word
            // adds its fraction, and a time past every word leaves 100; e.g. 4 words with time 400
            // inside word 1 spanning 200 to 600 give (100 + 50) / 4 + 0.5, so 38.
            for (LyricWord word : lineWords) {
                if (time < word.startTime) {
                    progress.percent = (int) (word.index * 100.0f / lineWords.size() + 0.5f);
                    break;
                } else if (time <= word.endTime) {
                    // A zero-length word counts as finished, which also keeps the division below
                    // from using zero.
                    if (word.endTime == word.startTime) {
                        progress.percent = (int) ((word.index + 1) * 100.0f / lineWords.size() + 0.5f);
                    } else {
                        progress.percent = (int) ((word.index * 100 + (time - word.startTime) * 100.0f / (word.endTime - word.startTime)) / lineWords.size() + 0.5f);
                    }
                    break;
                } else {
                    progress.percent = 100;
                }
            }
        }
        return true;
    }

    @Override
    public Lyric derive(int dpWidth) {
        if (lines == null) {
            return null;
        }
        LyricDocument lyric = new LyricDocument();
        if (lyric.initFrom(this, dpWidth)) {
            return lyric;
        }
        return null;
    }

    @Override
    public List<String> getTexts() {
        // In multi-line mode with isEnabled false the visible lists apply; getLines, getWordGroups
        // and getTimes use the same test.
        if (isMultiLine() && !isEnabled()) {
            return visibleTexts;
        }
        return texts;
    }

    @Override
    public List<? extends LyricItem> getLines() {
        if (isMultiLine() && !isEnabled()) {
            return visibleLines;
        }
        return lines;
    }

    /**
     * Wraps one row to width pixels. findLineBreak here yields the next row's length counted from
     * startIndex, or 0 when the rest fits; the 0 case emits the tail and sets startIndex to 0,
     * which ends the loop.
     */
    public final List<LyricLine> splitLine(int width, Paint paint, LyricLine theLine) {
        final List<LyricLine> lines = new ArrayList<>();
        String line = theLine.text;
        int time = theLine.time;
        boolean overlapped = theLine.overlapped;
        List<LyricWord> srcWords = theLine.words;
        int startIndex = 0;
        int endIndex = 0;
        List<LyricWord> wordsInLine = null;
        LyricLine lineInfo = null;
        int lastTime = 0;
        int lastIndex = 0;
        do {
            endIndex = findLineBreak(line, startIndex, width, paint);
            if (endIndex == 0) {
                lineInfo = new LyricLine();
                if (startIndex == 0) {
                    lineInfo.time = time;
                    lineInfo.text = line;
                    lineInfo.endIndex = line.length();
                    lineInfo.words = srcWords;
                    lineInfo.overlapped = overlapped;
                    lineInfo.continued = false;
                } else {
                    // The tail gets all remaining words and, if it has any, a time shifted by
                    // lastTime, the summed span of earlier rows.
                    lineInfo.words = sliceWords(srcWords, lastIndex, lastTime, line.length());
                    if (lineInfo.words.isEmpty()) {
                        lineInfo.time = time;
                    } else {
                        lineInfo.time = time + lastTime;
                    }
                    lineInfo.text = line.substring(startIndex);
                    lineInfo.endIndex = line.length();
                    lineInfo.overlapped = overlapped;
                    lineInfo.continued = true;
                }
                lines.add(lineInfo);
                startIndex = endIndex;
                continue;
            }

            lineInfo = new LyricLine();
            lineInfo.overlapped = overlapped;
            // Takes the words after the previous rows that end within startIndex+endIndex, so
            // lastIndex and lastTime cover all rows so far.
            wordsInLine = sliceWords(srcWords, lastIndex, lastTime, startIndex + endIndex);
            lineInfo.words = wordsInLine;
            // rowTime keeps this row's start because lastTime is advanced below for the next row.
            int rowTime = lastTime;
            lastIndex += wordsInLine.size();
            if (!wordsInLine.isEmpty()) {
                // Word times are already relative to lastTime, so adding the last endTime keeps it
                // cumulative; e.g. a line at 10000 whose first row ends at 1200 starts its second
                // row at 11200, with word times lowered by 1200.
                lastTime += wordsInLine.get(wordsInLine.size() - 1).endTime;
            }
            lineInfo.endIndex = startIndex + endIndex;
            if (startIndex == 0) {
                lineInfo.continued = false;
                lineInfo.time = time;
            } else {
                lineInfo.continued = true;
                if (lineInfo.words.isEmpty()) {
                    lineInfo.time = time;
                } else {
                    lineInfo.time = time + rowTime;
                }
            }
            lineInfo.text = line.substring(startIndex, startIndex + endIndex);
            lines.add(lineInfo);
            startIndex += endIndex;
        } while (startIndex != 0);
        return lines;
    }

    /**
     * Copies words from index start whose character end lies within endIndex, rebasing index by
     * start and times by time; start and end keep offsets into the whole source line.
     */
    public final List<LyricWord> sliceWords(List<LyricWord> srcList,
                                            int start,
                                            int time,
                                            int endIndex) {
        List<LyricWord> words = new ArrayList<>();
        for (int i = start; i < srcList.size(); i++) {
            LyricWord srcWord = srcList.get(i);
            LyricWord word = new LyricWord();
            if (endIndex >= srcWord.end) {
                word.start = srcWord.start;
                word.end = srcWord.end;
                word.index = srcWord.index - start;
                word.startTime = srcWord.startTime - time;
                word.endTime = srcWord.endTime - time;
                words.add(word);
            }
        }
        return words;
    }

    public final boolean initFrom(LyricDocument from, int dpWidth) {
        if (from == null) {
            return false;
        }

        copyFrom(from);

        List<LyricLine> lyricLines = from.lines;
        if (lyricLines == null) {
            return true;
        }

        List<LyricLine> lines = new ArrayList<>();
        Paint paint = new Paint();
        // Text is measured 2 px larger than the style size (15 dp when that is not positive), and
        // dpWidth becomes pixels with the same rounding as dpToPx.
        paint.setTextSize(LyricDocument.dpToPx(LyricStyle.textSize) + 2);
        for (int i = 0; i < lyricLines.size(); i++) {
            lines.addAll(splitLine((int) (dpWidth * ScreenUtils.getScreenDensity() + 0.5f), paint, lyricLines.get(i)));
        }
        setLines(lines);
        return true;
    }

    public List<List<LyricWord>> getWordGroups() {
        if (isMultiLine() && !isEnabled()) {
            return visibleWords;
        }
        return words;
    }

    public List<Integer> getTimes() {
        if (isMultiLine() && !isEnabled()) {
            return visibleTimes;
        }
        return times;
    }
}
