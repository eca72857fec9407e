package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class MarketDownLoadNode extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public MarketDownLoadNode() {}
    public MarketDownLoadNode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
