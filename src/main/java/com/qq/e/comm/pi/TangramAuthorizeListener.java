package com.qq.e.comm.pi;

public class TangramAuthorizeListener {
    public boolean authorize(java.lang.Object p0) { return false; }
    public void setAdapter(java.lang.ref.WeakReference<com.tencent.ad.tangram.views.canvas.AdCanvasDownloadListenerAdapter> p0) {}
    public static class AuthCallBack {
        public void onFailed() {}
        public void onSuccess(org.json.JSONObject p0) {}
    }
}
