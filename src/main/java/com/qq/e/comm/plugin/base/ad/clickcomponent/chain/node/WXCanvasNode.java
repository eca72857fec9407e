package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class WXCanvasNode extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public WXCanvasNode() {}
    public WXCanvasNode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
