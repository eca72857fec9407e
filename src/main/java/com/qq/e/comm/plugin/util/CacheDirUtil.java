package com.qq.e.comm.plugin.util;

import java.io.File;

/**
 * Cache folders by kind.
 */
public class CacheDirUtil {
    /** The folder ad images are cached in (null without an app context). */
    public static File getImageCacheDir() {
        return ImageCacheUtil.getCacheDir();
    }
}
