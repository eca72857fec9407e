package com.qq.e.comm.plugin.util;

public class VideoAutoPlayUtil {
    public static int getAutoPlayPolicy() { return 0; }
}
