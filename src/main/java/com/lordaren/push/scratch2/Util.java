/*
 * Holds static helpers for the scratch card: dp and pixel conversion from the system display
 * metrics, rounded and gradient rectangle drawables, Base64 image decoding, cache path building,
 * and running work on the main thread. They share no state except a main-looper handler that
 * runOnMainThread uses. ScratchViewHelper uses the two conversions to size strokes and to measure
 * cleared length.
 */
package com.lordaren.push.scratch2;

import com.lordaren.push.log.Logger2;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class Util {

    /**
     * Bound to the main looper when the class loads, so runOnMainThread can post from any thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Bitmap decodeBase64Bitmap(String base64) {
        try {
            // Invalid Base64 throws and is caught here. Bytes that are not an image make
            // BitmapFactory return null. Either way the caller gets null.
            byte[] decode = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Throwable t) {
            Logger2.warn("Util", "error:" + t.getMessage());
        }
        return null;
    }


    /**
     * A null argument is a no-op, and an IOException from close still reaches the caller.
     */
    public static final void closeSilently(Closeable closeable) throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }

    /**
     * The stroke width is in pixels as passed. Any exception while configuring yields a blank
     * drawable instead.
     */
    public static GradientDrawable createSolidDrawable(int btncolor, int btnStrokeColor, int btnStrokewidth, float btnCornerRadius) {
        try {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(btncolor);
            drawable.setStroke(btnStrokewidth, btnStrokeColor);
            drawable.setCornerRadius(btnCornerRadius);
            return drawable;
        } catch (Exception e) {
            return new GradientDrawable();
        }
    }

    public static GradientDrawable createGradientDrawable(int[] btnGradientColor, float btnCornerRadius) {
        try {
            // Colors run from the bottom edge to the top edge in array order.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, btnGradientColor);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setCornerRadius(btnCornerRadius);
            return gradientDrawable;
        } catch (Exception e) {
            return new GradientDrawable();
        }
    }

    public static float dpToPx(float dp){
        // Uses the system display metrics rather than any context's, so per-window scaling
        // overrides are not applied.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPxInt(float dp){
        // The result is truncated, not rounded; for example, 15 dp at density 2.75 is 41.25, which
        // becomes 41.
        return (int) dpToPx(dp);
    }


    public static String getCachePath(Context context, String dir) {
        String cachePath = context.getCacheDir().getAbsolutePath();
        StringBuilder sb = new StringBuilder(cachePath);
        sb.append(File.separator);
        // The fixed subfolder is always added under the app cache directory, and dir is nested
        // beneath it only when not null. No directory is created.
        sb.append("TMEAds");
        if (dir != null) {
            sb.append(File.separator);
            sb.append(dir);
        }
        return sb.toString();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs immediately and synchronously. From any other
        // thread it is queued.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();// 运行在主线程中
        } else {
            mainHandler.post(runnable);
        }
    }

    public static float pxToDp(float px) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // A zero density falls back to halving, without the rounding used below.
        if(scale == 0){
            return px / 2;
        }
        // The value is rounded half up to a whole number but returned as a float; for example, 100
        // px at density 3 gives 33.33 + 0.5, which becomes 33.
        return (int) (px / scale + 0.5f);
    }

    public static void quitHandlerThread(HandlerThread handlerThread) {
        try {
            // A null thread raises a NullPointerException that is caught and only logged.
            handlerThread.quitSafely();
        } catch (Throwable e) {
            Logger2.error("Util", "quitHandlerThread error", e);
        }
    }

    public static void removeSelf(View v) {
        // Only a ViewGroup parent can detach the view. Otherwise nothing changes and a debug line
        // is logged.
        if (v != null && v.getParent() instanceof ViewGroup) {
            try {
                ((ViewGroup) v.getParent()).removeView(v);
                Logger2.debug("Util", "removeSelf success");
            } catch (Throwable e) {
                Logger2.error("Util", "removeSelf error", e);
            }
        } else {
            Logger2.debug("Util", "removeSelf fail");
        }

    }
}
