/*
 * Adapts the SDK's shared MediaImageLoader to Mosaic's image-loader interface. loadImage submits a
 * request for the given url, and its callback hands the loaded bitmap to the Mosaic listener.
 * Failures and status changes are only logged.
 */
package com.qq.e.comm.plugin.h.mosaic.image;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.view.View;

import com.qq.e.comm.plugin.base.media.image.ImageLoadCallback;
import com.qq.e.comm.plugin.base.media.image.ImageLoadRequest;
import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.mosaic.MosaicConfig;

public class MosaicImageLoader implements MosaicConfig.ImageLoader {
    private final String url;

    public MosaicImageLoader(final String url) {
        this.url = url;
    }

    @Override
    public void loadImage(String url, final MosaicConfig.ImageLoader.ImageLoadListener listener) {
        ImageLoadRequest.Builder request = new ImageLoadRequest.Builder();
        // Uses the url passed to this call.
        request.url = url;
        request.callback = new ImageLoadCallback() {
            @Override
            public void onLoadingStatus(String imageUrl, boolean loaded) {
                GDTLogger.d("UnifiedNativeAdMosaicImageLoader onLoadingStatus, " + loaded);
            }

            @Override
            public void onLoadingFailed(String imageUrl, View view, int errCode) {
                GDTLogger.e(
                        "UnifiedNativeAdMosaicImageLoader onLoadingFailed, "
                                + imageUrl
                                + " errorCode "
                                + errCode);
            }

            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap, Movie movie) {
                GDTLogger.d("UnifiedNativeAdMosaicImageLoader onLoadingComplete, " + imageUrl);
                // Only the bitmap is forwarded; the movie argument is not.
                if (null != listener) {
                    listener.onLoadFinish(bitmap);
                }
            }
        };
        MediaImageLoader.getInstance().load(request);
        // Called after the request has been handed to the shared loader.
        if (null != listener) {
            listener.onLoadStart();
        }
    }
}
