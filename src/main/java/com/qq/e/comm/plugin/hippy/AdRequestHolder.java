package com.qq.e.comm.plugin.hippy;

public class AdRequestHolder {
    public com.qq.e.comm.constants.LoadAdParams getLoadAdParams() { return null; }
}
