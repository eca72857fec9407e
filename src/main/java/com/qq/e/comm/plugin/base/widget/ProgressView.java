package com.qq.e.comm.plugin.base.widget;

public class ProgressView {
    public ProgressView() {}
    public ProgressView(android.app.Activity p0) {}
}
