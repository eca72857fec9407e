/*
 * Maps a numeric compression type to a new CompressInterface object on every call: 1 gives ZIP, 2
 * gives GZIP, and any other value gives null, which callers must check before use.
 */
package com.lordaren.fireeye.lib.base.protocol.mqq.sdet.server.compress;

public class CompressFactory {
    private static GZipCompress gzip = null;
    private static ZipCompress zip = null;

    public static CompressInterface getCompress(int zipType) {
        if (zipType == 1) {
            return getZipCompress();
        }
        if (zipType == 2) {
            return getGZipCompress();
        }
        return null;
    }

    public static CompressInterface getZipCompress() {
        return new ZipCompress();
    }

    public static CompressInterface getGZipCompress() {
        return new GZipCompress();
    }
}
