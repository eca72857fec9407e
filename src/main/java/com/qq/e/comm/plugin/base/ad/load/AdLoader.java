package com.qq.e.comm.plugin.base.ad.load;

public class AdLoader {
    public static java.lang.String getUrl(com.qq.e.comm.plugin.base.ad.AdType p0) { return null; }
    public static boolean handleResponse(com.qq.e.comm.net.rr.PlainRequest p0, java.lang.Object p1, java.lang.Object p2, boolean p3) { return false; }
    public static boolean loadAd(com.qq.e.comm.plugin.base.ad.model.AdRequestModel p0, com.qq.e.comm.plugin.base.ad.model.AdRequestInfo p1, java.lang.Object p2) { return false; }
    public static class AdLoadListener {
        public void onLoadError(com.qq.e.comm.plugin.base.ad.load.error.AdLoadException p0) {}
        public void onLoadSuccess(org.json.JSONObject p0) {}
    }
    public static class AdLoadRequest {
        public AdLoadRequest() {}
        public AdLoadRequest(com.qq.e.comm.plugin.base.ad.model.AdRequestModel p0, com.qq.e.comm.plugin.base.ad.model.AdRequestInfo p1, java.lang.Object p2, long p3) {}
        public com.qq.e.comm.plugin.base.ad.model.AdItem parse(java.lang.String p0) { return null; }
    }
}
