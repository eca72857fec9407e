package com.tencent.ams.fusion.widget.longpress;

/**
 * Events of a {@link LongPressView}: a press starts in the press area, progresses while held,
 * and either finishes (held for the whole duration) or is cancelled (released early).
 */
public interface LongPressListener {
    void onLongPressStart(float touchX, float touchY);

    /** progress from 0 to 1 of the press duration. */
    void onLongPressProgressUpdate(float progress);

    /** The press ended early, after startPressDuration ms. */
    void onLongPressCancel(long startPressDuration);

    void onLongPressFinish();
}
