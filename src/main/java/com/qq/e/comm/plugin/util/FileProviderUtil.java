package com.qq.e.comm.plugin.util;

public class FileProviderUtil {
    public static android.net.Uri getUriForFile(android.content.Context p0, java.io.File p1, android.content.Intent p2) { return null; }
}
