/*
 * Static bridge to native methods; only readString has Java code. readString returns x(key) when
 * the loaded flag is true. It returns an empty string when the flag is false or the native symbol
 * is missing. loaded defaults to false, so every guarded native path stays off until something
 * sets it.
 */
package com.ixtatix.star.uin;

import android.content.Context;

public class U {
  public native static String g(String first, String second, boolean flag, int type, long time, int count, String extra);
  public static String readString(String key) {
    if (U.loaded) {
      try {
        // Whatever x returns, null included, is passed through unchanged.
        return x(key);
      } catch (UnsatisfiedLinkError e) {
        e.printStackTrace();
      }
    }
    return "";
  }
  public native static byte[] d(String data);
  public native static void n(Context context, String key);
  public native static byte e(String name, String path);
  public native static String tvc();
  public native static String tvs();
  public native static String tvm(String cmd);
  public native static String tvd();
  public native static byte[] a(int mode, byte[] first, byte[] second, byte[] third);
  public native static String k(int id);
  public native static String m(int id);
  public native static String b(int key, String name);
  public native static String o();
  public native static String r();
  public native static String u();
  public native static String z(Context context);
  public native static String x(String key);
  /**
   * Guard read by readString and LocalStorage.queryStatus before calling native code.
   */
  public static boolean loaded;
}
