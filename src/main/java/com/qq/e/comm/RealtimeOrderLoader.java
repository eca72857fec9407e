package com.qq.e.comm;

public class RealtimeOrderLoader {
    public static boolean checkManifest(android.content.Context p0) { return false; }
}
