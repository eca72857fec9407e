/*
 * Static helpers for file-system work on Android: parsing size strings, deleting, copying and
 * moving files, listing files by regular expression or wildcard, measuring free storage, and
 * splitting path strings into name, extension, folder and parent. The path helpers are string
 * operations on File.separator and the dot character, while the file helpers act on java.io.File
 * and mostly report failure as false, null, 0 or -1. moveFile builds on copyFile and
 * deleteRecursively, findFilesByWildcard turns a wildcard into a regex for listMatchingFiles, and
 * createFile relies on createDir.
 */
package com.lordaren.push.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.lordaren.push.log.PushLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {

    /**
     * Accepts only a whole string of digits and dots followed by letters, with units b, kb, mb or
     * gb in any case, scaled by powers of 1024: "1.5MB" gives 1.5 × 1048576 = 1572864, while
     * "2TB", "100" and "10 KB" all give 0.
     */
    public static float parseSize(String string) {
        Pattern pattern = Pattern.compile("([0-9.]+)([A-Za-z]+)");
        Matcher matcher = pattern.matcher(string);
        if (matcher.matches()) {
            String sizeText = matcher.group(1);
            String unit = matcher.group(2);
            try {
                float sizeValue = NumberUtil.parseFloat(sizeText);
                switch (unit.toLowerCase()) {
                    case "kb":
                        sizeValue *= 1024;
                        break;
                    case "mb":
                        sizeValue *= 1024 * 1024;
                        break;
                    case "gb":
                        // 1024³ = 1073741824 still fits in an int, so the multiplier is computed
                        // without overflow before it scales the float.
                        sizeValue *= 1024 * 1024 * 1024;
                        break;
                    case "b":
                        break;
                    default:
                        return 0;
                }
                return sizeValue;
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns true when there is nothing to delete, meaning an empty path or a missing file.
     * Directories are emptied depth-first, and the first child that fails stops the walk with
     * false, leaving the remaining entries in place.
     */
    public static boolean deleteRecursively(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteRecursively(filePath + File.separator + child)) {
                        return false;
                    }
                }
            }
        }

        // The target is renamed to its absolute path with the current millisecond count appended,
        // so /a/b becomes /a/b followed by those digits, and it is deleted under that name; if the
        // rename fails, it is deleted in place.
        File newFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
        if (file.renameTo(newFile)) {
            try {
                return newFile.delete();
            } catch (Exception ignored) {
                return false;
            }
        } else {
            try {
                return file.delete();
            } catch (Exception ignored) {
                return false;
            }
        }
    }

    public static boolean deleteFileIfExists(File file) {
        // Null gives false and a missing file gives true; an existing directory gives false,
        // because only regular files are deleted.
        return file != null && (!isFileExists(file) || (file.isFile() && file.delete()));
    }

    /**
     * Unlike deleteRecursively, an empty path counts as failure here.
     */
    public static boolean deleteSingleFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        // File.length is 0 for a missing file, so the log shows size 0 in that case.
        PushLog.warn("FileUtils", "deleteSingleFile:" + file.getName() + " size :" + file.length());
        return !isFileExists(file) || (file.isFile() && file.delete());
    }

    /**
     * Any existing destination is removed first. The source is then streamed in 1024-byte chunks,
     * and if any open, read or write throws, the partial destination is deleted and false is
     * returned.
     */
    public static boolean copyFile(File srcFile, File dstFile) {
        if (!srcFile.exists()) {
            return false;
        }

        if (dstFile.exists()) {
            dstFile.delete();
        }

        byte[] buffer;
        try {
            buffer = new byte[1024];
        } catch (OutOfMemoryError error) {
            error.getMessage();
            return false;
        }
        boolean isSuccess = false;
        int temp = -1;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(dstFile);
            while ((temp = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, temp);
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
        if (!isSuccess) {
            dstFile.delete();
        }
        return isSuccess;
    }

    /**
     * IsImpl set to true skips the rename attempt and forces copy-then-delete. The source must
     * exist, and an existing destination is deleted only when isOverwrite is set; otherwise the
     * move fails.
     */
    public static boolean moveFile(String srcFile, String dstFile, boolean isOverwrite, boolean IsImpl) {
        if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(dstFile)) {
            return false;
        }
        boolean isSucess = false;
        File file1 = new File(srcFile);
        if (!file1.exists()) {
            return false;
        }
        File file2 = new File(dstFile);
        if (file2.exists()) {
            if (isOverwrite) {
                file2.delete();
            } else {
                return false;
            }
        }
        if (!IsImpl) {
            isSucess = file1.renameTo(file2);
        }

        // A failed or skipped rename falls back to copyFile; the result of deleting the source is
        // ignored, so true can come back with the source still on disk.
        if (!isSucess) {
            isSucess = copyFile(file1, file2);
            if (isSucess) {
                deleteRecursively(srcFile);
            }
        }
        return isSucess;
    }

    /**
     * Matches names only and does not descend into subdirectories. A file argument yields a
     * one-element list or null, and a directory with no readable entries yields null, but one
     * whose entries simply don't match yields an empty list.
     */
    public static ArrayList<File> listMatchingFiles(File directory, Pattern pattern) {

        if (directory == null) {
            return null;
        }

        if (directory.isFile()) {
            Matcher matcher = pattern.matcher(directory.getName());
            if (matcher.matches()) {
                ArrayList<File> res = new ArrayList<File>();
                res.add(directory);
                return res;
            }
            return null;
        }

        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files == null || files.length <= 0) {
                return null;
            }
            ArrayList<File> matchingFiles = new ArrayList<File>();
            for (File file : files) {
                Matcher matcher = pattern.matcher(file.getName());
                if (matcher.matches()) {
                    matchingFiles.add(file);
                }
            }
            return matchingFiles;
        } else {
            return null;
        }
    }

    /**
     * Reports free bytes on the app's external cache volume minus a 5 MB reserve of 5242880 bytes,
     * so the result is negative when less than that is free. For example, 2000 free blocks of 4096
     * bytes give 8192000 − 5242880 = 2949120.
     */
    public static long getAvailableSpace() {
        String state;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            PushLog.errorThrowable("FileUtils", e);
            e.printStackTrace();
            return 0;
        }

        // Returns 0 when external storage is not mounted or its state cannot be read, and -1 when
        // neither the cache directory nor the data directory can be measured.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            StatFs stat;
            // getExternalCacheDir can return null; the resulting exception is caught and the data
            // directory is measured instead.
            File dir = Utils.getApp().getExternalCacheDir();
            try {
                stat = new StatFs(dir.getPath());
            } catch (Exception e) {
                PushLog.errorThrowable("FileUtils", e);
                e.printStackTrace();
                try {
                    dir = Environment.getDataDirectory();
                    stat = new StatFs(dir.getPath());
                } catch (Exception e1) {
                    PushLog.errorThrowable("FileUtils", e);
                    e1.printStackTrace();
                    return -1;
                }
            }
            // Both values are long, so the product does not overflow on large volumes.
            long blockSize = stat.getBlockSize();
            long avail = stat.getAvailableBlocks();
            return avail * blockSize - 5 * 1024 * 1024;
        } else {
            PushLog.error("FileUtils", "获取内存空间错误:" + state);
        }
        return 0;
    }

    /**
     * Cuts at the first dot, so "/a/song.tar.gz" gives "song" and a name starting with a dot gives
     * "".
     */
    public static String getFileNameBeforeDot(String filePath) {
        String fileNoDir = getFileName(filePath);
        if (TextUtils.isEmpty(fileNoDir)) {
            return "";
        }
        int first = fileNoDir.indexOf(".");
        if (first != -1) {
            return fileNoDir.substring(0, first);
        }
        return fileNoDir;
    }

    /**
     * Returns the last path segment only when it has no dot: "/a/b" gives "b", while "/a/b.txt",
     * "/a/b/", "/b" (separator at index 0) and a path without any separator all give "".
     */
    public static String getFolderName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        if (filePath.contains(File.separator)) {
            int startIndex = filePath.lastIndexOf(File.separator);
            if (startIndex <= 0 || startIndex == filePath.length() - 1) {
                return "";
            }
            startIndex += 1;
            String folderName = filePath.substring(startIndex);
            if (TextUtils.isEmpty(folderName) || folderName.contains(".")) {
                return "";
            }
            return folderName;
        } else {
            return "";
        }
    }

    /**
     * Missing parent directories are created first; the result of createNewFile is not checked, so
     * the returned File is not guaranteed to exist.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        if (!isFileExists(file)) {
            createDir(file.getParent());
            file.createNewFile();
        }
        return file;
    }

    /**
     * Searches the whole path rather than just the name, so "/a/b.mp3" gives "mp3"; a path with no
     * dot or with a trailing dot gives "".
     */
    public static String getFileExtension(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int extPosi = filePath.lastIndexOf(".");
            if (extPosi == -1) {
                return "";
            }
            String ext = filePath.substring(extPosi + 1, filePath.length());
            if (TextUtils.isEmpty(ext)) {
                return "";
            }
            return ext;
        }
        return "";
    }

    /**
     * "/a/b.mp3" gives "b"; when the separator is missing, at index 0 or at the end, the input
     * comes back unchanged with its extension, so "b.mp3" stays "b.mp3".
     */
    public static String getFileNameNoExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        int startIndex = filePath.lastIndexOf(File.separator);
        if ((startIndex > 0) && (startIndex != (filePath.length() - 1))) {
            String fileName = filePath.substring(startIndex + 1, filePath.length());
            return stripExtension(fileName);
        }
        return filePath;
    }

    /**
     * "a.tar.gz" gives "a.tar", and ".nomedia" gives "".
     */
    public static String stripExtension(String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        // Strip the last extension; a name without one is returned as it is.
        int lastPeriod = fileName.lastIndexOf(".");
        if (lastPeriod != -1) {
            return fileName.substring(0, lastPeriod);
        }

        return fileName;
    }

    /**
     * Null or a path with no separator gives "", and "/a" also gives "" because its separator is
     * at index 0.
     */
    public static String getParentPath(String filePath) {
        String parentPath = "";
        if (filePath != null) {
            int lastIndex = filePath.lastIndexOf(File.separator);
            if (lastIndex != -1) {
                parentPath = filePath.substring(0, lastIndex);
            }
        }
        return parentPath;
    }

    /**
     * File.length reports 0 for a missing file, so 0 covers both empty and absent files.
     */
    public static long getFileSize(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        return new File(filePath).length();
    }

    /**
     * Guards parseSize against null or empty input, which would otherwise reach the regex matcher.
     */
    public static float parseSizeOrZero(String path) {
        if (TextUtils.isEmpty(path)) return 0f;
        return parseSize(path);
    }

    /**
     * Translates the wildcard into an anchored regex: ? becomes any single character, * becomes
     * any run, and every other run of characters is quoted between \Q and \E, so "*.mp3" becomes
     * ^.*\Q.mp3\E$. Empty arguments, an invalid pattern and no matches all give null rather than
     * an empty array.
     */
    public static File[] findFilesByWildcard(String directoryPath, String wildcard) {
        if (TextUtils.isEmpty(directoryPath) || TextUtils.isEmpty(wildcard)) {
            return null;
        }
        StringBuilder patternStr = new StringBuilder("^");
        boolean isInQuote = false;
        for (int i = 0; i < wildcard.length(); i++) {
            char currentChar = wildcard.charAt(i);
            if (!isInQuote) {
                if (currentChar == '?') {
                    patternStr.append('.');
                } else if (currentChar == '*') {
                    patternStr.append(".*");
                } else {
                    patternStr.append("\\Q");
                    patternStr.append(currentChar);
                    isInQuote = true;
                }
            } else {
                if ((currentChar == '?') || (currentChar == '*')) {
                    patternStr.append("\\E");
                    isInQuote = false;
                    if (currentChar == '?') {
                        patternStr.append('.');
                    } else {
                        patternStr.append(".*");
                    }
                } else {
                    patternStr.append(currentChar);
                }
            }
        }
        // Closes a quoted literal that is still open at the end of the wildcard.
        if (isInQuote) {
            patternStr.append("\\E");
        }
        patternStr.append('$');
        ArrayList<File> files = null;
        try {
            Pattern pattern = Pattern.compile(patternStr.toString());
            files = listMatchingFiles(new File(directoryPath), pattern);
        } catch (Exception e) {
            return null;
        }
        if (files == null || files.size() == 0) {
            return null;
        }
        File[] fileArray = new File[files.size()];
        files.toArray(fileArray);
        return fileArray;
    }

    /**
     * The mkdirs result is not checked; callers get the File whether or not it was created.
     */
    public static File createDir(String path) {
        File dir = new File(path);
        if (!FileUtils.isFileExists(dir)) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Same rules as getFileNameNoExtension but keeps the extension: "/a/b.mp3" gives "b.mp3",
     * while "/b" and "/a/" come back unchanged.
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        if (filePath.contains(File.separator)) {
            int startIndex = filePath.lastIndexOf(File.separator);
            if ((startIndex > 0) && (startIndex != (filePath.length() - 1))) {
                filePath = filePath.substring(startIndex + 1, filePath.length());
            }
        }
        return filePath;
    }

    /**
     * Any exception thrown by exists, such as a SecurityException, is reported as false.
     */
    public static boolean isFileExists(File file) {
        if (file == null) {
            return false;
        }
        boolean exists = false;
        try {
            exists = file.exists();
        } catch (Exception e) {
            exists = false;
        }
        return exists;
    }

    public static boolean isPathExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * A path that already exists as a regular file gives false, because mkdirs cannot create a
     * directory over it.
     */
    public static boolean ensureDir(final String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }
        return dir.mkdirs();
    }
}
