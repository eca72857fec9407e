package com.qq.e.comm.plugin.base.media.image;

import android.widget.ImageView;

import com.qq.e.comm.plugin.util.ExecutorHolder;

/**
 * Loads ad images into views off the main thread (see ImageLoadRequest).
 */
public class MediaImageLoader {
    private static final MediaImageLoader INSTANCE = new MediaImageLoader();

    public static MediaImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageLoadRequest.Builder builder) {
        ExecutorHolder.getIoExecutor().execute(new ImageLoadRequest(builder));
    }

    public void load(String url, ImageView view) {
        load(url, view, null);
    }

    public void load(String url, ImageView view, ImageLoadCallback callback) {
        ImageLoadRequest.Builder b = new ImageLoadRequest.Builder();
        b.url = url;
        b.view = view;
        b.callback = callback;
        load(b);
    }

    public void loadImage(String url, ImageView view) {
        load(url, view, null);
    }

    public void loadImage(String url, ImageView view, ImageLoadCallback callback) {
        load(url, view, callback);
    }

    /**
     * Loads the blurred (gaussian) variant when there is one: only it when onlyGaussian, else it
     * first and, once it is done, the sharp image over it.
     */
    public void loadImageWithGaussian(String url, String gaussianUrl, boolean onlyGaussian, ImageView view,
            ImageLoadCallback callback) {
        if (gaussianUrl == null || gaussianUrl.isEmpty()) {
            load(url, view, callback);
            return;
        }
        if (onlyGaussian) {
            load(gaussianUrl, view, callback);
            return;
        }
        final String sharpUrl = url;
        final ImageView target = view;
        final ImageLoadCallback last = callback;
        load(gaussianUrl, view, new ImageLoadCallback() {
            @Override
            public void onLoadingStatus(String u, boolean isStart) {
            }

            @Override
            public void onLoadingComplete(String u, android.view.View v, android.graphics.Bitmap bitmap,
                    android.graphics.Movie movie) {
                load(sharpUrl, target, last);
            }

            @Override
            public void onLoadingFailed(String u, android.view.View v, int errorCode) {
                load(sharpUrl, target, last);
            }
        });
    }
}
