/*
 * Decides whether the app runs on an emulator by matching android.os.Build identity strings
 * against known emulator patterns. As a last check, it inspects the CPU ABI reported by the
 * getprop command.
 */
package com.lordaren.push.device;

import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EmulatorDetector {
    /**
     * The checks are OR-ed and short-circuit, so the getprop process is started only when no Build
     * field matched.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("AOSP") ||
                Build.MODEL.contains("Android SDK built for x86") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                Build.MODEL.startsWith("sdk_") ||
                Build.DEVICE.startsWith("emulator") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                "google_sdk".equals(Build.PRODUCT) ||
                isEmulatorAbi();
    }

    public static boolean isEmulatorAbi() {
        String abi = "";
        try {
            // Only the first output line is read. If exec or reading fails, abi stays empty, and
            // output with no lines gives null, which the return check handles.
            Process process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            InputStream in = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            abi = reader.readLine();
            reader.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return abi != null && (abi.contains("") || abi.contains("") || abi.contains("") || abi.contains(""));
    }
}
