// Stand-in for the JNI bridge of libtmeshield (TME touch-shield native library, not in this build).
package com.tencent.tme.shield;

/**
 * Java side of the touch-shield library. Without libtmeshield there is no native report:
 * f() refuses, b() only keeps the requested mode.
 */
public class TMEShieldBridge {
    private static volatile int shieldMode;

    /** Native touch report; TouchShield only asks for it after libtmeshield loaded. */
    public static String f() {
        throw new UnsupportedOperationException("libtmeshield is not available");
    }

    /** Sets the shield mode. */
    public static void b(int mode) {
        shieldMode = mode;
    }

    public static int getShieldMode() {
        return shieldMode;
    }
}
