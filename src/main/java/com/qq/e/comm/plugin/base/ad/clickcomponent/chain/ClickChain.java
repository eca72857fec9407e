package com.qq.e.comm.plugin.base.ad.clickcomponent.chain;

public class ClickChain {
    public ClickChain() {}
    public ClickChain(java.util.List<com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode> p0, int p1, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p2, int p3) {}
    public com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult proceed(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) { return null; }
}
