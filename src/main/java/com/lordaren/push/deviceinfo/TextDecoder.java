package com.lordaren.push.deviceinfo;

import com.lordaren.push.common.Encoding;

/**
 * Delegates decoding straight to Encoding.decode.
 */
public class TextDecoder {
    public String decode(String name) {
        return Encoding.decode(name);
    }
}
