/*
 * Reads screen facts for an activity: the full physical size, whether a navigation bar takes
 * space, whether it is showing and how tall it is. Real metrics cover the whole display, while
 * plain metrics cover only the area the app gets, so a difference between them points to system
 * bars. getNavigationBarHeight combines the other checks and returns 0 unless all of them pass.
 */
package com.lordaren.push.screen;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

public class DisplayUtils {

    public static boolean hasNavigationBar(Activity activity) {
        // 获取屏幕真实分辨率
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        int realWidth     = realMetrics.widthPixels;
        int realHeight = realMetrics.heightPixels;
        // 获取应用显示区域分辨率
        DisplayMetrics appMetrics = new DisplayMetrics();
        display.getMetrics(appMetrics);
        int appWidth     = appMetrics.widthPixels;
        int appHeight = appMetrics.heightPixels;
        int widthGap = realWidth - appWidth ;
        int heightGap = realHeight - appHeight ;
        // A shortfall on either axis counts, such as a real height of 2400 against an app height
        // of 2280.
        return widthGap  > 0 || heightGap  > 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // The system dimension differs for portrait and landscape, and getIdentifier returns 0
        // when the name is not found.
        int resourceId = resources.getIdentifier(isPortrait(activity) ? "navigation_bar_height" :
                "navigation_bar_height_landscape", "dimen", "android");
        return resourceId > 0 && hasNavigationBar(activity) && isNavigationBarVisible(activity) ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getRealHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        return realMetrics.heightPixels;
    }

    public static int getRealWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        return realMetrics.widthPixels;
    }

    public static boolean isNavigationBarVisible(Activity activity) {
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        boolean result = false;

        View decorView = activity.getWindow().getDecorView();
        int orientation = activity.getResources().getConfiguration().orientation;

        // In landscape the bar sits at a side, so a content view narrower than the screen means
        // the bar shows. getWidth is 0 until layout, which also reads as visible.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            View contentView = decorView.findViewById(android.R.id.content);

            if (contentView == null) {
                return result;
            }

            if (realSize.x == contentView.getWidth()) {
                result = false;
            } else {
                result = true;
            }

        } else {

            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // In portrait, the visible frame stops short of the screen bottom when a bar shows
            // there.
            result = rect.bottom != realSize.y;
        }

        return result;

    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
