package com.qq.e.tg;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Small SDK-wide switches the host sets, and the encoding of user data sent to the privacy CGI.
 */
public class TangramUtil {
    private static volatile boolean userLoginStatus;
    private static volatile boolean allowShowSplashInteractiveAd = true;

    public static void setUserLoginStatus(boolean loggedIn) {
        userLoginStatus = loggedIn;
    }

    public static boolean getUserLoginStatus() {
        return userLoginStatus;
    }

    public static void setIsAllowShowSplashInteractiveAd(boolean allow) {
        allowShowSplashInteractiveAd = allow;
    }

    public static boolean getIsAllowShowSplashInteractiveAd() {
        return allowShowSplashInteractiveAd;
    }

    /**
     * Encodes user data for a request parameter (URL-safe Base64 of the UTF-8 text); null stays null.
     */
    public static String encryptUserData(String data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
