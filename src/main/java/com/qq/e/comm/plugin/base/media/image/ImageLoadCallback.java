package com.qq.e.comm.plugin.base.media.image;

public interface ImageLoadCallback {
    void onLoadingComplete(java.lang.String p0, android.view.View p1, android.graphics.Bitmap p2, android.graphics.Movie p3);
    void onLoadingFailed(java.lang.String p0, android.view.View p1, int p2);
    void onLoadingStatus(java.lang.String p0, boolean p1);
}
