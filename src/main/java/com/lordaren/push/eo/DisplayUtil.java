/*
 * Converts dp to pixels using the display density, which is read once from the context's resources
 * and then kept in a static field.
 */
package com.lordaren.push.eo;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static float density;

    public static float getDensity(Context context) {
        if (density == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.density;
        }
        return density;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, so 28 px.
        return (int) (dp * getDensity(context) + 0.5f);
    }
}
