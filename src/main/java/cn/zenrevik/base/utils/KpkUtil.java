/*
 * Loads the native library "kpk" on class initialization and exposes its one string function.
 */
package cn.zenrevik.base.utils;

public class KpkUtil {
    static {
        System.loadLibrary("kpk");
    }

    public static native String kpk(String json);

}
