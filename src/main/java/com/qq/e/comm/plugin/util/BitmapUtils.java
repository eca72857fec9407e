package com.qq.e.comm.plugin.util;

public class BitmapUtils {
    public static android.graphics.Bitmap decode(boolean p0, java.lang.Object p1) { return null; }
    public static android.graphics.Bitmap decodeFile(java.io.File p0, java.lang.Object p1) { return null; }
    public static android.graphics.Bitmap decodeSampledBitmap(java.io.File p0, int p1, int p2) { return null; }
}
