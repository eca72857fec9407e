package com.lordaren.push.mc;

public class CollectionUtils {
    public static boolean isArrayEmpty(java.io.File[] p0) { return false; }
    public static boolean isListEmpty(java.util.List<java.lang.Object> p0) { return false; }
}
