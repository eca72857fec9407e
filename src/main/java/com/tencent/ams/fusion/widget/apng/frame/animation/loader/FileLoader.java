package com.tencent.ams.fusion.widget.apng.frame.animation.loader;

public class FileLoader {
    public FileLoader() {}
    public FileLoader(java.lang.String p0) {}
}
