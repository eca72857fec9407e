package com.qq.e.comm.util;

import android.text.TextUtils;

import com.qq.e.comm.plugin.util.CacheFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * File names of downloaded ad material (the url's MD5), the reward video folder, and reading a
 * file as text.
 */
public class FileUtil {
    public static String getFileName(String url) {
        return TextUtils.isEmpty(url) ? null : Md5Util.encode(url);
    }

    /** Name of a video downloaded from the url, as CacheFileUtil.getVideoFile names it. */
    public static String getDownloadFileNameFromUrl(String url) {
        return getFileName(url);
    }

    public static File getRewardVideoDownLoadDir() {
        return CacheFileUtil.getVideoDir();
    }

    /** Bytes of all files under the folder. */
    public static long getDirSize(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        long size = 0;
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getDirSize(f) : f.length();
            }
        }
        return size;
    }

    /** The files of the folder, newest first. */
    public static List<File> getFilesSortedByModifyTimeDesc(String dirPath) {
        List<File> list = CacheFileUtil.getFilesSortedByModifyTime(dirPath);
        Collections.reverse(list);
        return list;
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String read(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            GDTLogger.e("read failed: " + file, e);
            return null;
        }
    }
}
