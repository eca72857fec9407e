package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The SDK's cache folders (under the app's cache dir: gdt/, gdt/download for APKs and downloads,
 * gdt/video for ad videos named by the url's MD5) and file helpers on them.
 */
public class CacheFileUtil {
    private static File dir(String sub) {
        Context context = GDTADManager.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        File dir = sub == null ? new File(context.getCacheDir(), "gdt") : new File(new File(context.getCacheDir(), "gdt"), sub);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static File getCacheDir() {
        return dir(null);
    }

    public static File getDownloadDir() {
        return dir("download");
    }

    public static File getApkDir() {
        return getDownloadDir();
    }

    public static File getApkDownloadDir() {
        return getDownloadDir();
    }

    public static File getVideoDir() {
        return dir("video");
    }

    /** The complete cached video of the url (it may not exist yet). */
    public static File getVideoFile(String url) {
        File dir = getVideoDir();
        return dir == null || TextUtils.isEmpty(url) ? null : new File(dir, Md5Util.encode(url));
    }

    public static File getCacheFile(String url) {
        return getVideoFile(url);
    }

    public static File getCachedFile(String url) {
        return getVideoFile(url);
    }

    /** The partly downloaded video of the url. */
    public static File getTempFile(String url) {
        File dir = getVideoDir();
        return dir == null || TextUtils.isEmpty(url) ? null : new File(dir, Md5Util.encode(url) + ".tmp");
    }

    public static List<File> getFiles(String dirPath) {
        File[] files = TextUtils.isEmpty(dirPath) ? null : new File(dirPath).listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    /** The files of the folder, oldest first. */
    public static List<File> getFilesSortedByModifyTime(String dirPath) {
        List<File> list = getFiles(dirPath);
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        return list;
    }

    /** Adds every file under the path (recursively) to out and returns it. */
    public static List<File> listFiles(String path, ArrayList<File> out) {
        File[] files = TextUtils.isEmpty(path) ? null : new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    listFiles(f.getAbsolutePath(), out);
                } else {
                    out.add(f);
                }
            }
        }
        return out;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        return !f.exists() || f.delete();
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        clearDir(dir);
        return dir.delete();
    }

    /** Deletes everything in the folder, keeping the folder. */
    public static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteDir(f);
            } else {
                f.delete();
            }
        }
    }

    public static void clearAppCache(Context context) {
        if (context != null) {
            clearDir(new File(context.getCacheDir(), "gdt"));
        }
    }

    public static Object readObject(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            GDTLogger.e("readObject failed: " + path, e);
            return null;
        }
    }

    public static boolean writeObject(Serializable object, String path) {
        try {
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
                out.writeObject(object);
            }
            return true;
        } catch (Exception e) {
            GDTLogger.e("writeObject failed: " + path, e);
            return false;
        }
    }

    /** The web view's app cache folder under the app's cache dir (made when missing). */
    public static File getAppCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "gdt_webview_appcache");
        if (!dir.exists() && !dir.mkdirs()) {
            GDTLogger.w("cannot create " + dir);
        }
        return dir;
    }

    /** The web view's database folder (the app's "gdt_webview_db" dir). */
    public static File getDatabaseDir(Context context) {
        return context.getDir("gdt_webview_db", Context.MODE_PRIVATE);
    }
}
