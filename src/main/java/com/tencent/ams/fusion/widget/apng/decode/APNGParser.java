package com.tencent.ams.fusion.widget.apng.decode;

public class APNGParser {
    public static boolean isAPNG(java.lang.String p0) { return false; }
}
