/*
 * Unchecked exception that carries only a message string.
 */
package com.lordaren.push.binary;

public class BinaryFormatException extends RuntimeException {
    public BinaryFormatException(String message) {
        super(message);
    }
}
