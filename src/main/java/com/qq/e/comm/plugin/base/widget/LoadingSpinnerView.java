package com.qq.e.comm.plugin.base.widget;

public class LoadingSpinnerView {
    public LoadingSpinnerView() {}
    public LoadingSpinnerView(android.content.Context p0) {}
    public void setSpinning(boolean p0) {}
}
