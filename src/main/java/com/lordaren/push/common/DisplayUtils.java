package com.lordaren.push.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * Density conversions and the guide pictures of the ad widgets.
 */
public class DisplayUtils {
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * density());
    }

    public static float scaleByDensity(float value) {
        return value * density();
    }

    /**
     * The picture at the given file path; with no usable path a plain placeholder (a white dot on clear,
     * 48 x 48) so the guide still shows a finger mark.
     */
    public static Bitmap loadBitmap(String path) {
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                return bitmap;
            }
        }
        Bitmap placeholder = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        new Canvas(placeholder).drawCircle(24, 24, 18, paint);
        return placeholder;
    }
}
