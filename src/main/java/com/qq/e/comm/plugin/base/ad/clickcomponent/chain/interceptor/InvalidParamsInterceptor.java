package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.interceptor;

public class InvalidParamsInterceptor extends com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode {
    public InvalidParamsInterceptor() {}
    public InvalidParamsInterceptor(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) {}
}
