package com.qq.e.comm.plugin.util;

import android.view.View;
import android.view.WindowInsets;

import org.json.JSONObject;

/**
 * The safe-area insets of the window a view is in (system bars and cutout), in dp, as the
 * dynamic pages ask for them: {"top","left","bottom","right"}. Empty when the view is not attached.
 */
public class SafeAreaUtil {
    public static JSONObject getSafeAreaInsets(View view) {
        JSONObject json = new JSONObject();
        WindowInsets insets = view == null ? null : view.getRootWindowInsets();
        if (insets == null) {
            return json;
        }
        JsonUtil.put(json, "top", DensityUtil.pxToDp(view.getContext(), insets.getSystemWindowInsetTop()));
        JsonUtil.put(json, "left", DensityUtil.pxToDp(view.getContext(), insets.getSystemWindowInsetLeft()));
        JsonUtil.put(json, "bottom", DensityUtil.pxToDp(view.getContext(), insets.getSystemWindowInsetBottom()));
        JsonUtil.put(json, "right", DensityUtil.pxToDp(view.getContext(), insets.getSystemWindowInsetRight()));
        return json;
    }
}
