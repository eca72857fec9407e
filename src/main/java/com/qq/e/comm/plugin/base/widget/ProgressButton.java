package com.qq.e.comm.plugin.base.widget;

public class ProgressButton {
    public ProgressButton() {}
    public ProgressButton(android.content.Context p0) {}
    public void setCornerRadius(float p0) {}
    public void setOnClickListener(com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoActivityDelegate p0) {}
    public void setProgress(int p0) {}
    public void setRounded(boolean p0) {}
    public void setText(java.lang.String p0) {}
}
