/*
 * Loads the native library once in the static initializer and records success in loaded. Every
 * native call shown runs only after isLoaded or loaded is checked, since calling one without the
 * library would throw. sendRequest wraps the Java callback in a PushNativeCallback and returns -1
 * when the library is missing.
 */
package com.lordaren.push.base;

/**
 * Native implementation.
 */
class PushNative {

  public PushNative() {
  }

  public static volatile boolean loaded = false;

  static {
    synchronized (PushNative.class) {
      if (!loaded) {
        try {
          System.loadLibrary("pushbase");
          loaded = true;
        } catch (Throwable t) {
          String errmsg = "load lib WnsLiteNetwork fail:" + t;

          loaded = false;
        }
      }
    }
  }

  public static long sendRequest(String cmd, byte[] sendData, PushManager.MessageCallback cb) {
    if (!loaded) {
      return -1;
    }
    return nativeSendRequest(cmd, sendData, new PushNativeCallback(cb));
  }

  public static native void nativeSetAppInfo(int appId, String appkey, String guid, String callbackClassName);

  public static native void nativePostNotification(String key, String value);

  public static native void nativeSetLogEnabled(boolean enabled);

  public static native void nativeSetTestEnv(String env, short port);

  public static native long nativeSendRequest(String cmd, byte[] sendData,
      PushNativeCallback callback);

  public static boolean isLoaded() {
    return loaded;
  }
}
