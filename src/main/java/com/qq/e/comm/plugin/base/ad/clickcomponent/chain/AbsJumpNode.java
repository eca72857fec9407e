package com.qq.e.comm.plugin.base.ad.clickcomponent.chain;

public class AbsJumpNode {
    public com.qq.e.comm.plugin.base.ad.model.AdData adInfo;
    public java.lang.Object clickInfo;
    public java.lang.Object logTag;
    public java.lang.Object sdkContext;
    public AbsJumpNode() {}
    public AbsJumpNode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
    public boolean canHandle() { return false; }
    public void onChainStart(com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode.ChainCallback p0) {}
    public void onChainStart(java.lang.Object p0) {}
    public int openLandingPage(com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode.ChainCallback p0) { return 0; }
    public int openLandingPage(java.lang.Object p0) { return 0; }
    public static class ChainCallback {
    }
}
