package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class AppInstallationStateReport extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public AppInstallationStateReport() {}
    public AppInstallationStateReport(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
