/*
 * Entry point for loading an image URL into an ImageView. The static display methods check their
 * arguments, then queue an ImageTask on the URGENT executor. When the view is null or the URL is
 * blank, they report straight to the caller's listener without queuing a task. getInstance is a
 * lazily created, double-checked singleton that the display methods do not use.
 */
package com.norratra.ad.image;

import android.widget.ImageView;

import com.norratra.ad.concurrent.ExecutorType;
import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.log2.CoreLog;

public final class ImageLoader {
    public static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static void display(String url, ImageView imageView) {
        displayWithListener(url, imageView, null, Boolean.TRUE);
    }

    /**
     * scaleToFit must be non-null because it is unboxed. Failures found here go to the raw
     * listener on the calling thread, so no statistics report is made for them.
     */
    public static void displayWithListener(String url, ImageView imageView, ImageLoadingListener imageLoadingListener, Boolean scaleToFit) {
        if (imageView == null) {
            CoreLog.warn("ImageLoader", "displayImage, imageView is null, return");
            if (imageLoadingListener != null) {
                imageLoadingListener.onLoadingFailed(url, imageView, 5, "imageView is null");
                return;
            }
            return;
        }
        // A null or whitespace-only URL such as " " falls through to error code 1; a null view has
        // already returned with code 5.
        if (url != null && url.trim().length() != 0) {
            ImageTask imageTask = new ImageTask(url, imageView, imageLoadingListener);
            imageTask.scaleToFit = scaleToFit.booleanValue();
            ExecutorUtils.execute(ExecutorType.URGENT, imageTask);
            return;
        }
        if (imageLoadingListener != null) {
            imageLoadingListener.onLoadingFailed(url, imageView, 1, null);
        }
    }
}
