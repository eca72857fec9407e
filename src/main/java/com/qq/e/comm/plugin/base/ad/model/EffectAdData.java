package com.qq.e.comm.plugin.base.ad.model;

public class EffectAdData extends com.qq.e.comm.plugin.base.ad.model.AdData {
    public EffectAdData() {}
    public EffectAdData(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.qq.e.comm.plugin.base.ad.AdType p3) {}
}
