package com.lordaren.push.flipcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Main-thread, screen and cleanup helpers of the flip-card widget.
 */
public final class DisplayUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DisplayUtils() {
    }

    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** True for a colour text Color.parseColor accepts ("#RRGGBB", "#AARRGGBB", names). */
    public static boolean isValidColor(String color) {
        if (color == null || color.isEmpty()) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** The bitmap scaled to the size; null for a missing or recycled bitmap or a size under 1. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled() || width < 1 || height < 1) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The picture encoded in the base64 text (an optional "data:...;base64," prefix is skipped); null if unreadable. */
    public static Bitmap decodeBase64(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        int comma = text.indexOf(',');
        String data = text.startsWith("data:") && comma > 0 ? text.substring(comma + 1) : text;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static float dp2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Takes the view out of its parent. */
    public static void releaseView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
