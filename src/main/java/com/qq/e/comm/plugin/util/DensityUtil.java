/*
 * Converts between dp, sp and pixels, and sizes views as fractions of the screen, where a fraction
 * is an integer in parts of 100000 (50000 is half). Width and height come either from the live
 * display metrics or from the cachedWidth/cachedHeight pair set by setScreenSize; the cached
 * getters prefer that pair while it is non-zero. The one-line aliases near the end route to a few
 * core methods: dp forms to dpToPx, ratio forms to percentOfScreenWidth/Height (live metrics) and
 * scale forms to scaleByRatio. isTabletLayout combines the size class from getDeviceType with the
 * height-to-width ratio.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

import com.qq.e.comm.util.GDTLogger;

public class DensityUtil {
  /**
   * Zero means unset, and the cached getters then read the live metrics; both fields are public
   * and written without locking.
   */
  public static int cachedWidth;
  public static int cachedHeight;

  /**
   * Computes value * width / baseWidth and truncates it. For example, baseWidth 750, value 100 and
   * width 1080 give 144. The zero guard matters because a double division by zero gives Infinity,
   * which intValue would turn into Integer.MAX_VALUE.
   */
  public static int scaleByWidthRatio(Context context, int baseWidth, int value) {
    if (baseWidth == 0) {
      return 0;
    }
    return Double.valueOf(
        (value * 1.0d * ((double) getCachedWidth(context))) / ((double) baseWidth)).intValue();
  }

  /**
   * Adding 0.5 before the cast rounds positive values to the nearest dp: 301 px at density 2.0 is
   * 150.5, plus 0.5 gives 151.
   */
  public static int pxToDp(Context context, int px) {
    return (int) ((((float) px) / context.getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f);
  }

  public static int getCachedHeight(Context context) {
    if (cachedHeight == 0) {
      return getScreenHeight(context);
    }
    return cachedHeight;
  }

  public static int getScreenWidth(Context context) {
    return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
  }

  /**
   * ratio is height divided by width, and 0 means "measure the screen". The result is true for a
   * large-or-bigger size class or for a ratio of at most 16:9. A 1080x1920 screen gives 1.7777778,
   * which is true; 1080x2340 gives about 2.17, which is false unless the size class is large.
   */
  public static boolean isTabletLayout(Context context, float ratio) {
    int tablet = 0;
    if (ratio == 0.0f) {
      ratio = getScreenRatio(context);
    }
    if (context == null || ratio == 0.0f) {
      return false;
    }
    if (getDeviceType(context) == 2 || ratio <= 1.7777778f) {
      tablet = 1;
    }
    return tablet != 0;
  }

  public static int getScreenHeight(Context context) {
    return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
  }

  public static float getScreenRatio(Context context) {
    int screenWidth = getScreenWidth(context);
    int screenHeight = getScreenHeight(context);
    // A zero width yields a ratio of 0, which isTabletLayout then reports as false.
    return screenWidth != 0 ? (screenHeight * 1.0f) / ((float) screenWidth) : 0.0f;
  }

  public static int dpToPx(Context context, int dp) {
    // The result is truncated, not rounded.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp,
        context.getApplicationContext().getResources().getDisplayMetrics());
  }

  public static int getCachedWidth(Context context) {
    if (cachedWidth == 0) {
      return getScreenWidth(context);
    }
    return cachedWidth;
  }

  /**
   * The ratio is in parts of 100000 and the result is rounded up: width 1080 with 33333 gives
   * 359.996, which becomes 360.
   */
  public static int percentOfCachedWidth(Context context, int ratio) {
    return (int) Math.ceil((((double) getCachedWidth(context)) * ((double) ratio)) / 100000.0d);
  }

  public static int percentOfCachedHeight(Context context, int ratio) {
    return (int) Math.ceil((((double) getCachedHeight(context)) * ((double) ratio)) / 100000.0d);
  }

  public static int percentOfScreenWidth(Context context, int ratio) {
    return (int) Math.ceil((((double) getScreenWidth(context)) * ((double) ratio)) / 100000.0d);
  }

  public static int percentOfScreenHeight(Context context, int ratio) {
    return (int) Math.ceil((((double) getScreenHeight(context)) * ((double) ratio)) / 100000.0d);
  }

  public static int spToPx(Context context, float sp) {
    // The result is truncated.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
        context.getApplicationContext().getResources().getDisplayMetrics());
  }

  /**
   * This is the inverse of the percent methods: 540 of 1080 gives 50000. A total of 0 does not
   * throw in double arithmetic. A positive value gives Integer.MAX_VALUE, and a value of 0 gives
   * NaN, which casts to 0.
   */
  public static int ratioTimes100000(int value, int total) {
    int fallback = 0;
    try {
      return (int) Math.ceil((((double) value) * 100000.0d) / ((double) total));
    } catch (Throwable e) {
      e.printStackTrace();
      return fallback;
    }
  }

  /**
   * Passing 0 for either side makes that side fall back to live metrics again.
   */
  public static void setScreenSize(int width, int height) {
    cachedWidth = width;
    cachedHeight = height;
  }

  public static int getDeviceType(Context context) {
    int deviceType = 0;
    try {
      // The screen size class large and above (xlarge) gives 2, any other 1, and 0 if reading
      // fails.
      if ((context.getApplicationContext().getResources().getConfiguration().screenLayout
          & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
        deviceType = 2;
      } else {
        deviceType = 1;
      }
    } catch (Exception e) {
      GDTLogger.d("Get device type encounter exception: " + e.getMessage());
    }
    return deviceType;
  }

  // Forms the callers use. Sizes in dp go through dpToPx/pxToDp; layout values given as ratios
  // (parts of 100000, see ratioTimes100000) go through percentOfScreenWidth/Height.

  public static int dp2px(Context context, int dp) {
    return dpToPx(context, dp);
  }

  public static int dip2px(Context context, int dp) {
    return dpToPx(context, dp);
  }

  public static int toPx(Context context, int dp) {
    return dpToPx(context, dp);
  }

  /**
   * Like dpToPx, this truncates, but it accepts fractional dp: 1.5 dp at density 2.75 is 4.125,
   * which becomes 4 px.
   */
  public static int floatDpToPx(Context context, float dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getApplicationContext().getResources().getDisplayMetrics());
  }

  public static int px2dp(Context context, int px) {
    return pxToDp(context, px);
  }

  /**
   * The width-ratio aliases from here on use the live screen width and ignore cachedWidth; only
   * percentOfCachedWidth reads the cached value.
   */
  public static int designToPx(Context context, int ratio) {
    return percentOfScreenWidth(context, ratio);
  }

  public static int ratioToPx(Context context, int ratio) {
    return percentOfScreenWidth(context, ratio);
  }

  public static int toPixelX(Context context, int ratio) {
    return percentOfScreenWidth(context, ratio);
  }

  public static int toHorizontalPx(Context context, int ratio) {
    return percentOfScreenWidth(context, ratio);
  }

  public static int scaleByScreenWidth(Context context, int ratio) {
    return percentOfScreenWidth(context, ratio);
  }

  public static int convertWidth(Context context, int ratio) {
    return percentOfScreenWidth(context, ratio);
  }

  public static int getWidthByRatio(Context context, int ratio) {
    return percentOfScreenWidth(context, ratio);
  }

  /**
   * The height-ratio aliases likewise use the live screen height, not cachedHeight.
   */
  public static int designToPxVertical(Context context, int ratio) {
    return percentOfScreenHeight(context, ratio);
  }

  public static int toPixelY(Context context, int ratio) {
    return percentOfScreenHeight(context, ratio);
  }

  public static int toVerticalPx(Context context, int ratio) {
    return percentOfScreenHeight(context, ratio);
  }

  public static int toHeightPx(Context context, int ratio) {
    return percentOfScreenHeight(context, ratio);
  }

  public static int convertHeight(Context context, int ratio) {
    return percentOfScreenHeight(context, ratio);
  }

  public static int scaleByScreenHeight(Context context, int ratio) {
    return percentOfScreenHeight(context, ratio);
  }

  /** A length from another length and a ratio in parts of 100000 (e.g. height from width). */
  public static int scaleByRatio(int base, int ratio) {
    // Rounds up: a width of 1080 with a ratio of 56250 gives 607.5, which becomes 608.
    return (int) Math.ceil(((double) base) * ((double) ratio) / 100000.0d);
  }

  public static int scaleHeight(int width, int ratio) {
    return scaleByRatio(width, ratio);
  }

  public static int scaleWidth(int height, int ratio) {
    return scaleByRatio(height, ratio);
  }

  public static int getScaledHeight(int width, int ratio) {
    return scaleByRatio(width, ratio);
  }

  public static int getRatioHeight(int width, int ratio) {
    return scaleByRatio(width, ratio);
  }

  public static int scaleSize(int base, int ratio) {
    return scaleByRatio(base, ratio);
  }

  public static int scaleByWidth(Context context, int baseWidth, int value) {
    return scaleByWidthRatio(context, baseWidth, value);
  }

  public static boolean isBigScreen(Context context, float ratio) {
    return isTabletLayout(context, ratio);
  }
}
