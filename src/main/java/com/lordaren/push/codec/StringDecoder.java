package com.lordaren.push.codec;

/**
 * Decoder of the encoded payment strings the server sends. Encoded strings are left undecoded here:
 * {@link #decode} gives null for every input, and callers treat that as "could not be decoded".
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    /** @return the decoded text, or null when it cannot be decoded (always, here) */
    public static String decode(String encoded, String key) {
        return null;
    }
}
