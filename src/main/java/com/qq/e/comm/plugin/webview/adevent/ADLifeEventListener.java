package com.qq.e.comm.plugin.webview.adevent;

public interface ADLifeEventListener {
    void onADLifeEvent(com.qq.e.comm.plugin.webview.adevent.ADLifeEvent p0);
    void onActivityResult(int p0, int p1, android.content.Intent p2);
    void onAfterCreate(android.os.Bundle p0);
    void onBackPressed();
    void onBeforeCreate(android.os.Bundle p0);
    void onConfigurationChanged(android.content.res.Configuration p0);
    void onDestroy();
    void onLeftApplication();
    void onLoadError(java.lang.String p0, int p1, java.lang.String p2);
    void onLoadSuccess(java.lang.String p0);
    void onOverrideUrlLoading(java.lang.String p0);
    void onPageFinished(java.lang.String p0);
    void onPageStarted(java.lang.String p0, android.graphics.Bitmap p1);
    void onPause();
    void onProgressChanged(int p0);
    void onReceivedError(int p0, java.lang.String p1, java.lang.String p2);
    void onReceivedHttpError(int p0, java.lang.String p1);
    void onReceivedTitle(java.lang.String p0);
    void onResume();
    boolean onShowFileChooser(android.webkit.ValueCallback<android.net.Uri[]> p0, android.content.Intent p1);
    void onStop();
    void openFileChooser(android.webkit.ValueCallback<android.net.Uri> p0, android.content.Intent p1);
    public static class S2SRewardRequester {
        public S2SRewardRequester() {}
        public S2SRewardRequester(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData p1) {}
        public int getErrorCode() { return 0; }
        public int getRequestAheadTime(java.lang.String p0) { return 0; }
        public java.lang.String getSecId() { return null; }
        public boolean isRequestDone() { return false; }
        public boolean isS2SEnabled() { return false; }
        public java.lang.String isSuccess() { return null; }
        public void request(java.lang.String p0, java.util.Map<java.lang.String,java.lang.String> p1, java.lang.Object p2) {}
    }
}
