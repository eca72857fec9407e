package com.qq.e.comm.plugin.base.ad.landingpage;

public class BaseAdPageView {
    public java.lang.String activity;
    public com.qq.e.comm.plugin.base.ad.exposure.ExposureChecker adModel;
    public java.lang.Object adTraceInfo;
    public java.lang.Object navigationImage;
    public java.lang.Object pageContainer;
    public com.qq.e.comm.plugin.stat.metric.StatParam placementId;
    public java.lang.Object playPosition;
    public boolean soundOpen;
    public java.lang.Object startTime;
    public BaseAdPageView() {}
    public BaseAdPageView(android.util.Config p0) {}
    public interface Callback {
    }
    public static class Config extends android.util.Config {
        public com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo getTemplateData() { return null; }
    }
}
