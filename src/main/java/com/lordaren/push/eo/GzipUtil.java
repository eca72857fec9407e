/*
 * Inflates a whole gzip byte array into memory, copying it through a 2048-byte buffer into a
 * growing output stream, and returns the result or null on failure.
 */
package com.lordaren.push.eo;

import com.lordaren.push.base.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtil {
    /**
     * Any decoding error, such as a bad header or truncated data, is logged and not thrown, and
     * null is returned.
     */
    public static byte[] decompress(byte[] data) {
        ByteArrayInputStream input = null;
        GZIPInputStream gzipInput = null;
        ByteArrayOutputStream output = null;
        byte[] bytes = null;
        try {
            input = new ByteArrayInputStream(data);
            gzipInput = new GZIPInputStream(input);
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int length;
            // read returns -1 only at end of stream; a zero-length read writes nothing and the
            // loop keeps going.
            while ((length = gzipInput.read(buffer)) >= 0) {
                output.write(buffer, 0, length);
            }
            bytes = output.toByteArray();
        } catch (Exception e) {
            LogUtil.e("GzipDecoder", "decode", e);
        } finally {
            // Each close has its own try, so a stream left null by an earlier failure, or one
            // whose close throws, does not stop the others from closing.
            try {
                output.close();
            } catch (Exception ignored) {
            }
            try {
                gzipInput.close();
            } catch (Exception ignored) {
            }
            try {
                input.close();
            } catch (Exception ignored) {
            }
        }
        return bytes;
    }
}
