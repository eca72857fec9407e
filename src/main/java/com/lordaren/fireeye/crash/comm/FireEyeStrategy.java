package com.lordaren.fireeye.crash.comm;

import java.util.Map;

/**
 * Options of the crash module given at init, and the callback the app gives to add its own data
 * to a crash record.
 */
public class FireEyeStrategy {

    /**
     * Called while a crash is handled, before it is stored. crashType: 0 Java, 1 caught, 2
     * native, 3 U3D, 4 ANR, 5 JS, 6 Lua, 7 other.
     */
    public interface CrashHandleCallback {
        Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack);

        byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack);
    }
}
