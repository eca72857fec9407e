/*
 * Estimates the screen diagonal in inches from the default display's real pixel size and dpi, and
 * classifies the device as a tablet at 6 inches or more, or as large by the configuration's
 * screen-size bits. The public methods wrap their work in SafeExecutor.callOrDefault with zero or
 * Boolean.FALSE as the default, and read the app context from GDTADManager.
 */
package com.lordaren.push.device3;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.qq.e.comm.managers.GDTADManager;
import com.lordaren.push.util.ObjectUtils;
import com.lordaren.push.util.SafeExecutor;

import java.util.concurrent.Callable;

public class ScreenInfo {
    public static double getDiagonalInches() {
        return SafeExecutor.callOrDefault(new Callable<Double>() {
            @Override
            public Double call() throws Exception {
                return Double.valueOf(ScreenInfo.readDiagonalInches());
            }
        }, 0.0d).doubleValue();
    }

    public static boolean isTablet() {
        return SafeExecutor.callOrDefault(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.valueOf(ScreenInfo.getDiagonalInches() >= 6.0d);
            }
        }, Boolean.FALSE).booleanValue();
    }

    public static boolean isLargeScreenLayout() {
        return SafeExecutor.callOrDefault(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Context appContext = GDTADManager.getInstance().getAppContext();
                if (ObjectUtils.isNull(appContext)) {
                    return Boolean.FALSE;
                }
                Resources resources = appContext.getResources();
                if (ObjectUtils.isNull(resources)) {
                    return Boolean.FALSE;
                }
                Configuration configuration = resources.getConfiguration();
                if (ObjectUtils.isNull(configuration)) {
                    return Boolean.FALSE;
                }
                // Screen size bits: large (3) or bigger
                return Boolean.valueOf((configuration.screenLayout & 15) >= 3);
            }
        }, Boolean.FALSE).booleanValue();
    }

    public static double readDiagonalInches() {
        return computeDiagonalInches();
    }

    public static double computeDiagonalInches() {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        float xdpi = displayMetrics.xdpi;
        // A zero dpi, as on a fresh DisplayMetrics when no context or display was found, would
        // divide to infinity, so the diagonal is reported as 0 and isTablet answers false.
        if (xdpi == 0.0f || displayMetrics.ydpi == 0.0f) {
            return 0.0d;
        }
        // Pixels divided by dpi give inches per side: 720 by 1280 pixels at 320 dpi gives 2.25 and
        // 4.0 inches, so the diagonal is sqrt(5.0625 + 16), about 4.59, below the 6.0 tablet
        // threshold.
        return Math.sqrt(Math.pow(displayMetrics.widthPixels / xdpi, 2.0d) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0d));
    }

    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display defaultDisplay;
        Context appContext = GDTADManager.getInstance().getAppContext();
        if (appContext != null) {
            WindowManager windowManager = (WindowManager) appContext.getSystemService("window");
            if (windowManager != null && (defaultDisplay = windowManager.getDefaultDisplay()) != null) {
                // getRealMetrics fills in the full physical display size, including areas used by
                // system bars; without a window manager or display the metrics stay unfilled.
                defaultDisplay.getRealMetrics(displayMetrics);
            }
            return displayMetrics;
        }
        return displayMetrics;
    }
}
