package com.tencent.ams.fusion.widget.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sizes, colors, bitmaps and threads for the fusion widgets. Relative sizes are given against a design
 * 750 px wide (getRelativeSize) or 375 px wide (getRelativeSize375) and scaled to the screen width.
 */
public class Utils {
    private static final String TAG = "Utils";
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool();
    private static volatile int sScreenWidth;
    private static volatile int sScreenHeight;

    /** Fixes the screen size used by getScreenWidth/Height (e.g. the size of a dynamic container). */
    public static void initScreenSize(int width, int height) {
        sScreenWidth = width;
        sScreenHeight = height;
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return sScreenWidth > 0 ? sScreenWidth : metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return sScreenHeight > 0 ? sScreenHeight : metrics(context).heightPixels;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return metrics(context);
        }
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int getScreenRealWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getScreenRealHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getRelativeSize(Context context, float designPx) {
        return Math.round(designPx * getScreenWidth(context) / 750f);
    }

    public static int getRelativeSize375(Context context, float designPx) {
        return Math.round(designPx * getScreenWidth(context) / 375f);
    }

    /** Alpha, red, green and blue as ratios from 0 to 1. */
    public static int buildColorFromARGB(float alpha, float red, float green, float blue) {
        return Color.argb(channel(alpha), channel(red), channel(green), channel(blue));
    }

    public static int buildColorWithAlphaRatio(float alphaRatio, int color) {
        return Color.argb(channel(alphaRatio), Color.red(color), Color.green(color), Color.blue(color));
    }

    private static int channel(float ratio) {
        return Math.max(0, Math.min(255, Math.round(ratio * 255)));
    }

    public static Bitmap bitmapFromBase64StringSafe(String base64, int width, int height) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return width > 0 && height > 0 ? scaleBitmapSafe(bitmap, width, height) : bitmap;
        } catch (Throwable t) {
            Logger.e(TAG, "bitmapFromBase64StringSafe error", t);
            return null;
        }
    }

    public static Bitmap scaleBitmapSafe(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Throwable t) {
            Logger.e(TAG, "scaleBitmapSafe error", t);
            return bitmap;
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** The bitmap mirrored left to right. */
    public static Bitmap reverse(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap turned by degrees; the source is recycled when recycleSource is set. */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycleSource && rotated != bitmap) {
            recycleBitmap(bitmap);
        }
        return rotated;
    }

    /** The bitmap scaled to width x height with rounded corners and a color laid over it (0 for none). */
    public static Bitmap createMaskBitmap(Bitmap bitmap, int width, int height, float cornerRadius, int maskColor) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
        if (maskColor != 0) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            paint.setColor(maskColor);
            canvas.drawRect(rect, paint);
        }
        return out;
    }

    public static Bitmap getAllRoundCornerBitmap(Bitmap bitmap, float radius) {
        return roundCorners(bitmap, radius, true, true);
    }

    public static Bitmap getTopRoundCornerBitmap(Bitmap bitmap, float radius) {
        return roundCorners(bitmap, radius, true, false);
    }

    public static Bitmap getBottomRoundCornerBitmap(Bitmap bitmap, float radius) {
        return roundCorners(bitmap, radius, false, true);
    }

    private static Bitmap roundCorners(Bitmap bitmap, float r, boolean top, boolean bottom) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float t = top ? r : 0;
        float b = bottom ? r : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, w, h), new float[]{t, t, t, t, b, b, b, b}, Path.Direction.CW);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    private static Paint textPaint(float textSize, boolean bold) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return paint;
    }

    public static float getTextWidth(float textSize, boolean bold, String text) {
        return text == null ? 0 : textPaint(textSize, bold).measureText(text);
    }

    public static float getTextPaintHeight(float textSize) {
        Paint.FontMetrics fm = textPaint(textSize, false).getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public static float getTextPaintBaselineToTop(float textSize) {
        return -textPaint(textSize, false).getFontMetrics().ascent;
    }

    public static float getTextPaintBaselineToBottom(float textSize) {
        return textPaint(textSize, false).getFontMetrics().descent;
    }

    /** A touch that moved less than the touch slop between down and up. */
    public static boolean isClickEvent(ViewConfiguration configuration, float downX, float downY, float x, float y) {
        int slop = configuration != null ? configuration.getScaledTouchSlop() : 8;
        return Math.abs(x - downX) <= slop && Math.abs(y - downY) <= slop;
    }

    public static boolean isFilePathValid(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static Activity getCurrentActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /** Runs runnable on the main thread after delayMs. */
    public static void runOnUiThread(Runnable runnable, long delayMs) {
        if (runnable != null) {
            MAIN_HANDLER.postDelayed(runnable, Math.max(0, delayMs));
        }
    }

    public static void runOnAsyncThread(Runnable runnable) {
        if (runnable != null) {
            ASYNC.execute(runnable);
        }
    }
}
