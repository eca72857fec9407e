// Stand-in for Tencent Mars xlog's file appender (com.tencent.mars:mars-xlog, native, not served by the registry).
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plain-text appender: lines at or above the log level go to {logDir}/{prefix}_yyyyMMdd.log
 * (no mmap cache, no encryption: the public key is not used); files older than the max alive
 * time are removed when the appender opens.
 */
public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    private static volatile long maxAliveSeconds = 10L * 24 * 3600;
    private static volatile int level = LEVEL_INFO;
    private static volatile boolean consoleOpen;
    private static volatile File logDir;
    private static volatile String prefix = "xlog";
    private static Writer writer;
    private static String writerDay;

    public static void setMaxAliveTime(long days) {
        maxAliveSeconds = days * 24 * 3600;
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDirPath,
                                         String namePrefix, String pubKey) {
        Xlog.level = level;
        logDir = new File(logDirPath);
        logDir.mkdirs();
        prefix = namePrefix;
        File[] files = logDir.listFiles();
        long cutoff = System.currentTimeMillis() - maxAliveSeconds * 1000;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.lastModified() < cutoff) {
                    f.delete();
                }
            }
        }
    }

    @Override
    public synchronized void log(int logLevel, String tag, String msg) {
        if (logLevel < level) {
            return;
        }
        if (consoleOpen) {
            android.util.Log.println(Math.min(android.util.Log.ASSERT, logLevel + 2), tag, msg);
        }
        File dir = logDir;
        if (dir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(now);
        try {
            if (writer == null || !day.equals(writerDay)) {
                if (writer != null) {
                    writer.close();
                }
                writer = new FileWriter(new File(dir, prefix + "_" + day + ".log"), true);
                writerDay = day;
            }
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT).format(now) + " " + logLevel + " " + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    @Override
    public synchronized void appenderClose() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    @Override
    public synchronized void appenderFlush(boolean isSync) {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException ignored) {
            }
        }
    }
}
