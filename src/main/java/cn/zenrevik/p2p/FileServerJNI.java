/*
 * Loads the native library "p2p" and declares its file functions, most of them keyed by a rid
 * string. The Java helpers work out a bitrate and a format name from the native getFormat text,
 * and fall back to DownloadCacheManager when that fails. The remaining helpers classify a file by
 * the version code from getKwPocoVersion, compared with the KW_ENCRYPT_TYPE constants;
 * getPocoVersion returns -1 for an empty rid.
 */
package cn.zenrevik.p2p;

import android.text.TextUtils;

import cn.zenrevik.player.bean.MusicFormat;

import com.lordaren.push.util.Preconditions;
import com.lordaren.push.util.NumberUtil;
import com.lordaren.push.cache.DownloadCacheManager;

public class FileServerJNI {
    /**
     * Codes compared with getKwPocoVersion results; -1 is not among them and marks an empty rid.
     */
    public static final int KW_ENCRYPT_TYPE_NON = 0;
    public static final int KW_ENCRYPT_TYPE_KWM = 1;
    public static final int KW_ENCRYPT_TYPE_TME = 2;
    public static final int KW_ENCRYPT_TYPE_TME_ORG = 3;
    public static final int KW_ENCRYPT_TYPE_ERROR_PERMISSION = -13;

    static {
        System.loadLibrary("p2p");
    }

    public static native int init(int poll);

    public static native void setFile(String rid, String fileName, int arg2, int bitrate, String path, String album);

    public static native void updateFile(String rid, int bitrate);

    public static native void delFile(String rid);

    public static native void pauseFile(String rid, boolean isPause);

    public static native String getUrl(String rid);

    public static native void linkFile(String srcRid, String linkRid);

    public static native long getRid(String path);

    public static native String getFormat(String filePath);

    public static native boolean Encrypt(String rid, String srcPath, long bitrate, long formatType, long fileLen, String destPath,
                                         int destKey, int destLen);

    public static native boolean Decrypt(String destPath, String outputMusicPath);

    public static native int getKwPocoVersion(String rid);

    public static native int getVipType(String path);

    /**
     * Takes the text before the first "k" of the format string, so a format beginning "320k" gives
     * 320. A null format or one without "k" throws, and that is caught; like a non-numeric prefix,
     * it falls through to parsing the file name.
     */
    public static int getBitrate(String filePath) {
        try {
            final String format = FileServerJNI.getFormat(filePath);
            String strBitrate = format.substring(0, format.indexOf("k"));
            int bitrate = NumberUtil.parseIntOrDefault(strBitrate, -1);
            if (bitrate != -1) {
                return bitrate;
            }
        } catch (Exception e) {
        }
        return DownloadCacheManager.parseBitrateFromName(filePath);
    }

    public static String getMusicFormat(String filePath) {
        try {
            final String format = FileServerJNI.getFormat(filePath);
            // Returns the first MusicFormat, in values() order, whose description appears in the
            // format text. When several match, their order in values() decides.
            for (MusicFormat mf : MusicFormat.values()) {
                if (format.contains(mf.getDiscribe())) {
                    return mf.getDiscribe();
                }
            }
        } catch (Exception e) {
        }

        // Reached when getFormat throws or no MusicFormat matches.
        return DownloadCacheManager.getCacheDirectory(filePath);
    }

    public static int getPocoVersion(String rid) {
        // A null or empty rid gives -1 without calling into native code.
        if (TextUtils.isEmpty(rid)) {
            return -1;
        }
        return FileServerJNI.getKwPocoVersion(rid);
    }

    public static boolean isEncrypt(String rid) {
        final int type = getPocoVersion(rid);
        // An empty rid yields -1, which is passed to Preconditions.check as a false condition.
        Preconditions.check(type != -1);
        // Only KWM and TME count as encrypted here. isNotEncrypt counts NON and TME_ORG, so a code
        // such as -13 makes both methods return false.
        return type == KW_ENCRYPT_TYPE_TME || type == KW_ENCRYPT_TYPE_KWM;
    }

    public static boolean isKuwoEncrypt(int version) {
        return version == KW_ENCRYPT_TYPE_KWM;
    }

    /**
     * -1 counts as a normal file here. The String overload below does the same and skips the
     * precondition check, so an empty rid is reported as normal.
     */
    public static boolean isNormalFile(int version) {
        return version == KW_ENCRYPT_TYPE_NON || version == -1;
    }

    public static boolean isNotEncrypt(String rid) {
        final int type = getPocoVersion(rid);
        Preconditions.check(type != -1);
        return type == KW_ENCRYPT_TYPE_NON || type == KW_ENCRYPT_TYPE_TME_ORG;
    }

    public static boolean isTMEEncrypt(int version) {
        return version == KW_ENCRYPT_TYPE_TME;
    }

    public static boolean isKuwoEncrypt(String rid) {
        int version = getPocoVersion(rid);
        Preconditions.check(version != -1);
        return version == KW_ENCRYPT_TYPE_KWM;
    }

    public static boolean isNormalFile(String rid) {
        int version = getPocoVersion(rid);
        return version == KW_ENCRYPT_TYPE_NON || version == -1;
    }

    public static boolean isTMEEncrypt(String rid) {
        int version = getPocoVersion(rid);
        Preconditions.check(version != -1);
        return version == KW_ENCRYPT_TYPE_TME;
    }

}
