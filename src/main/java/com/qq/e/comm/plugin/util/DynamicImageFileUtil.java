package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Files of downloaded ad material: gdt/material/&lt;posId&gt;/&lt;type&gt;/&lt;MD5 of url&gt; under the SDK cache
 * (type 1 image, 3 zip), the folder a zip is unpacked to and the marker that stands while it is, and
 * the folder of preloaded page data.
 */
public class DynamicImageFileUtil {
    public static String getFileName(String url) {
        return TextUtils.isEmpty(url) ? null : Md5Util.encode(url);
    }

    private static File materialDir(int type, String posId) {
        File cache = CacheFileUtil.getCacheDir();
        if (cache == null) {
            return null;
        }
        File dir = new File(new File(new File(cache, "material"), String.valueOf(posId)), String.valueOf(type));
        dir.mkdirs();
        return dir;
    }

    public static File getImageFile(int type, String posId, String url) {
        File dir = materialDir(type, posId);
        return dir == null || TextUtils.isEmpty(url) ? null : new File(dir, getFileName(url));
    }

    /** Marker that stands while the material of the url is being handled (its zip unpacked); readers wait while it exists. */
    public static File getStatusFile(int type, String posId, String url) {
        File dir = materialDir(type, posId);
        return dir == null || TextUtils.isEmpty(url) ? null : new File(dir, getFileName(url) + ".unzipping");
    }

    public static File getUnzipMarkerFile(int type, String posId, String url) {
        return getStatusFile(type, posId, url);
    }

    /** Folder the zip of the url is unpacked into. */
    public static File getUnzipDir(String posId, String url) {
        File dir = materialDir(3, posId);
        return dir == null || TextUtils.isEmpty(url) ? null : new File(dir, getFileName(url) + "_unzip");
    }

    public static File getPreloadDir() {
        File cache = CacheFileUtil.getCacheDir();
        if (cache == null) {
            return null;
        }
        File dir = new File(cache, "preload");
        dir.mkdirs();
        return dir;
    }

    public static long getDirSize(File dir) {
        return FileUtil.getDirSize(dir);
    }

    public static boolean deleteAll(File dir) {
        return CacheFileUtil.deleteDir(dir);
    }

    public static boolean writeString(File file, String text) {
        if (file == null || text == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            GDTLogger.e("writeString failed: " + file, e);
            return false;
        }
    }
}
