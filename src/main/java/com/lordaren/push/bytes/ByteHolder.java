/*
 * Keeps a byte array reference, not a copy, and renders it through ByteEncoder.encode.
 */
package com.lordaren.push.bytes;

public class ByteHolder {
    public final byte[] data;

    public ByteHolder(byte[] data) {
        this.data = data;
    }

    public final String toEncodedString() {
        return ByteEncoder.encode(this.data);
    }
}
