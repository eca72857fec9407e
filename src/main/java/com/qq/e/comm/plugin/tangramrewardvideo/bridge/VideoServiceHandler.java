package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

public class VideoServiceHandler {
    public VideoServiceHandler() {}
    public VideoServiceHandler(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.RewardPicActivityDelegate p1, boolean p2) {}
    public void onLeftApplication() {}
    public void onLoadSuccess(java.lang.String p0) {}
    public void onOverrideUrlLoading(java.lang.String p0) {}
    public void onPageFinished(java.lang.String p0) {}
    public void onPageStarted(java.lang.String p0, android.graphics.Bitmap p1) {}
    public void onProgressChanged(int p0) {}
    public void onReceivedError(int p0, java.lang.String p1, java.lang.String p2) {}
    public void onReceivedHttpError(int p0, java.lang.String p1) {}
    public void onReceivedTitle(java.lang.String p0) {}
    public boolean onShowFileChooser(android.webkit.ValueCallback<android.net.Uri[]> p0, android.content.Intent p1) { return false; }
    public void openFileChooser(android.webkit.ValueCallback<android.net.Uri> p0, android.content.Intent p1) {}
}
