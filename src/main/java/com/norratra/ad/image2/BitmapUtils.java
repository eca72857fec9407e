package com.norratra.ad.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Size and bitmap helpers of the shake-scroll view.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** dp to whole pixels for the context's display density, rounded to nearest. */
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The default scroll-ball icon, used until a real icon is set: a plain white disc of the given
     * size (at least 1 x 1 px).
     */
    public static Bitmap loadScaledDefaultBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawOval(0f, 0f, bitmap.getWidth(), bitmap.getHeight(), paint);
        return bitmap;
    }
}
