package com.tencent.ams.fusion.utils;

public class FusionFileUtil {
    public static java.io.File getFusionPrivateResourceDir(int p0) { return null; }
    public static boolean writeParcelable2FileWithLock(java.io.File p0, android.os.Parcelable p1) { return false; }
}
