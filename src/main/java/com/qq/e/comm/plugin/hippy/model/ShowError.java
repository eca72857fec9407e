package com.qq.e.comm.plugin.hippy.model;

public class ShowError {
    public ShowError() {}
    public ShowError(int p0, java.lang.String p1) {}
    public ShowError(int p0, int p1, java.lang.String p2) {}
}
