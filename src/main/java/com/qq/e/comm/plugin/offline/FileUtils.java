/*
 * Lays out and creates the on-disk folders for offline cached content below a root directory,
 * reads cached JSON profiles, checks file MD5 digests and manages file locks around reads and
 * writes. Every folder getter funnels through getSubDir, which creates the offline root under
 * rootDir and then the named child, both on demand. readJson ties these together: it takes the
 * URL's md5 query parameter as the cache file name, reads that file only while holding a shared
 * lock, and parses the text as JSON. The lock helpers act on a stream's channel, and releasing a
 * lock means closing that channel and its stream.
 */
package com.qq.e.comm.plugin.offline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.plugin.log.LogHelper;
import com.qq.e.comm.plugin.report2.EventReporter;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class FileUtils {
    /**
     * Names of the subfolders below the offline root; they are public and mutable, so changing one
     * moves where every later lookup resolves.
     */
    public static String publicDir = "public";
    public static String profileDir = "adProfile";
    public static String ruCacheDir = "ruCache";
    public static String tempDir = "temp";

    private static String rootDirName = "velen";
    private static String offlineDirName = "h5Offline";

    // 通过url获取md5
    public static String getMd5FromUrl(String url) {
        // A null or empty URL returns null without parsing; otherwise the result is null when the
        // URL carries no md5 parameter.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getQueryParameter("md5");
    }

    // 获取基础资源文件路径
    public static File getPublicDir(File rootDir) {
        // Goes through getDir, which only delegates to getSubDir, so the public folder is created
        // under the offline root like the profile and temp folders.
        return getDir(rootDir, publicDir);
    }

    // 获取缓存配置文件路径
    public static File getProfileDir(File rootDir) {
        return getSubDir(rootDir, profileDir);
    }

    public static File getTempDir(File rootDir) {
        return getSubDir(rootDir, tempDir);
    }

    public static String readText(File file) {
        String text = null;
        // A null or missing file, or any read error, leaves text null; the stream is closed in
        // finally on every path.
        if (file != null && file.exists()) {
            FileInputStream iStream = null;
            try {
                iStream = new FileInputStream(file);
                byte[] buffer = new byte[iStream.available()];
                iStream.read(buffer);
                text = new String(buffer, Charset.forName("UTF-8"));
            } catch (FileNotFoundException e) {
                LogHelper.warn("VelenFileUtil", e.toString());
            } catch (IOException e) {
                LogHelper.warn("VelenFileUtil", e.toString());
            } finally {
                if (iStream != null) {
                    try {
                        iStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return text;
    }

    public static long folderSize(File file) {
        long size = 0;
        if (file != null && file.isDirectory()) {
            // listFiles gives null for an unreadable folder, which adds 0; subfolders recurse, so
            // a folder holding a 10-byte file and a subfolder with a 5-byte file totals 15.
            File[] files = file.listFiles();
            if (files != null && files.length >= 1) {
                for (File child : files) {
                    size += child.isDirectory() ? folderSize(child) : child.length();
                }
            }
        }
        return size;
    }

    public static File getSubDir(File rootDir, String dirName) {
        File offlineRootDir = getOfflineDir(rootDir);
        if (offlineRootDir == null) {
            return null;
        }
        File dir = new File(offlineRootDir, dirName);
        // The result of mkdirs is not checked, so the returned File does not guarantee that the
        // folder exists.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getPublicFile(File rootDir, String fileName) {
        File publicDir = getPublicDir(rootDir);
        return publicDir == null ? null : new File(publicDir, fileName);
    }

    public static File getOfflineDir(File rootDir) {
        // The offline root sits directly under rootDir and is created, with any missing parents,
        // on first use.
        File dir = new File(rootDir, offlineDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    // 校验MD5
    public static boolean checkMd5(String md5, File file) {
        if (TextUtils.isEmpty(md5) || file == null) {
            LogHelper.warn("VelenFileUtil", "MD5 string empty or updateFile null");
            return false;
        }
        String calculatedDigest = computeMd5(file);
        if (calculatedDigest == null) {
            LogHelper.warn("VelenFileUtil", "calculatedDigest null");
            return false;
        }
        // Case is ignored, so an uppercase hex md5 from a URL still matches the lowercase output
        // of computeMd5.
        return calculatedDigest.equalsIgnoreCase(md5);
    }

    /**
     * Returns null when MD5 is unavailable or the file cannot be opened, but a read failure after
     * opening is rethrown as a RuntimeException, which checkMd5 does not catch.
     */
    public static String computeMd5(File file) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogHelper.warn("VelenFileUtil", "Exception while getting digest", e);
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogHelper.warn("VelenFileUtil", "Exception while getting FileInputStream", e);
            return null;
        }
        byte[] buffer = new byte[8192];
        int read;
        try {
            // read returns -1 at end of stream, so the loop stops on any count that is not
            // positive.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 keeps the digest non-negative, and toString(16) drops leading zeros, hence
            // the left padding to 32 chars: a digest starting with byte 0x0f prints as 31 chars
            // "fab…" and is padded back to "0fab…".
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            closeQuietly(is);
        }
    }

    public static JSONObject readJson(String url, File rootDir) {
        String md5 = getMd5FromUrl(url);
        if (TextUtils.isEmpty(md5)) {
            // Without an md5 no cache file name can be formed, so event 250023 is reported and
            // null is returned.
            EventReporter.getInstance().report(250023);
            return null;
        }
        File cacheFile = getCacheFile(md5, rootDir);
        if (cacheFile == null || !cacheFile.exists()) {
            return null;
        }
        // The modification time is refreshed on every lookup of an existing file, before any lock
        // is tried and whether or not the read then succeeds.
        cacheFile.setLastModified(System.currentTimeMillis());
        FileInputStream is = null;
        String jsonText = null;
        try {
            is = new FileInputStream(cacheFile);
            // The shared lock lets other readers proceed but fails while an overlapping exclusive
            // lock is held; then event 8001008 is traced and nothing is read, and the finally
            // block still closes the stream.
            if (tryReadLock(is)) {
                // readText opens its own stream, while the lock stays on the channel of is until
                // releaseReadLock closes it.
                jsonText = readText(cacheFile);
            } else {
                StatTracer.trackEvent(8001008, 0, new StatEvent(), null);
                return null;
            }
        } catch (Exception e) {
            LogHelper.warn("VelenFileUtil", "build stream error," + e.toString());
        } finally {
            releaseReadLock(is);
        }
        // An empty file, a read failure or a failed open leaves the text empty, and malformed JSON
        // is only logged with the md5; each of these cases returns null.
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }
        try {
            return new JSONObject(jsonText);
        } catch (Exception e) {
            LogHelper.warn("VelenFileUtil", md5 + " transform to JSON error");
        }
        return null;
    }

    public static File getDir(File rootDir, String subDirPath) {
        return getSubDir(rootDir, subDirPath);
    }

    public static File getFile(File rootDir, String dirName, String fileName) {
        File dir = getDir(rootDir, dirName);
        return dir == null ? null : new File(dir, fileName);
    }

    public static File getCacheFile(String fileName, File rootDir) {
        File profileDir = getProfileDir(rootDir);
        // The cache file is named by the md5 itself and placed in the profile folder.
        return profileDir == null ? null : new File(profileDir, fileName);
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean dirExists(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static void deleteIfEmpty(File file) {
        // Only an existing zero-length file is deleted, and the result of delete is ignored.
        if (isEmptyFile(file)) {
            file.delete();
        }
    }

    public static boolean isEmptyFile(File file) {
        return file != null && file.exists() && file.length() == 0;
    }

    public static File getRootDir(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, and Android's getDir creates the folder when it is
        // missing.
        return context.getDir(rootDirName, 0);
    }

    /**
     * Closes a stream that may be null and swallows any exception, so it can run in finally blocks
     * without masking an earlier failure.
     */
    public static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean tryWriteLock(FileOutputStream stream) {
        try {
            // Takes an exclusive lock on the whole file; any failure to get it is logged at info
            // level and gives false. The lock object is not kept, so it lasts until
            // releaseWriteLock closes the channel.
            FileLock lock = stream.getChannel().tryLock();
            return lock.isValid();
        } catch (Exception e) {
            LogHelper.info("VelenFileUtil", "write lock, " + e.toString());
        }
        return false;
    }

    public static boolean tryReadLock(FileInputStream stream) {
        try {
            // A shared lock over the whole file (position 0, size Long.MAX_VALUE); a null result
            // means another program holds a conflicting lock, and false is returned.
            FileLock lock = stream.getChannel().tryLock(0L, Long.MAX_VALUE, true);
            if (lock != null) {
                return lock.isValid();
            }
        } catch (Exception e) {
            LogHelper.info("VelenFileUtil", "read lock, " + e.toString());
        }
        return false;
    }

    public static void releaseWriteLock(FileOutputStream stream) {
        if (stream != null) {
            try {
                // Closing the channel releases any lock taken through it, and the stream is closed
                // after it; errors are only logged.
                stream.getChannel().close();
                stream.close();
            } catch (Exception e) {
                LogHelper.info("VelenFileUtil", "close lock" + e.toString());
            }
        }
    }

    public static void releaseReadLock(FileInputStream stream) {
        if (stream != null) {
            try {
                stream.getChannel().close();
                stream.close();
            } catch (Exception e) {
                LogHelper.info("VelenFileUtil", "close lock" + e.toString());
            }
        }
    }

}
