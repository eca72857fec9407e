package com.qq.e.comm.plugin.util;

import java.io.File;

/**
 * Where the video of a url is cached (named by the url's MD5 in the video folder).
 */
public class VideoCacheUtil {
    public static File getCachedFile(String url) {
        return CacheFileUtil.getCachedFile(url);
    }
}
