package com.qq.e.comm.plugin.tangramrewardvideo.widget;

public class RewardPlayLayout extends android.widget.RelativeLayout {
    public void animate(double p0, double p1, double p2, double p3, double p4, java.lang.String p5) {}
    public void attachTo(android.widget.RelativeLayout p0) {}
    public java.lang.Object getCloseButton() { return null; }
    public boolean getContentView() { return false; }
    public boolean getCountdownTextView() { return false; }
    public java.lang.Object getCountdownTimer() { return null; }
    public boolean getCountdownView() { return false; }
    public boolean getTipsTextView() { return false; }
    public com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardTipsView getTipsView() { return null; }
    public boolean getVideoView() { return false; }
    public java.lang.Object getVolumeButton() { return null; }
    public com.qq.e.comm.plugin.webview.inner.IInnerWebView getWebView() { return null; }
    public void onBottomCardShow(java.lang.String p0) {}
    public void onBottomCardShown(java.lang.String p0) {}
    public java.lang.Object play(java.lang.Object p0, java.lang.Object p1) { return null; }
    public boolean play(java.lang.String p0, java.lang.Object p1) { return false; }
    public void setOnClickListener(com.qq.e.comm.plugin.tangramrewardvideo.RewardPicActivityDelegate p0) {}
    public void setOnClickListener(com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoActivityDelegate p0) {}
    public void setVisibility(int p0) {}
    public void setVolumeIcon(boolean p0) {}
    public void setWebLayerVisibility(int p0) {}
    public void setWebViewVisibility(int p0) {}
    public void setupCloseButton(java.lang.Object p0) {}
    public void showImage(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.widget.LoadingView p1) {}
    public void startAnimation(double p0, double p1, double p2, double p3, double p4, java.lang.String p5) {}
    public static class PlayErrorListener {
        public void onPlayError(int p0) {}
    }
}
