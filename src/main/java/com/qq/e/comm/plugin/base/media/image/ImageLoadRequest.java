package com.qq.e.comm.plugin.base.media.image;

public class ImageLoadRequest {
    public ImageLoadRequest() {}
    public ImageLoadRequest(java.lang.Object p0) {}
    public static class Builder {
        public void onLoadingComplete(java.lang.String p0, android.view.View p1, android.graphics.Bitmap p2, android.graphics.Movie p3) {}
        public void onLoadingFailed(java.lang.String p0, android.view.View p1, int p2) {}
        public void onLoadingStatus(java.lang.String p0, boolean p1) {}
    }
}
