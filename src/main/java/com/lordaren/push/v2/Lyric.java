package com.lordaren.push.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed lyric: its lines, and the progress of playback in it.
 */
public interface Lyric {

    List<? extends Lyrics.LyricItem> getLines();

    void setOffset(long offset);

    boolean isMultiLine();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    /** The texts of the lines. */
    default List<String> getTexts() {
        List<String> texts = new ArrayList<>();
        for (Lyrics.LyricItem item : getLines()) {
            texts.add(item.text);
        }
        return texts;
    }

    /** The lyric laid out for a display width (dp); this lyric when it needs no new layout. */
    default Lyric derive(int dpWidth) {
        return this;
    }

    /** The lyric with long lines wrapped at the given width; this lyric when nothing wraps. */
    default Lyric wrap(int wrapLine) {
        return this;
    }

    /** Same as {@link #derive(int)}. */
    default Lyric withLevel(int width) {
        return derive(width);
    }

    /** Moves the line progress to the time (ms); true when the line changed. */
    boolean updateProgress(long milliseconds, Lyrics.LyricProgress progress);

    /**
     * Moves the progress to the time (ms), with the percent inside the line where the lyric has
     * word timing (LyricDocument); plain lyrics move by line only.
     */
    default boolean updateProgress2(long milliseconds, Lyrics.LyricProgress progress) {
        return updateProgress(milliseconds, progress);
    }

    /** Same as {@link #updateProgress2}. */
    default boolean seekTo(long milliseconds, Lyrics.LyricProgress progress) {
        return updateProgress2(milliseconds, progress);
    }
}
