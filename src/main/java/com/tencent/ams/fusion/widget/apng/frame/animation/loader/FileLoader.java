package com.tencent.ams.fusion.widget.apng.frame.animation.loader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an animated image from a file path.
 */
public class FileLoader implements Loader {
    private final String path;

    public FileLoader(String path) {
        this.path = path;
    }

    @Override
    public InputStream obtain() throws IOException {
        return new BufferedInputStream(new FileInputStream(path));
    }
}
