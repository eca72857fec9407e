package com.qq.e.comm.plugin.base.ad.model;

public class SplashAreaInfo {
    public int getBottom() { return 0; }
    public int getBottomMargin() { return 0; }
    public int getEndTime() { return 0; }
    public java.lang.Object getFileUrl() { return null; }
    public int getHeight() { return 0; }
    public int getHeightRatio() { return 0; }
    public int getLeft() { return 0; }
    public int getLeftMargin() { return 0; }
    public int getMarginLeft() { return 0; }
    public int getMarginRight() { return 0; }
    public int getRatio() { return 0; }
    public java.io.File getResourceUrl() { return null; }
    public int getRight() { return 0; }
    public int getRightMargin() { return 0; }
    public int getStartTime() { return 0; }
    public int getTop() { return 0; }
    public int getTopMargin() { return 0; }
    public int getWidth() { return 0; }
    public int getWidthRatio() { return 0; }
}
