package com.qq.e.comm.plugin.base.ad.model;

public class CreativeInfo {
    public int getDisplayType() { return 0; }
}
