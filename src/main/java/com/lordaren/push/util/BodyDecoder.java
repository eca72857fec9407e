package com.lordaren.push.util;

import java.io.UnsupportedEncodingException;

/**
 * Turns an HTTP body into text in the given charset (UTF-8 when none is given).
 */
public class BodyDecoder {

    public String decode(byte[] body, String charset) throws UnsupportedEncodingException {
        if (body == null) {
            return null;
        }
        return new String(body, charset == null || charset.isEmpty() ? "UTF-8" : charset);
    }
}
