package com.qq.e.comm.plugin.base.ad.clickcomponent;

public class ClickResult {
    public java.lang.Object getClickChainNode() { return null; }
    public com.qq.e.comm.plugin.stat.metric.StatParam getErrorCode() { return null; }
    public java.lang.String getMessage() { return null; }
    public boolean getResultCode() { return false; }
    public java.lang.Object getResultType() { return null; }
    public int getStatus() { return 0; }
}
