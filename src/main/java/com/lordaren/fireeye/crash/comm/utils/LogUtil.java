package com.lordaren.fireeye.crash.comm.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's log lines that go with a crash report: the most recent lines (up to MAX_CHARS) are
 * kept in memory and attached, zipped as "fireeyelog.zip", to the next crash record.
 */
public class LogUtil {
    public static final int MAX_CHARS = 30 * 1024;
    private static final ArrayDeque<String> lines = new ArrayDeque<>();
    private static int chars = 0;

    public static void append(String level, String tag, String message) {
        String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + "/" + tag + ": " + message;
        synchronized (lines) {
            lines.addLast(line);
            chars += line.length() + 1;
            while (chars > MAX_CHARS && lines.size() > 1) {
                chars -= lines.pollFirst().length() + 1;
            }
        }
    }

    public static void append(String level, String tag, Throwable t) {
        append(level, tag, Log.getStackTraceString(t));
    }

    public static String getLog() {
        StringBuilder sb = new StringBuilder();
        synchronized (lines) {
            for (String line : lines) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * The kept lines as a zip holding "fireeyelog.txt"; null when there are none.
     */
    public static byte[] zippedLog() {
        String text = getLog();
        if (text.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            zos.putNextEntry(new ZipEntry("fireeyelog.txt"));
            zos.write(text.getBytes("utf-8"));
            zos.closeEntry();
        } catch (Throwable t) {
            return null;
        }
        return bos.toByteArray();
    }
}
