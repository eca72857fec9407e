/*
 * Gives callers one shared GifView, ImageLoader.instance, that forwards init, pause and start
 * calls to whatever implementation is later stored in its delegate field. Until a delegate is set
 * every call does nothing. Any Throwable from the delegate is caught and logged through
 * Log2.instance under the tag "ImageLoader", so callers never see a failure.
 */
package com.norratra.ad.image3;

import android.content.Context;
import android.widget.ImageView;

import com.norratra.ad.gif.GifView;

public final class ImageLoader {
    public static final ImageLoaderDelegate instance = new ImageLoaderDelegate();

    public static final class ImageLoaderDelegate implements GifView {
        /**
         * Volatile so that a delegate assigned on one thread is seen by calls on other threads;
         * null turns all forwarding off.
         */
        public volatile GifView delegate = null;

        @Override
        public final void init(Context context, GifView.Options options) {
            try {
                if (this.delegate != null) {
                    GifView gifView = this.delegate;
                    gifView.init(context, options);
                }
            } catch (Throwable th) {
                Log2.LogDelegate log2 = Log2.instance;
                log2.e("ImageLoader", "load error", th);
            }
        }

        @Override
        public final void pauseGifOrWebp(ImageView imageView) {
            try {
                if (this.delegate != null) {
                    GifView gifView = this.delegate;
                    gifView.pauseGifOrWebp(imageView);
                }
            } catch (Throwable th) {
                Log2.LogDelegate log2 = Log2.instance;
                log2.e("ImageLoader", "pauseGifOrWebp error", th);
            }
        }

        @Override
        public final void startGifOrWebp(ImageView imageView) {
            try {
                if (this.delegate != null) {
                    GifView gifView = this.delegate;
                    gifView.startGifOrWebp(imageView);
                }
            } catch (Throwable th) {
                Log2.LogDelegate log2 = Log2.instance;
                log2.e("ImageLoader", "startGifOrWebp error", th);
            }
        }
    }
}
