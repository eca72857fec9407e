/*
 * Screen and view geometry helpers, plus a screen-on check through a view's context.
 */
package com.norratra.ad.util2;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Method;

public final class ViewUtils2 {

    public static Rect cachedScreenRect;


    /**
     * Built on the first call that finds metrics, then returned unchanged by every later call,
     * whatever context is passed. Stays null while metrics are missing or reading them throws.
     */
    public static Rect getScreenRect(Context context) {
        try {
            if (cachedScreenRect == null) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                if (displayMetrics != null) {
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    cachedScreenRect = new Rect(0, 0, width, height);
                }
            }
        } catch (Exception e) {
            e.toString();
        }
        return cachedScreenRect;
    }

    public static boolean isScreenOn(View view) {
        try {
            PowerManager systemService = (PowerManager) view.getContext().getSystemService(Context.POWER_SERVICE);
            // Calls isScreenOn by reflection; any failure, including a null result or a missing
            // method, makes this return true.
            Method method = systemService.getClass().getMethod("isScreenOn", new Class[0]);

            return (Boolean) method.invoke(systemService, new Object[0]);

        } catch (Throwable th) {
            return true;
        }
    }

    public static Rect getViewRect(View view) {
        // Coordinates are relative to the window, not the screen; getLocationInWindow overwrites
        // the MAX_VALUE seeds.
        int[] location = {Integer.MAX_VALUE, Integer.MAX_VALUE};
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        return new Rect(x, y, view.getWidth() + x, view.getHeight() + y);
    }
}
