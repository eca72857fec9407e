/*
 * Reads a whole UTF-8 text file into one string, joining its lines.
 */
package com.lordaren.push.util3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {
    public static String readFileLines(String path, String fileName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;

        try {
            File file = new File(path, fileName);
            // A missing file returns null, while an existing empty file returns an empty string.
            if (!file.exists()) {
                return null;
            }

            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

            String line;
            while ((line = br.readLine()) != null) {
                // Line breaks are dropped, so a file holding a, a newline and b yields ab.
                sb.append(line);
            }
        } catch (IOException e) {
            // On a read error, the text gathered so far is returned, and the finally block still
            // closes the reader.
            return sb.toString();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable ignored) {
                }
            }

        }

        return sb.toString();
    }
}
