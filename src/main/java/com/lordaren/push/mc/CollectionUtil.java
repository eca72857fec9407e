package com.lordaren.push.mc;

public class CollectionUtil {
    public static boolean isEmpty(java.util.List<java.lang.String> p0) { return false; }
}
