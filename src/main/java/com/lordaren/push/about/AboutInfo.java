package com.lordaren.push.about;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/**
 * The "about phone" facts handed to the security library (TMEBridge command 404): build
 * identity, hardware, system version and the app's package, as JSON text.
 */
public class AboutInfo {

    public String collect(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("device", Build.DEVICE);
            json.put("product", Build.PRODUCT);
            json.put("board", Build.BOARD);
            json.put("hardware", Build.HARDWARE);
            json.put("fingerprint", Build.FINGERPRINT);
            json.put("release", Build.VERSION.RELEASE);
            json.put("sdk", Build.VERSION.SDK_INT);
            json.put("kernel", System.getProperty("os.version", ""));
            json.put("package", context == null ? "" : context.getPackageName());
        } catch (Throwable ignored) {
            // a failed field leaves the rest
        }
        return json.toString();
    }
}
