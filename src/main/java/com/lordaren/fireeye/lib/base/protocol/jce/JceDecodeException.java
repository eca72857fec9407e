package com.lordaren.fireeye.lib.base.protocol.jce;

/**
 * Thrown when bytes do not follow the JCE layout or a required tag is missing.
 */
public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String msg) {
        super(msg);
    }
}
