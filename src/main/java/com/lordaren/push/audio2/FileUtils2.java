/*
 * Helpers that build file paths and copy bytes from app assets or zip archives onto storage.
 * unzipAsset chains the others: it copies an asset to a temporary file inside the output
 * directory, extracts that file with unzip, then deletes it. copyAssetToFile and unzip both move
 * bytes through copyStream and release streams through closeQuietly. Both catch and log their own
 * exceptions instead of passing them on, even though they declare IOException.
 */
package com.lordaren.push.audio2;

import android.content.Context;

import com.lordaren.push.log.PushLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils2 {

    /**
     * A separator is added only between elements, and only when the element does not already end
     * with one, so join("a/", "b", "c") gives "a/b/c". No arguments give an empty string.
     */
    public static String join(String... files) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < files.length; i++) {
            sb.append(files[i]);
            if (i != files.length - 1 && !files[i].endsWith(File.separator)) {
                sb.append(File.separator);
            }
        }
        return sb.toString();
    }

    public static void copyAssetToFile(Context context, String assetFileName, String path) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(assetFileName);
            fos = new FileOutputStream(path, false /*append*/);
            copyStream(is, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is, fos);
        }
    }

    /**
     * Reads until read returns zero or less and closes neither stream, so the caller owns both.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte buffer[] = new byte[8192];
        int count;
        while ((count = is.read(buffer, 0, buffer.length)) > 0) {
            os.write(buffer, 0, count);
        }
    }

    public static void createDirectory(String dir, String name) {
        File newDir = new File(dir, name);
        if (!newDir.isDirectory()) {
            // mkdirs also creates any missing parent folders, and its result is ignored.
            newDir.mkdirs();
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        // Null entries are skipped and any Throwable from close is swallowed, so one failing close
        // does not stop the rest.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public static void unzip(String zipFile, String output) throws IOException {
        ZipInputStream zipInputStream = null;
        FileOutputStream fos = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                // Skip entries that walk up the tree and macOS metadata folders
                if (fileName == null || fileName.contains("../") || fileName.contains("__MACOSX/")) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    FileUtils2.createDirectory(output, zipEntry.getName());
                } else {
                    // The entry name is resolved under output, so the file can be written only if
                    // its parent folder exists, for example from an earlier directory entry.
                    fos = new FileOutputStream(FileUtils2.join(output, zipEntry.getName()), false);
                    copyStream(zipInputStream, fos);
                    zipInputStream.closeEntry();
                    // Each entry's file is closed here. The finally block closes the last one
                    // again, which has no effect on an already closed stream.
                    closeQuietly(fos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.error("", e.getMessage());
        } finally {
            closeQuietly(zipInputStream, fos);
        }
    }

    public static void unzipAsset(Context context, String assetFileName, String output) throws IOException {
        new File(output).mkdirs();
        // The temporary name is the time in milliseconds followed by a random int, which may be
        // negative, for example "1234-56".
        String zip = FileUtils2.join(output, System.currentTimeMillis() + "" + new Random().nextInt());
        copyAssetToFile(context, assetFileName, zip);
        unzip(zip, output);
        new File(zip).delete();
    }

}
