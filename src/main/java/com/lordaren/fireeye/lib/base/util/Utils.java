package com.lordaren.fireeye.lib.base.util;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.lordaren.fireeye.lib.base.FireEyeLog;
import com.lordaren.fireeye.lib.base.protocol.fireeye.Attachment;
import com.lordaren.fireeye.lib.base.protocol.mqq.sdet.server.compress.CompressFactory;
import com.lordaren.fireeye.lib.base.protocol.mqq.sdet.server.compress.CompressInterface;
import com.lordaren.fireeye.lib.base.protocol.mqq.sdet.util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Small helpers of the FireEye core: files, sampling, time and the compression of report bodies.
 */
public class Utils {
    private static final String TAG = "FireEye.Utils";
    private static final Random RANDOM = new Random();

    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * The private directory for FireEye files, created on first use.
     */
    public static File getFireEyeFileDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "fireeye");
        if (!dir.exists() && !dir.mkdirs()) {
            FireEyeLog.e(TAG, "[getFireEyeFileDir] mkdirs fail: " + dir);
        }
        return dir;
    }

    /**
     * Milliseconds left until local midnight.
     */
    public static long getTodayRemainMillis() {
        Calendar now = Calendar.getInstance();
        Calendar midnight = (Calendar) now.clone();
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis() - now.getTimeInMillis();
    }

    /**
     * Whether this process runs as 64 bit (it was forked from the 64-bit zygote).
     */
    public static boolean isForkFromZygote64() {
        if (Build.VERSION.SDK_INT >= 23) {
            return Process.is64Bit();
        }
        return false;
    }

    /**
     * Hit with the given probability: ratio 0 or less never hits, 1 or more always hits.
     */
    public static boolean sampleRatio(double ratio) {
        if (ratio <= 0) {
            return false;
        }
        if (ratio >= 1) {
            return true;
        }
        return RANDOM.nextDouble() < ratio;
    }

    /**
     * Compresses a body with the given zip type (1 zip, 2 gzip); null on failure or an unknown
     * type.
     */
    public static byte[] zipData(byte[] data, int zipType) {
        if (data == null) {
            return null;
        }
        CompressInterface compress = CompressFactory.getCompress(zipType);
        if (compress == null) {
            return null;
        }
        try {
            return compress.zip(data);
        } catch (Throwable t) {
            FireEyeLog.e(TAG, "[zipData] err=", t);
            return null;
        }
    }

    public static byte[] unzipData(byte[] data, int zipType) {
        if (data == null) {
            return null;
        }
        CompressInterface compress = CompressFactory.getCompress(zipType);
        if (compress == null) {
            return null;
        }
        try {
            return compress.unZip(data);
        } catch (Throwable t) {
            FireEyeLog.e(TAG, "[unzipData] err=", t);
            return null;
        }
    }

    /**
     * Zips one file (or every file of a folder) in memory into an attachment of type 2 named
     * fileName; null when the path does not exist or zipping fails.
     */
    public static Attachment encodeZipAttachment(String fileName, Context context, String filePath) {
        if (filePath == null || fileName == null) {
            return null;
        }
        File source = new File(filePath);
        if (!source.exists()) {
            FireEyeLog.e(TAG, "[encodeZipAttachment] file not exist: " + filePath);
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            zipFiles(source, bos, 8192);
        } catch (Throwable t) {
            FireEyeLog.e(TAG, "[encodeZipAttachment] err=", t);
            return null;
        }
        return new Attachment((byte) Constant.TYPE_ATTACH_ZIP, fileName, bos.toByteArray());
    }

    /**
     * Writes one file, or every file of a folder, as entries of a zip into out (then closed).
     */
    public static void zipFiles(File source, OutputStream out, int bufferSize) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            File[] files = source.isDirectory() ? source.listFiles() : new File[]{source};
            if (files == null) {
                return;
            }
            byte[] buffer = new byte[Math.max(1024, bufferSize)];
            for (File f : files) {
                if (!f.isFile()) {
                    continue;
                }
                zos.putNextEntry(new ZipEntry(f.getName()));
                try (FileInputStream in = new FileInputStream(f)) {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }
                }
                zos.closeEntry();
            }
        }
    }
}
