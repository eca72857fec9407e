package com.qq.e.comm.plugin.base.media.image;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.view.View;

/**
 * Hears an image load: its start, the loaded bitmap (movie for animated images, else null), or a
 * failure code.
 */
public interface ImageLoadCallback {
    void onLoadingStatus(String url, boolean isStart);

    void onLoadingComplete(String url, View view, Bitmap bitmap, Movie movie);

    void onLoadingFailed(String url, View view, int errorCode);
}
