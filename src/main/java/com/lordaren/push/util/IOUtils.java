package com.lordaren.push.util;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers of the cache and download code. Numbers in cache info files are 4-byte big-endian
 * values: {@link #writeInt} writes one, {@link #readLong} reads one back (widened to long).
 */
public final class IOUtils {

    private IOUtils() {
    }

    public static void close(Closeable c) {
        closeQuietly(c);
    }

    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    public static void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (Exception ignored) {
        }
    }

    public static void writeInt(OutputStream out, int value) throws IOException {
        out.write((value >>> 24) & 0xFF);
        out.write((value >>> 16) & 0xFF);
        out.write((value >>> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    public static long readLong(InputStream in) throws IOException {
        int b1 = in.read();
        int b2 = in.read();
        int b3 = in.read();
        int b4 = in.read();
        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        }
        return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
    }

    /**
     * The first bytes of the stream (up to count) as text; when the stream supports mark they are
     * not consumed.
     */
    public static String readPrefix(InputStream in, int count) throws IOException {
        if (count <= 0) {
            return "";
        }
        boolean marked = in.markSupported();
        if (marked) {
            in.mark(count);
        }
        byte[] buf = new byte[count];
        int n = 0;
        while (n < count) {
            int r = in.read(buf, n, count - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        if (marked) {
            in.reset();
        }
        return new String(buf, 0, n, StandardCharsets.ISO_8859_1);
    }
}
