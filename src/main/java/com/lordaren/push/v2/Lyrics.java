package com.lordaren.push.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Types of the lyric model: lines, words and playback progress of a lyric, and the states of
 * loading one.
 */
public final class Lyrics {

    /** Text sizes (sp) the desk lyric offers. */
    public static final float[] TEXT_SIZES = {14f, 16f, 18f, 20f, 22f, 24f};

    private Lyrics() {
    }

    /** One displayed line: its start time (ms) and text. Lines sort by start time. */
    public static class LyricItem implements Comparable<LyricItem> {
        public int time;
        public String text = "";
        /** Hidden lines are kept for timing but not shown. */
        public boolean hidden;
        /** The line is a piece of a longer line that was wrapped. */
        public boolean partial;

        @Override
        public int compareTo(LyricItem other) {
            return Integer.compare(time, other.time);
        }
    }

    /** A line of a word-timed (verbatim) lyric. */
    public static class LyricLine extends LyricItem {
        public List<LyricWord> words = new ArrayList<>();
        /** Continues the previous line (wrapped). */
        public boolean continued;
        public boolean overlapped;
        public int endIndex;
    }

    /** A word of a verbatim line: its time span and its character span in the line. */
    public static class LyricWord {
        public int startTime;
        public int endTime;
        public int start;
        public int end;
        public int index;
    }

    /** Where playback is in a lyric: line index, word line, percent of the line, time. */
    public static class LyricProgress {
        // LyricInfo.updateProgress searches on from index, so it stays a line index (0 at the start)
        public int index;
        public int lineIndex;
        public int percent;
        public long time;

        public void reset() {
            index = 0;
            lineIndex = 0;
            percent = 0;
            time = 0;
        }
    }

    /** Result of loading the current song's lyric. */
    public enum LyricsStatus {
        SUCCESS,
        FAILED,
        NONE
    }

    /** State of the lyric search for the current song. */
    public enum SearchState {
        INITIALIZATION,
        SEARCHING,
        SUCCESS,
        FAIL,
        NONE,
        CANCEL
    }

    /** Same states as {@link SearchState}, as the lyric views name them. */
    public enum LyricStatus {
        INITIALIZATION,
        SEARCHING,
        SUCCESS,
        FAIL,
        NONE,
        CANCEL
    }

    /** Same states as {@link SearchState}, as the lock screen names them. */
    public enum LyricState {
        INITIALIZATION,
        SEARCHING,
        SUCCESS,
        FAIL,
        NONE,
        CANCEL
    }

    public enum LoadResult {
        SUCCESS,
        FAIL,
        NONE
    }

    /** Lyric file formats; extended ones carry word timing. */
    public enum LyricFormat {
        LRC(false),
        LRCX(true),
        QRC(true),
        TXT(false);

        private final boolean extended;

        LyricFormat(boolean extended) {
            this.extended = extended;
        }

        public boolean isExtended() {
            return extended;
        }
    }

    /** A lyric file as read: its format, text and time offset (ms). */
    public static class LyricData {
        public LyricFormat type;
        public String lyricText;
        public long offset;

        public LyricData(LyricFormat type, String lyricText, long offset) {
            this.type = type;
            this.lyricText = lyricText;
            this.offset = offset;
        }
    }
}
