package com.lordaren.push.deviceinfo;

import com.lordaren.push.common.ByteCodec;
import com.lordaren.push.common.Encoding;

/**
 * Thin wrappers over Encoding; encodeBytes first runs the bytes through ByteCodec with mode 2.
 */
public class Codec {
    public String encodeText(String text) {
        return Encoding.encode(text);
    }

    public String encodeBytes(byte[] raw) {
        return Encoding.encode(ByteCodec.encode(raw, 2));
    }

    public String decodeText(String b64) {
        return Encoding.decode(b64);
    }
}
