package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

public class QQMiniGameNode extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public QQMiniGameNode() {}
    public QQMiniGameNode(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
