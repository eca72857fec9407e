package com.qq.e.comm.plugin.util;

import java.io.File;

/**
 * Where a splash material (by type: image, video ...) of a position is cached.
 */
public class SplashFileUtil {
    public static File getCacheFile(int type, String posId, String url) {
        return DynamicImageFileUtil.getImageFile(type, posId, url);
    }
}
