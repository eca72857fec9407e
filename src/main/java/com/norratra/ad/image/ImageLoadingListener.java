/*
 * Callbacks through which an image load reports its cache-hit status, a format downgrade from one
 * URI to another, and completion with a bitmap or failure with an integer error code.
 */
package com.norratra.ad.image;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
    void onFormatDowngrade(String originUri, String downgradeUri);

    void onLoadingComplete(String imageUri, View view, Bitmap bitmap);

    void onLoadingFailed(String imageUri, View view, int errorCode, String errorMsg);

    void onLoadingStatus(String imageUri, boolean cacheHit);
}
