package com.tencent.ams.dsdk.core;

import com.tencent.ams.dsdk.fodder.BundleEventListener;
import com.tencent.ams.dsdk.fodder.TemplateManager;
import com.tencent.ams.dsdk.monitor.metric.core.MetricReportConfig;
import com.tencent.ams.dsdk.utils.DLog;

/**
 * Process-wide settings of the dynamic SDK the host makes: where the JS bundle config is requested
 * from and who hears about the bundle updates.
 */
public class DKConfiguration {
    private static volatile String sBundleConfigUrl;
    private static volatile BundleEventListener sBundleEventListener;
    private static volatile Class<?> sPlayerClass;

    public static String getBundleConfigUrl() {
        return sBundleConfigUrl;
    }

    public static void setBundleConfigUrl(String url) {
        sBundleConfigUrl = url;
    }

    public static BundleEventListener getBundleEventListener() {
        return sBundleEventListener;
    }

    public static void setBundleEventListener(BundleEventListener listener) {
        sBundleEventListener = listener;
    }

    /** The video player view class dynamic templates create for their video nodes. */
    public static Class<?> getPlayerClass() {
        return sPlayerClass;
    }

    public static void setPlayerClass(Class<?> playerClass) {
        sPlayerClass = playerClass;
    }

    private static volatile Class<?> sGLPlayerClass;
    private static volatile Class<?> sDKWebViewClass;
    private static volatile boolean sEnableMetricReport;
    private static volatile MetricReportConfig sMetricReportConfig;
    private static volatile boolean sCheckAllEncryptTypeModuleBundleMD5;
    private static volatile long sBundleMaxSize;
    private static volatile long sTemplateMaxSize;
    private static volatile long sPreloadMaxSize;
    private static volatile long sBundleExpireTime;
    private static volatile long sPreloadExpireTime;
    private static volatile int sBundleLoadTimeout;
    private static volatile int sMaxDeleteFileCount = -1;
    private static volatile boolean sEnableOrganizeThreads;
    private static volatile TemplateManager.UpdateTemplateListener sUpdateTemplateListener;
    private static volatile String sTemplateUrl;
    private static volatile boolean sDKImageViewBlurOnChildThread;
    private static volatile boolean sUseNewSoLoader;
    private static volatile String sSoConfigServiceUrl;

    /** The video player view class drawing through OpenGL (alpha videos) for dynamic templates. */
    public static Class<?> getGLPlayerClass() {
        return sGLPlayerClass;
    }

    public static void setGLPlayerClass(Class<?> playerClass) {
        sGLPlayerClass = playerClass;
    }

    /** The web view class dynamic pages create (a DKWebView); null means DKDefaultWebView. */
    public static Class<?> getDKWebView() {
        return sDKWebViewClass;
    }

    public static void setDKWebView(Class<?> webViewClass) {
        sDKWebViewClass = webViewClass;
    }

    public static boolean isEnableMetricReport() {
        return sEnableMetricReport;
    }

    public static void setEnableMetricReport(boolean enable) {
        sEnableMetricReport = enable;
    }

    public static MetricReportConfig getMetricReportConfig() {
        return sMetricReportConfig;
    }

    public static void setMetricReportConfig(MetricReportConfig config) {
        sMetricReportConfig = config;
    }

    public static boolean isCheckAllEncryptTypeModuleBundleMD5() {
        return sCheckAllEncryptTypeModuleBundleMD5;
    }

    public static void setCheckAllEncryptTypeModuleBundleMD5(boolean check) {
        sCheckAllEncryptTypeModuleBundleMD5 = check;
    }

    /** Sends the SDK's log lines to the host's log (DLog). */
    public static void setLogSupport(DLog.LogSupport logSupport) {
        DLog.setLogSupport(logSupport);
    }

    public static long getBundleMaxSize() {
        return sBundleMaxSize;
    }

    public static void setBundleMaxSize(long bytes) {
        sBundleMaxSize = bytes;
    }

    public static long getTemplateMaxSize() {
        return sTemplateMaxSize;
    }

    public static void setTemplateMaxSize(long bytes) {
        sTemplateMaxSize = bytes;
    }

    public static long getPreloadMaxSize() {
        return sPreloadMaxSize;
    }

    public static void setPreloadMaxSize(long bytes) {
        sPreloadMaxSize = bytes;
    }

    public static long getBundleExpireTime() {
        return sBundleExpireTime;
    }

    public static void setBundleExpireTime(long millis) {
        sBundleExpireTime = millis;
    }

    public static long getPreloadExpireTime() {
        return sPreloadExpireTime;
    }

    public static void setPreloadExpireTIme(long millis) {
        sPreloadExpireTime = millis;
    }

    public static int getBundleLoadTimeout() {
        return sBundleLoadTimeout;
    }

    public static void setBundleLoadTimeout(int millis) {
        sBundleLoadTimeout = millis;
    }

    public static int getMaxDeleteFileCount() {
        return sMaxDeleteFileCount;
    }

    public static void setMaxDeleteFileCount(int count) {
        sMaxDeleteFileCount = count;
    }

    public static boolean isEnableOrganizeThreads() {
        return sEnableOrganizeThreads;
    }

    public static void setEnableOrganizeThreads(boolean enable) {
        sEnableOrganizeThreads = enable;
    }

    public static TemplateManager.UpdateTemplateListener getUpdateTemplateListener() {
        return sUpdateTemplateListener;
    }

    public static void setUpdateTemplateListener(TemplateManager.UpdateTemplateListener listener) {
        sUpdateTemplateListener = listener;
    }

    /** Where the page templates are requested from. */
    public static String getTemplateUrl() {
        return sTemplateUrl;
    }

    public static void setTemplateServiceConfigUrl(String url) {
        sTemplateUrl = url;
    }

    public static boolean isDKImageViewBlurOnChildThread() {
        return sDKImageViewBlurOnChildThread;
    }

    public static void setDKImageViewBlurOnChildThread(boolean onChildThread) {
        sDKImageViewBlurOnChildThread = onChildThread;
    }

    public static boolean isUseNewSoLoader() {
        return sUseNewSoLoader;
    }

    public static void setUseNewSoLoader(boolean useNewSoLoader) {
        sUseNewSoLoader = useNewSoLoader;
    }

    /** Where the native library (so) config is requested from. */
    public static String getSoConfigServiceUrl() {
        return sSoConfigServiceUrl;
    }

    public static void setSoConfigServiceUrl(String url) {
        sSoConfigServiceUrl = url;
    }
}
