package com.qq.e.comm.plugin.base.ad.clickcomponent.api;

public class ClickListener {
    public void onFailure(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickCaseImpl p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult p1, java.lang.IllegalStateException p2) {}
    public void onFailure(com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickCase p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult p1, java.lang.Exception p2) {}
    public void onSuccess(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickCaseImpl p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult p1) {}
    public void onSuccess(com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickCase p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult p1) {}
}
