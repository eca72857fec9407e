/*
 * IOException raised when a read needs more bytes than remain.
 */
package com.norratra.ad.imageformat;

import java.io.IOException;

public final class EndOfFileException extends IOException {
    public EndOfFileException() {
        super("Unexpectedly reached end of a file");
    }
}
