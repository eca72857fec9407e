package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class CGINode extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public CGINode() {}
    public CGINode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
