package com.lordaren.push.loader;

/**
 * Loads native libraries by name and reports the outcome instead of throwing, so callers can go on
 * without the library.
 */
public final class NativeLoader {

    private NativeLoader() {
    }

    /** Loads lib&lt;name&gt;.so; false when it cannot be loaded. */
    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
