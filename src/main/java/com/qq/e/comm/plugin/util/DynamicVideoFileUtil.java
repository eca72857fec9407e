package com.qq.e.comm.plugin.util;

import com.qq.e.comm.util.FileUtil;

import java.io.File;

/**
 * Files of downloaded ad videos and material (type 2 video, as DynamicImageFileUtil lays out the
 * material folders), the folder of the click ids injected into APKs, and reading/writing small
 * text files.
 */
public class DynamicVideoFileUtil {
    public static File getVideoFile(int type, String posId, String url) {
        return DynamicImageFileUtil.getImageFile(type, posId, url);
    }

    public static File getFile(int type, String posId, String url) {
        return DynamicImageFileUtil.getImageFile(type, posId, url);
    }

    public static File getClickIdInfoDir() {
        File cache = CacheFileUtil.getCacheDir();
        if (cache == null) {
            return null;
        }
        File dir = new File(cache, "clickid");
        dir.mkdirs();
        return dir;
    }

    public static String readFileContent(File file) {
        return FileUtil.read(file);
    }

    public static boolean writeFileContent(File file, String content) {
        return DynamicImageFileUtil.writeString(file, content);
    }

    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }
}
