/*
 * Static file helpers that check access and read a whole text file into one string, with every
 * failure returned as false or an empty string. All methods lock the class, so readFile's nested
 * calls re-enter the same lock and all file access here is serialized.
 */
package com.lordaren.push.util4;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;

public class FileUtils2 {

    public static synchronized boolean canRead(String filePath) {
        try {
            File info = new File(filePath);
            return info.canRead();
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized boolean exists(String filePath) {
        try {
            File info = new File(filePath);
            boolean ok = info.exists();
            if (!ok) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized String readFile(final String filePath) {
        // An unreadable, missing or non-regular path gives the same empty string as an empty file,
        // so callers cannot tell them apart.
        if (!canRead(filePath)) {
            return "";
        }
        if (!exists(filePath)) {
            return "";
        }

        BufferedReader stream = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return "";
            }
            if (!file.isFile()) {
                return "";
            }
            StringBuilder result = new StringBuilder();
            // FileReader decodes with the platform default charset.
            stream = new BufferedReader(new FileReader(file));
            String line = "";
            // readLine strips line terminators, so lines "a" and "b" come back joined as "ab".
            while ((line = stream.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Throwable e) {
            return "";
        } finally {
            // Runs on every exit path; closeQuietly returns at once for the null stream left when
            // an early check returns.
            closeQuietly(stream);
        }
    }

    public static synchronized void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable e) {
            //ignore
        }
    }
}
