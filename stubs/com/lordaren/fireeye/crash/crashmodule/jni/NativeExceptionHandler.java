// Stand-in for FireEye's native crash handler callback (called from its native library, which cannot be had).
package com.lordaren.fireeye.crash.crashmodule.jni;

/**
 * Receives a native crash reported by the native library.
 */
public interface NativeExceptionHandler {
    void handleNativeException(int pid, int tid, long time, String type, String address, String stack);
}
