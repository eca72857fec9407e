package com.tencent.ams.mosaic.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * UI-thread, view, color and file helpers of the Mosaic engine.
 */
public class MosaicUtils {
    private static final String TAG = "MosaicUtils";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable, long delayMs) {
        if (runnable != null) {
            MAIN.postDelayed(runnable, delayMs);
        }
    }

    public static void removeUiThreadTask(Runnable runnable) {
        if (runnable != null) {
            MAIN.removeCallbacks(runnable);
        }
    }

    public static float dp2px(float dp) {
        return dp * android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    /** Takes the view out of its parent, if it has one. */
    public static void safeRemoveView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Throwable t) {
                MLog.e(TAG, "safeRemoveView error", t);
            }
        }
    }

    /** The color fraction of the way from one color to another, each ARGB channel mixed linearly. */
    public static int calculateColor(int fromColor, int toColor, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        return Color.argb(
                Math.round(Color.alpha(fromColor) + (Color.alpha(toColor) - Color.alpha(fromColor)) * f),
                Math.round(Color.red(fromColor) + (Color.red(toColor) - Color.red(fromColor)) * f),
                Math.round(Color.green(fromColor) + (Color.green(toColor) - Color.green(fromColor)) * f),
                Math.round(Color.blue(fromColor) + (Color.blue(toColor) - Color.blue(fromColor)) * f));
    }

    /** The drawable painted into a bitmap of the given size (its own size when width or height is not positive). */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && width <= 0 && height <= 0) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = width > 0 ? width : Math.max(1, drawable.getIntrinsicWidth());
        int h = height > 0 ? height : Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    /** Hex MD5 of the text (names of files the dynamic SDK caches by url); "" for null. */
    public static String toMd5(String text) {
        return com.tencent.ams.fusion.utils.Md5Util.encode(text);
    }

    public static String stringFromFile(String path) {
        if (path == null) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            MLog.e(TAG, "stringFromFile error: " + path, e);
            return null;
        }
    }
}
