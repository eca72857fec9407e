package com.qq.e.comm.plugin.base.ad.clickcomponent.click;

public class ClickListener {
    public void onFailure(com.qq.e.comm.plugin.base.ad.clickcomponent.click.ClickCase p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult p1, java.lang.Exception p2) {}
    public void onSuccess(com.qq.e.comm.plugin.base.ad.clickcomponent.click.ClickCase p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult p1) {}
}
