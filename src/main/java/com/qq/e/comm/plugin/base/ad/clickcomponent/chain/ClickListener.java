package com.qq.e.comm.plugin.base.ad.clickcomponent.chain;

public class ClickListener {
    public void onClickFailed(com.qq.e.comm.plugin.base.ad.clickcomponent.chain.ClickCase p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult p1, java.lang.Exception p2) {}
    public void onClickFinished(com.qq.e.comm.plugin.base.ad.clickcomponent.chain.ClickCase p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult p1) {}
}
