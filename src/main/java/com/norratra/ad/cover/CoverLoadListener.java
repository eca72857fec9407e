package com.norratra.ad.cover;

import android.graphics.Bitmap;
import android.view.View;

import com.norratra.ad.image.ImageLoadingListener;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView;

/**
 * 封面图加载结果：成功时记下封面位图并按图片宽高调整封面大小，失败时只记录日志
 */
public final class CoverLoadListener implements ImageLoadingListener {

    public final ExpressMediaControllerView view;

    public CoverLoadListener(ExpressMediaControllerView expressMediaControllerView) {
        this.view = expressMediaControllerView;
    }

    @Override
    public void onFormatDowngrade(String originUri, String downgradeUri) {
        CoreLog.info("CoverLoadListener", "onFormatDowngrade, " + originUri + " -> " + downgradeUri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
        CoreLog.info("CoverLoadListener", "onLoadingComplete, " + imageUri);
        if (bitmap == null) {
            return;
        }
        // Kept so onSizeChanged can put it back and release can recycle it.
        view.coverBitmap = bitmap;
        if (view.coverView != null) {
            view.coverView.updateCoverSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View imageView, int errorCode, String errorMsg) {
        CoreLog.warn("CoverLoadListener", "onLoadingFailed, " + imageUri + ", code = " + errorCode + ", msg = " + errorMsg);
    }

    @Override
    public void onLoadingStatus(String imageUri, boolean cacheHit) {
        CoreLog.debug("CoverLoadListener", "onLoadingStatus, " + imageUri + ", cacheHit = " + cacheHit);
    }
}
