package com.lordaren.push.util;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Size, drawable and view helpers of the ad interaction widgets.
 */
public final class ViewUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ViewUtils() {
    }

    public static float dpToPxFloat(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        return (int) (dpToPxFloat(dp) + 0.5f);
    }

    /** A left-to-right gradient of the colours with rounded corners (px). */
    public static GradientDrawable createGradientDrawable(int[] colors, int cornerRadius) {
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        d.setCornerRadius(cornerRadius);
        return d;
    }

    /** A rounded rectangle filled with fillColor and outlined strokeWidth px in strokeColor. */
    public static GradientDrawable createShapeDrawable(int fillColor, int strokeColor, int strokeWidth, int cornerRadius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(fillColor);
        if (strokeWidth > 0) {
            d.setStroke(strokeWidth, strokeColor);
        }
        d.setCornerRadius(cornerRadius);
        return d;
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
