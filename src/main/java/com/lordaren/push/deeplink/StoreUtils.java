package com.lordaren.push.deeplink;

import android.text.TextUtils;

/**
 * Builds the app-store link for a package.
 */
public final class StoreUtils {

    private StoreUtils() {
    }

    /**
     * "market://details?id=<package>"; with no package the store's own start page.
     */
    public static String getStoreUri(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "market://search?q=";
        }
        return "market://details?id=" + packageName;
    }
}
