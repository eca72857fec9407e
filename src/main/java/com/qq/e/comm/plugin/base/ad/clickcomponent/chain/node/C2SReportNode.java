package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class C2SReportNode extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public C2SReportNode() {}
    public C2SReportNode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
