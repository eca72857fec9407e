package com.qq.e.comm.plugin.util;

import java.io.File;

/**
 * Where the SDK's downloaded images lie: the "image" folder of the SDK cache (ImageLoadRequest stores
 * each image there under FileUtil.getFileName(url)).
 */
public class ImageCacheUtil {

    /** The image cache folder, or null without an app context. */
    public static File getCacheDir() {
        File dir = CacheFileUtil.getCacheDir();
        return dir == null ? null : new File(dir, "image");
    }
}
