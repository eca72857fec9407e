package com.qq.e.comm.plugin.base.ad.model;

public class AdTextInfo {
    public java.lang.CharSequence getDescription() { return null; }
    public java.lang.CharSequence getTitle() { return null; }
}
