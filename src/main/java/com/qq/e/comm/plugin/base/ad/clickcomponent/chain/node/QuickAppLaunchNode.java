package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class QuickAppLaunchNode extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public QuickAppLaunchNode() {}
    public QuickAppLaunchNode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
