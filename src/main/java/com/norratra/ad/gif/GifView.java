/*
 * Defines a contract for setting up animated GIF or WebP images on an ImageView and for pausing or
 * starting them. It pairs that contract with an options holder whose URL is fixed at construction
 * and whose flags and image view are public and mutable.
 */
package com.norratra.ad.gif;

import android.content.Context;
import android.widget.ImageView;

public interface GifView {

    final class Options {
        public boolean autoPlay = false;
        public boolean loaded = false;
        public boolean visible = true;
        public ImageView imageView = null;
        public boolean paused = false;
        public final String url;

        public Options(String url) {
            this.url = url;
        }
    }

    void init(Context context, Options options);

    void pauseGifOrWebp(ImageView imageView);

    void startGifOrWebp(ImageView imageView);
}
