package com.lordaren.push.v2;

/**
 * Display settings shared by every lyric view: text size (dp) and how many lines a lyric keeps
 * when laid out.
 */
public final class LyricStyle {
    public static volatile int textSize = 16;
    public static volatile int maxCount = 20;

    private LyricStyle() {
    }
}
