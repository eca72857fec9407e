package com.tencent.ams.dsdk.core;

public class DKConfiguration {
    public static java.lang.String getBundleConfigUrl() { return null; }
    public static java.lang.String getTemplateUrl() { return null; }
    public static void setBundleConfigUrl(java.lang.String p0) {}
    public static void setBundleEventListener(com.qq.e.comm.plugin.base.dynamic.BundleEventReporter p0) {}
    public static boolean setBundleExpireTime(long p0) { return false; }
    public static void setBundleLoadTimeout(int p0) {}
    public static void setBundleMaxSize(long p0) {}
    public static void setCheckAllEncryptTypeModuleBundleMD5(boolean p0) {}
    public static boolean setDKImageViewBlurOnChildThread(boolean p0) { return false; }
    public static void setDKWebView(java.lang.Class<com.qq.e.comm.plugin.base.media.hippy.TGHippyWebView> p0) {}
    public static void setEnableMetricReport(boolean p0) {}
    public static void setEnableOrganizeThreads(boolean p0) {}
    public static void setGLPlayerClass(java.lang.Class<com.qq.e.comm.plugin.base.media.hippy.TGGLHippyVideoView> p0) {}
    public static boolean setLogSupport(java.lang.Object p0) { return false; }
    public static void setMaxDeleteFileCount(int p0) {}
    public static void setMetricReportConfig(com.tencent.ams.dsdk.monitor.metric.core.MetricReportConfig p0) {}
    public static void setPlayerClass(java.lang.Class<com.qq.e.comm.plugin.base.media.hippy.TGHippyVideoView> p0) {}
    public static void setPreloadExpireTIme(long p0) {}
    public static void setPreloadMaxSize(long p0) {}
    public static void setSoConfigServiceUrl(java.lang.String p0) {}
    public static void setTemplateMaxSize(long p0) {}
    public static void setTemplateServiceConfigUrl(java.lang.String p0) {}
    public static void setUpdateTemplateListener(com.qq.e.comm.plugin.base.dynamic.TemplateEventReporter p0) {}
    public static void setUseNewSoLoader(boolean p0) {}
}
