package com.lordaren.fireeye.crash.comm.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lordaren.fireeye.crash.comm.info.PlugInBean;
import com.lordaren.fireeye.lib.base.protocol.mqq.sdet.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the crash module: parcel maps, records as bytes, dates, zip and file locks.
 */
public class Utils {
    /**
     * The application context the crash module was started with (see getApplicationContext).
     */
    public static volatile Context appContext;

    /**
     * The application context of context (kept for the crash database), or context itself.
     */
    public static Context getApplicationContext(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        Context result = app == null ? context : app;
        appContext = result;
        return result;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Start of today, local time, in ms.
     */
    public static long getTodayTimes() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String parseDate(Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(Constant.SIMPLE_DATE_FORMAT, Locale.US).format(date);
    }

    public static String parseThrowable(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (Throwable t) {
            ELog.warn(t);
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Writes the size (-1 for null) and then each key and value.
     */
    public static void writeStrMap2Parcel(Parcel dest, Map<String, String> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, String> e : map.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    public static Map<String, String> readStrMapFromParcel(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            map.put(in.readString(), in.readString());
        }
        return map;
    }

    public static void writePlugInMap2Parcel(Parcel dest, Map<String, PlugInBean> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, PlugInBean> e : map.entrySet()) {
            dest.writeString(e.getKey());
            e.getValue().writeToParcel(dest, 0);
        }
    }

    public static Map<String, PlugInBean> readPlugInMapFromParcel(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, PlugInBean> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            map.put(in.readString(), new PlugInBean(in));
        }
        return map;
    }

    /**
     * Appends text to the file; a file already past maxSize bytes is started anew.
     */
    public static void saveFileOutside(String path, String text, int maxSize) {
        if (path == null || text == null) {
            return;
        }
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            boolean append = file.length() < maxSize;
            try (FileOutputStream out = new FileOutputStream(file, append)) {
                out.write(text.getBytes("utf-8"));
            }
        } catch (Throwable t) {
            ELog.warn(t);
        }
    }

    /**
     * Zips a file or the files of a folder into zipFile; false when the source is missing.
     */
    public static boolean zipFile(File source, File zipFile, int bufferSize) {
        if (source == null || zipFile == null || !source.exists()) {
            return false;
        }
        if (source.isDirectory() && source.listFiles() == null) {
            return false;
        }
        try {
            com.lordaren.fireeye.lib.base.util.Utils.zipFiles(source, new FileOutputStream(zipFile), bufferSize);
            return true;
        } catch (Throwable t) {
            ELog.warn(t);
            zipFile.delete();
            return false;
        }
    }

    private static File lockFile(Context context, String name) {
        return new File(context.getFilesDir(), "fireeye_lock_" + name);
    }

    /**
     * Takes a lock shared by the processes of the app: a lock file, taken over when older than
     * expiredTime ms. False while another holder keeps it.
     */
    public static synchronized boolean tryLockSecurityFile(Context context, String name, long expiredTime) {
        if (context == null || name == null) {
            return false;
        }
        File file = lockFile(context, name);
        try {
            if (file.exists()) {
                if (System.currentTimeMillis() - file.lastModified() < expiredTime) {
                    return false;
                }
                file.delete();
            }
            return file.createNewFile();
        } catch (Throwable t) {
            ELog.warn(t);
            return false;
        }
    }

    public static synchronized boolean unLockSecurityFile(Context context, String name) {
        if (context == null || name == null) {
            return false;
        }
        File file = lockFile(context, name);
        return !file.exists() || file.delete();
    }
}
