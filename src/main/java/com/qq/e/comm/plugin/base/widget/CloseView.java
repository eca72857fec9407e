package com.qq.e.comm.plugin.base.widget;

public class CloseView {
    public CloseView() {}
    public CloseView(android.content.Context p0) {}
    public void setAlpha(float p0) {}
    public void setFillColor(int p0) {}
    public void setForegroundColor(int p0) {}
    public void setForegroundSize(float p0) {}
    public void setStrokeColor(int p0) {}
    public void setStrokeWidth(float p0) {}
    public void setVisibility(int p0) {}
}
