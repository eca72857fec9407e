package com.tencent.ams.fusion.widget.apng.frame.animation.loader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where an animated image's bytes come from; each obtain() opens a new stream from the start.
 */
public interface Loader {
    InputStream obtain() throws IOException;
}
