/*
 * Maps a numeric compression code to a new compressor: 1 gives ZipCompress and 2 gives
 * GZipCompress, the values of Constant.TYPE_COMPRESS_ZIP and TYPE_COMPRESS_GZIP.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.compress;

public class CompressFactory {
    private static GZipCompress gzip = null;
    private static ZipCompress zip = null;

    public static CompressInterface getCompress(int type) {
        if (type == 1) {
            return getZipCompress();
        }
        if (type == 2) {
            return getGZipCompress();
        }
        // Any other code gives null, so callers must check the result first.
        return null;
    }

    public static CompressInterface getGZipCompress() {
        return new GZipCompress();
    }

    public static CompressInterface getZipCompress() {
        return new ZipCompress();
    }

}
