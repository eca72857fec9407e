package com.qq.e.comm.plugin.util;

public class VolumeUtil {
    public static int getCurrentVolume() { return 0; }
    public static int getVolumeState() { return 0; }
}
