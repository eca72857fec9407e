package com.qq.e.comm.plugin.base.media.hippy;

public class ObjectFit {
    public static final int CONTAIN = 75965;
    public static final int COVER = 98973;
    public java.lang.String name() { return null; }
}
