/*
 * IOException subtype that StreamUtils throws when a size limit is exceeded.
 */
package com.lordaren.push.io2;

import java.io.IOException;

public class StreamException extends IOException {
    public StreamException(String msg) {
        super(msg);
    }
}
