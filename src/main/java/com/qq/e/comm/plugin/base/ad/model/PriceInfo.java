package com.qq.e.comm.plugin.base.ad.model;

public class PriceInfo {
    public java.lang.String getPriceText() { return null; }
}
