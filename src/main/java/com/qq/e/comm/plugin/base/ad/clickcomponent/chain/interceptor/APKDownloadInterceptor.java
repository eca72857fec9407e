package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.interceptor;

public class APKDownloadInterceptor extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public APKDownloadInterceptor() {}
    public APKDownloadInterceptor(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
