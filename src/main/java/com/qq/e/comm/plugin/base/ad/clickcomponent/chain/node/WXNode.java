package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class WXNode extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public WXNode() {}
    public WXNode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
