package com.qq.e.comm.plugin.base.ad.landingpage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.config.SwitchConfig;

/**
 * How landing pages are laid out.
 */
public class LandingPageUtil {

    /** Landing pages draw under the status bar when the "landingPageImmersive" switch is on (off by default). */
    public static boolean isImmersive() {
        return SwitchConfig.isSwitchOn("landingPageImmersive", 0, 1);
    }

    /** The dimmed backdrop ("sky screen") shown above a half-card page. */
    static final int SKY_SCREEN_COLOR = Color.argb(0x80, 0, 0, 0);

    /** Hides or shows the dimmed backdrop of the page container. */
    public static void setSkyScreenHidden(ViewGroup container, boolean hidden) {
        if (container != null) {
            container.setBackgroundColor(hidden ? Color.TRANSPARENT : SKY_SCREEN_COLOR);
        }
    }

    /** Opens url for the ad in the SDK browser page; false when it could not. */
    public static boolean openUrl(Context context, AdModel adModel, String url) {
        return OpenWebPageHelper.openWebPage(context, adModel, url);
    }

    /** Whether the page view leaves room for the system bars. */
    public static void setFitsSystemWindows(View view, boolean fits) {
        if (view != null) {
            view.setFitsSystemWindows(fits);
        }
    }

    /** The system UI flags (View.SYSTEM_UI_FLAG_*) the page view asks for; 0 without a view. */
    public static int getSystemUiVisibility(View view) {
        return view == null ? 0 : view.getSystemUiVisibility();
    }

    /** Sets the system UI flags on the page view, else on its window's decor view. */
    public static void setSystemUiVisibility(View view, int visibility, Window window) {
        View target = view != null ? view : window == null ? null : window.getDecorView();
        if (target != null) {
            target.setSystemUiVisibility(visibility);
        }
    }
}
