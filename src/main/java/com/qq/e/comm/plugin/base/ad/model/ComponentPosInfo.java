package com.qq.e.comm.plugin.base.ad.model;

public class ComponentPosInfo {
    public int getInnerCircleCenterBottomMargin() { return 0; }
    public int getInnerCircleRadius() { return 0; }
    public int getOuterRingCenterBottomMargin() { return 0; }
    public int getOuterRingRadius() { return 0; }
}
