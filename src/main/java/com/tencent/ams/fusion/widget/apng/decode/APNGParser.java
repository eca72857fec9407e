package com.tencent.ams.fusion.widget.apng.decode;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells animated PNGs apart: a PNG file whose acTL chunk comes before its first IDAT.
 */
public class APNGParser {
    static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    public static boolean isAPNG(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return isAPNG(in);
        } catch (IOException e) {
            return false;
        }
    }

    static boolean isAPNG(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        byte[] sig = new byte[8];
        try {
            in.readFully(sig);
            for (int i = 0; i < 8; i++) {
                if (sig[i] != PNG_SIGNATURE[i]) {
                    return false;
                }
            }
            while (true) {
                int length = in.readInt();
                byte[] type = new byte[4];
                in.readFully(type);
                String name = new String(type, "US-ASCII");
                if ("acTL".equals(name)) {
                    return true;
                }
                if ("IDAT".equals(name) || "IEND".equals(name) || length < 0) {
                    return false;
                }
                long toSkip = length + 4L;
                while (toSkip > 0) {
                    long skipped = in.skip(toSkip);
                    if (skipped <= 0) {
                        return false;
                    }
                    toSkip -= skipped;
                }
            }
        } catch (EOFException e) {
            return false;
        }
    }
}
