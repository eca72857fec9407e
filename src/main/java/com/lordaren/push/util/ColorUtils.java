package com.lordaren.push.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dominant colours of a picture, grouped by "hue level": levels 0..5 are colours too grey, dark or
 * pale to carry a hue (0 black, 1 dark grey, 2 grey, 3 light grey, 4 white, 5 washed-out colour),
 * levels 6..13 are eight hue sectors of 45 degrees starting at red.
 */
public final class ColorUtils {

    public static final int LEVEL_COUNT = 14;

    private ColorUtils() {
    }

    /** A colour group: its level and the average colour of its pixels. */
    public static class ColorGroup {
        public final int level;
        public final int color;
        public final int count;

        public ColorGroup(int level, int color, int count) {
            this.level = level;
            this.color = color;
            this.count = count;
        }
    }

    public static float[] colorToHsv(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    public static int getHueLevel(float[] hsv) {
        float h = hsv[0];
        float s = hsv[1];
        float v = hsv[2];
        if (v < 0.15f) {
            return 0;
        }
        if (s < 0.12f) {
            if (v < 0.4f) {
                return 1;
            }
            if (v < 0.7f) {
                return 2;
            }
            if (v < 0.9f) {
                return 3;
            }
            return 4;
        }
        if (s < 0.25f) {
            return 5;
        }
        int sector = (int) (((h + 22.5f) % 360f) / 45f);
        return 6 + Math.min(7, Math.max(0, sector));
    }

    /**
     * Groups the picture's pixels (sampled on a grid of at most 64x64) by hue level; biggest group
     * first. Always at least two groups: a missing second one is a grey group of count 0.
     */
    public static List<ColorGroup> getColorGroups(Bitmap bitmap) {
        long[] r = new long[LEVEL_COUNT];
        long[] g = new long[LEVEL_COUNT];
        long[] b = new long[LEVEL_COUNT];
        int[] n = new int[LEVEL_COUNT];
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int stepX = Math.max(1, w / 64);
            int stepY = Math.max(1, h / 64);
            float[] hsv = new float[3];
            for (int y = 0; y < h; y += stepY) {
                for (int x = 0; x < w; x += stepX) {
                    int c = bitmap.getPixel(x, y);
                    if (Color.alpha(c) < 128) {
                        continue;
                    }
                    Color.colorToHSV(c, hsv);
                    int level = getHueLevel(hsv);
                    r[level] += Color.red(c);
                    g[level] += Color.green(c);
                    b[level] += Color.blue(c);
                    n[level]++;
                }
            }
        }
        List<ColorGroup> groups = new ArrayList<>();
        for (int i = 0; i < LEVEL_COUNT; i++) {
            if (n[i] > 0) {
                groups.add(new ColorGroup(i, Color.rgb((int) (r[i] / n[i]), (int) (g[i] / n[i]),
                        (int) (b[i] / n[i])), n[i]));
            }
        }
        Collections.sort(groups, (a, c) -> Integer.compare(c.count, a.count));
        while (groups.size() < 2) {
            groups.add(new ColorGroup(2, Color.GRAY, 0));
        }
        return groups;
    }
}
