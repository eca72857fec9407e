package com.lordaren.push.flipcard;

/**
 * Screen box the flip-card widgets measure against; the dynamic splash view overwrites it with
 * its animation area. 0 until set.
 */
public final class ScreenMetrics {
    private static volatile int width;
    private static volatile int height;

    private ScreenMetrics() {
    }

    public static void update(int w, int h) {
        width = w;
        height = h;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }
}
