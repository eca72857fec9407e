package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class VideoFormNode extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public VideoFormNode() {}
    public VideoFormNode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
