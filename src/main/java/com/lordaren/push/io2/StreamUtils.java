/*
 * Byte-stream helpers that copy or read an InputStream to end of stream, optionally capped in
 * size, and fill a byte array as far as the stream allows. None of them closes or flushes a
 * stream.
 */
package com.lordaren.push.io2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    /**
     * Public and mutable; each call reads it when it allocates its buffer.
     */
    public static int BUFFER_SIZE = 4096;

    public static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];
        while (true) {
            int c = input.read(buf, 0, buf.length);
            if (c >= 0) {
                output.write(buf, 0, c);
            } else {
                return;
            }
        }
    }

    public static long copyLimited(InputStream input, long maxSize, OutputStream output) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];
        long totalBytes = 0L;
        while (true) {
            int c = input.read(buf, 0, buf.length);
            if (c < 0) {
                return totalBytes;
            }
            // Checked before writing, so the chunk that would pass the limit is never written.
            // With maxSize 5000, reads of 4096 and then 1000 bytes leave 4096 bytes in output
            // before the exception.
            if (maxSize - totalBytes < (long) c) {
                throw new StreamException("Data Overflow");
            }
            totalBytes += (long) c;
            output.write(buf, 0, c);
        }
    }

    public static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    public static byte[] readLimited(InputStream input, int maxSize) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyLimited(input, maxSize, output);
        return output.toByteArray();
    }

    public static int readFully(InputStream input, byte[] target) throws IOException {
        return readFullyAt(input, target, 0, target.length);
    }

    public static int readFullyAt(InputStream input, byte[] target, int at, int maxLength) throws IOException {
        int totalRead = 0;
        // Stops early only at end of stream, so a return below maxLength means the stream ended; a
        // maxLength of 0 returns 0 without reading.
        while (totalRead < maxLength) {
            int c = input.read(target, at + totalRead, maxLength - totalRead);
            if (c < 0) {
                break;
            }
            totalRead += c;
        }
        return totalRead;
    }
}
