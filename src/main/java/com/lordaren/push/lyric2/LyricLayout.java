package com.lordaren.push.lyric2;

import android.content.res.Resources;

/**
 * Width (px) available to lyric lines: the screen width less an 80dp margin; 1000 when the
 * screen width is unknown.
 */
public final class LyricLayout {

    private LyricLayout() {
    }

    public static int getContentWidth() {
        android.util.DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        if (dm.widthPixels <= 0) {
            return 1000;
        }
        return dm.widthPixels - (int) (80 * dm.density + 0.5f);
    }
}
