/*
 * Converts between dp, sp and px and a fixed design canvas, reads screen size and orientation, and
 * sets status and navigation bar appearance on an activity's window. dpToPx, pxToDp and spToPx
 * read the application context's display metrics, while dpToPxSystem and dp2px(float) use the
 * system's metrics. The window methods that pass a fixed value to setSystemUiVisibility replace
 * every earlier flag, while setLightStatusBarFlag adds to them.
 */
package com.norratra.ad.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

public final class ScreenUtils2 {
    public static float densityScale;

    public static int dpToPx(Context context, float dp) {
        // Truncates toward zero: 10 dp at density 2.75 is 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getApplicationContext().getResources().getDisplayMetrics());
    }

    public static float dpToPxSystem(float dp) {
        // Needs no Context and returns the unrounded float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /** Older names of dpToPx and dpToPxSystem, kept for their callers. */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dp2px(float dp) {
        return dpToPxSystem(dp);
    }

    public static int getScreenHeight(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isLandscape(FragmentActivity fragmentActivity) {
        try {
            // Any failure reading the configuration is printed and reported as not landscape.
            if (fragmentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    public static int pxToDp(int px, Context context) {
        // Adds 0.5 before truncating, which rounds half up for non-negative px: 100 px at density
        // 3.0 is 33.33 plus 0.5, giving 33.
        return (int) ((px / context.getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void setLightStatusBar(FragmentActivity fragmentActivity) {
        Window window = fragmentActivity.getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS let
        // setStatusBarColor take effect.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // Computes darkness from luma of white; white gives 0, so the dark-icon flag
        // (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) branch is taken.
        if (1.0d - (((Color.blue(Color.WHITE) * 0.114d) + ((Color.green(Color.WHITE) * 0.587d) + (Color.red(Color.WHITE) * 0.299d))) / 255.0d) >= 0.5d) {
            window.getDecorView().setSystemUiVisibility(0);
        } else {
            window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setLightStatusBarFlag(Window window) {
        // ORs into the current flags, so layout or fullscreen flags set earlier stay in effect.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarTransparent(FragmentActivity fragmentActivity) {
        Window window = fragmentActivity.getWindow();
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The layout flags let content extend under the status bar, and the transparent color then
        // shows it; setting this exact value also drops any light-status-bar flag.
        window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Full-screen immersive mode for the ad screen: content under hidden status and navigation bars. */
    public static void setImmersive(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null || fragmentActivity.getWindow() == null) {
            return;
        }
        // IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they hide again without
        // clearing these flags; the call replaces all previous visibility flags.
        fragmentActivity.getWindow().getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                        | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static int spToPx(Context context, float sp) {
        // Uses scaledDensity, which includes the user's font scale, and rounds half up: 14 sp at
        // 3.3 is 46.2 plus 0.5, giving 46.
        return (int) ((context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * sp) + 0.5d);
    }

    public static int designWidthToPx(int designWidth, Context context) {
        if (context == null) {
            return 0;
        }
        // Scales against a 750-unit-wide design: 375 on a width of 1080 from BitmapUtils2 gives
        // 0.5 × 1080 = 540; a null context gives 0.
        return Math.round((designWidth / 750.0f) * BitmapUtils2.getScreenWidth(context));
    }

    public static int designHeightToPx(int designHeight, Context context) {
        if (context == null) {
            return 0;
        }
        // Same scaling against a 1624-unit-tall design: 812 on a height of 2400 gives 1200.
        return Math.round((designHeight / 1624.0f) * BitmapUtils2.getScreenHeight(context));
    }

    /** Height of the status bar in px: the system's "status_bar_height" dimension, 0 when absent. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
