/*
 * Reads an InputStream to its end in 1 KB chunks and decodes the collected bytes into a String
 * with the platform default charset. The stream is closed only when reading succeeds; on any
 * exception the method prints the stack trace and returns null.
 */
package com.lordaren.fireeye.lib.base.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtils {

    public static String streamToString(InputStream inputStream) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(temp)) != -1) {
                byteArrayOutputStream.write(temp, 0, len);
                byteArrayOutputStream.flush();
            }
            String ret = byteArrayOutputStream.toString();
            byteArrayOutputStream.close();
            inputStream.close();
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
