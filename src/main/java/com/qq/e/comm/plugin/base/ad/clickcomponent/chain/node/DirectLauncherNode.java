package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class DirectLauncherNode extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public DirectLauncherNode() {}
    public DirectLauncherNode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
