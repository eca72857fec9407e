package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class DownloadPageNode extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public DownloadPageNode() {}
    public DownloadPageNode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
