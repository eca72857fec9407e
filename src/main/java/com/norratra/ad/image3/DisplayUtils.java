/*
 * Converts between pixels and dp with the system display density, turns a ratio scaled by 100000
 * into a height or width, hit-tests a touch against a rectangle and reads the screen width.
 * Failures are logged through Log2.instance under the tag "Util" and answered with fallback values
 * instead of exceptions.
 */
package com.norratra.ad.image3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicInteger;

public final class DisplayUtils {
    public static final int defaultValue;

    public static final class Bounds {
        public boolean valid;
        public double aspect;
        public double ratio;
    }

    static {
        defaultValue = 0;
        new Handler(Looper.getMainLooper());
        new AtomicInteger(1);
    }


    /**
     * 将px值转化为dp值
     */
    public static float pxToDp(float px) {

        // Density comes from the system resources, not from a context. With density 0 the value is
        // halved; otherwise px / density is rounded half up, e.g. 75 px at 2.0 gives 37.5 + 0.5,
        // truncated to 38.
        float dm = Resources.getSystem().getDisplayMetrics().density;

        if (dm == 0.0F) {
            return px / (float) 2;
        } else {
            dm = (int) (px / dm + 0.5F);
            return dm;
        }
    }

    /**
     * 将dp值转化为px值
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }


    public static int getHeightByRatio(double ratio, int width) {
        try {
            // ratio is width over height times 100000, rounded up: width 1080 with ratio 56250
            // gives 1920.
            return (int) Math.ceil(((double) width) * 100000.0d / ratio);
        } catch (Throwable th) {
            Log2.instance.e("Util", "getHeightByAspectRadio error", th);

            return 0;
        }
    }

    public static int getWidthByRatio(Context context, double ratio) {
        // Same scale, applied to the screen width: width 1080 with ratio 50000 gives 540.
        return (int) Math.ceil((((double) getScreenWidth(context)) * ratio) / 100000.0d);
    }

    /**
     * Uses raw screen coordinates; points on an edge count as inside, and a null event or rect
     * counts as outside.
     */
    public static boolean isOutside(MotionEvent motionEvent, Rect rect) {
        if (motionEvent == null || rect == null) {
            return true;
        }
        if (motionEvent.getRawX() < ((float) rect.left) || motionEvent.getRawX() > ((float) rect.right)) {
            return true;
        }
        return motionEvent.getRawY() < ((float) rect.top) || motionEvent.getRawY() > ((float) rect.bottom);
    }

    public static int getScreenWidth(Context context) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    return displayMetrics.widthPixels;
                }
            }
        }
        Log2.instance.e("Util", "getScreenWidth error", null);
        return Integer.MIN_VALUE;
    }
}
