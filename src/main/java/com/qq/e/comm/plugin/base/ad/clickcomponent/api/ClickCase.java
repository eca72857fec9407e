package com.qq.e.comm.plugin.base.ad.clickcomponent.api;

public interface ClickCase {
    void enqueue(com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickListener p0);
    void execute();
}
