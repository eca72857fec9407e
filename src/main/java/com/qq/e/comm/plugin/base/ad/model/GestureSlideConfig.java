package com.qq.e.comm.plugin.base.ad.model;

public class GestureSlideConfig {
    public java.lang.Object getDegreeA() { return null; }
    public java.lang.Object getDegreeB() { return null; }
    public java.lang.Object getDegreeC() { return null; }
    public java.lang.Object getDegreeD() { return null; }
    public java.lang.Object getDegreeN() { return null; }
}
