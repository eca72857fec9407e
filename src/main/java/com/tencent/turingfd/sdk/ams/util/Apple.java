package com.tencent.turingfd.sdk.ams.util;

import java.util.zip.CRC32;

/**
 * Hash of record values, used as their cache key.
 */
public final class Apple {
    public static long hash(byte[] data) {
        CRC32 crc = new CRC32();
        if (data != null) {
            crc.update(data);
        }
        return crc.getValue();
    }
}
