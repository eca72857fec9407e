package com.qq.e.comm.plugin.base.ad.clickcomponent;

public class ClickCaseConfig {
    public java.lang.Object getClickCase() { return null; }
    public java.lang.Object getClickHandler() { return null; }
    public boolean getJumpNodes() { return false; }
    public java.lang.Object newClickCase() { return null; }
    public static class Builder {
    }
    public static class ClickCaseBuilder {
        public java.lang.String build() { return null; }
        public com.qq.e.comm.plugin.base.ad.clickcomponent.ClickCaseConfig.ClickCaseBuilder clickInfo(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) { return null; }
        public void onFailure(com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickCase p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult p1, java.lang.Exception p2) {}
        public void onSuccess(com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickCase p0, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult p1) {}
        public com.qq.e.comm.plugin.base.ad.clickcomponent.ClickCaseConfig.ClickCaseBuilder setClickInfo(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0) { return null; }
    }
}
