/*
 * Standalone string helpers: blank and null checks, map and system-property lookups with defaults,
 * gzip compression to Base64, SHA-1 digesting and stack-trace capture. The methods share no state.
 * compressToBase64 and sha1Hex call isBlank first to reject null or whitespace-only input.
 */
package com.lordaren.push.util3;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class StringUtils {
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Null, empty and all-whitespace strings count as blank: " \t" is blank, " a" is not.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int charCount = str.length();
        if (charCount == 0) {
            return true;
        }
        for (int i = 0; i < charCount; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsNullable(String from, String to) {
        if (from == null) {
            return to == null;
        } else {
            return from.equals(to);
        }
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isPrintable(String line) {
        // Bytes come from the platform default charset. Java bytes are signed, so the check
        // rejects control bytes 0–31 and byte 127. Bytes of multibyte characters are negative and
        // pass.
        byte[] values = line.getBytes();
        for (byte value : values) {
            if ((value >= 0 && value <= 31) || value >= Byte.MAX_VALUE) {
                return false;
            }
        }
        return true;
    }

    public static String getOrDefault(Map<String, String> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }

        String value = map.get(key);
        // A key mapped to null also yields the default.
        return value == null ? defaultValue : value;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is reached by reflection. Any failure, including a missing class or
            // method, returns defaultValue.
            Class spClazz = Class.forName("android.os.SystemProperties");
            Method method = spClazz.getMethod("get", new Class[]{String.class, String.class});
            return (String) method.invoke((Object) null, new Object[]{key, defaultValue});
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String compressToBase64(String toCompress) {
        if (isBlank(toCompress)) {
            return "";
        } else {
            String result = "";

            try {
                ByteArrayInputStream in = new ByteArrayInputStream(toCompress.getBytes("utf-8"));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream out = new GZIPOutputStream(baos);
                // Input is copied into the gzip stream in chunks of up to 1024 bytes.
                byte[] buffer = new byte[1024];

                int offset;
                while ((offset = in.read(buffer, 0, 1024)) != -1) {
                    out.write(buffer, 0, offset);
                }

                out.flush();
                // Closing the gzip stream writes its trailer, so the bytes must be taken from baos
                // only after this call.
                out.close();
                byte[] gzip = baos.toByteArray();
                baos.flush();
                baos.close();
                in.close();
                // Flag 2 is Base64.NO_WRAP, so the result has no line breaks. Any exception leaves
                // the result empty.
                result = new String(Base64.encode(gzip, 2));
            } catch (Exception e) {
            }

            return result;
        }
    }

    // 4-byte little-endian length header followed by the gzip data, encoded as Base64.
    public static String compressWithHeader(String toCompress) {
        try {
            // The header holds the UTF-16 char count, not the UTF-8 byte count: "é" gives 1 but
            // encodes to 2 bytes, and "hello" gives the bytes 05 00 00 00.
            byte[] hBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(toCompress.length()).array();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(toCompress.length());
            GZIPOutputStream out = new GZIPOutputStream(baos);
            out.write(toCompress.getBytes("UTF-8"));
            // The gzip stream is closed before baos is read so that the compressed output is
            // complete.
            out.close();
            baos.close();
            byte[] dst = new byte[hBytes.length + baos.toByteArray().length];
            System.arraycopy(hBytes, 0, dst, 0, hBytes.length);
            System.arraycopy(baos.toByteArray(), 0, dst, hBytes.length, baos.toByteArray().length);
            // Flag 8 is Base64.URL_SAFE, which uses - and _ in place of + and /. Without NO_WRAP,
            // long output is split into lines. A null input throws inside the try and gives an
            // empty string.
            return Base64.encodeToString(dst, 8);
        } catch (Exception e) {
            return "";
        }
    }

    public static String sha1Hex(String toEncrypt) {
        try {
            // Blank input and any exception both give null.
            if (isBlank(toEncrypt)) {
                return null;
            } else {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(toEncrypt.getBytes("UTF-8"));
                // The SHA-1 digest of the UTF-8 bytes is 20 bytes long, and each byte is appended
                // in turn.
                byte[] hbytes = sha1.digest();
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < hbytes.length; ++i) {
                    sb.append(String.format("", hbytes[i]));
                }

                return sb.toString();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The captured text includes the cause chain that printStackTrace prints.
        e.printStackTrace(pw);
        return sw.toString();
    }
}
