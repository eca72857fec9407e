package com.lordaren.push.mc;

public class ArrayUtils {
    public static boolean isEmpty(android.view.View[] p0) { return false; }
}
