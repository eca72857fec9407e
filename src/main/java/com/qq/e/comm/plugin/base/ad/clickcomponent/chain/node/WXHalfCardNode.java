package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class WXHalfCardNode extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public WXHalfCardNode() {}
    public WXHalfCardNode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
