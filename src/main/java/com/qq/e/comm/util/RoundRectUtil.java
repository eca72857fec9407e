package com.qq.e.comm.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Solid round-rect backgrounds: radius (or 8 corner radii), colour and alpha 0..255.
 */
public class RoundRectUtil {
    public static GradientDrawable createRoundRectDrawable(float radius, int color, int alpha) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(radius);
        d.setColor(color);
        d.setAlpha(alpha);
        return d;
    }

    public static GradientDrawable createRoundRectDrawable(float[] radii, int color, int alpha) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadii(radii);
        d.setColor(color);
        d.setAlpha(alpha);
        return d;
    }
}
