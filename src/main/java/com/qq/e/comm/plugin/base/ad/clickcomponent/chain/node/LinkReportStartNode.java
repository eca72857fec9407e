package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class LinkReportStartNode extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public LinkReportStartNode() {}
    public LinkReportStartNode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
