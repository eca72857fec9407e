/*
 * Holds process-wide debug and module settings in static fields that SplashAdDynamicEngineManager
 * reads each time it pre-warms an engine. Setters must therefore run before a pre-warm for their
 * values to reach that engine. Every field starts as false or the empty string and changes only
 * through its own setter.
 */
package com.tencent.ams.fusion.dynamic;

public final class SplashAdDynamicConfig {
    // 是否开启debug模式
    private static boolean isDebugMode = false;
    //是否加载本地调试模板
    private static boolean isDebugTemplate = false;
    //是否加载本地调试Js
    private static boolean isDebugJs = false;
    //动态化包的模块名
    private static String appName = "";
    // 广告模板包文件本地文件路径,用于本地模板文件测试调试使用,格式为
    // /user/XXX/<template_dir>/<group_name>/<template_name>,
    // 其中 <template_dir> 为模板文件夹路径，<group_name> 为模板文件夹下分组文件夹名字，
    // <template_name> 为具体模板文件夹资源。
    private static String localFilePath = "";
    // 广告模板包文件本地asset路径,用于本地模板文件测试调试使用
    // /Documents/XXX/template/<group_name>/<template_name>,
    // 其中 template 为模板文件夹，<group_name> 为模板文件夹下分组文件夹名字，
    // <template_name> 为具体模板文件夹资源。
    private static String localAssetPath = "";
    // 展示广告时, 传入广告数据的Json格式字符串, 调试使用
    private static String adInfo = "";
    // 展示广告时，传入广告对应的动态化模板Id, 调试使用
    private static String tid = "";
    // 展示广告时，传入IP地址，调试使用
    private static String ipAddress = "";

    public static String getAdInfo() {
        return adInfo;
    }

    /**
     * A null or empty app name makes the engine manager fall back to its MODULE_ID when
     * pre-warming.
     */
    public static String getAppName() {
        return appName;
    }

    /**
     * Handed to DebugUtils as the debug IP address at the start of every pre-warm.
     */
    public static String getIpAddress() {
        return ipAddress;
    }

    public static String getLocalAssetPath() {
        return localAssetPath;
    }

    public static String getLocalFilePath() {
        return localFilePath;
    }

    public static String getTid() {
        return tid;
    }

    /**
     * Copied into MosaicConfig's debug-JS flag on each pre-warm, so a later change affects only
     * the next pre-warm.
     */
    public static boolean isIsDebugJs() {
        return isDebugJs;
    }

    /**
     * When true, pre-warm sends the PKIDM entry as "1"; otherwise that entry is put with a null
     * value.
     */
    public static boolean isIsDebugMode() {
        return isDebugMode;
    }

    /**
     * Copied into MosaicConfig's debug-template flag on each pre-warm.
     */
    public static boolean isIsDebugTemplate() {
        return isDebugTemplate;
    }

    public static void setAdInfo(String adInfo) {
        SplashAdDynamicConfig.adInfo = adInfo;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either value here leads pre-warm to use
     * MODULE_ID.
     */
    public static void setAppName(String appName) {
        SplashAdDynamicConfig.appName = appName;
    }

    public static void setIpAddress(String ipAddress) {
        SplashAdDynamicConfig.ipAddress = ipAddress;
    }

    public static void setIsDebugJs(boolean isDebugJs) {
        SplashAdDynamicConfig.isDebugJs = isDebugJs;
    }

    public static void setIsDebugMode(boolean isDebugMode) {
        SplashAdDynamicConfig.isDebugMode = isDebugMode;
    }

    public static void setIsDebugTemplate(boolean isDebugTemplate) {
        SplashAdDynamicConfig.isDebugTemplate = isDebugTemplate;
    }

    public static void setLocalAssetPath(String localAssetPath) {
        SplashAdDynamicConfig.localAssetPath = localAssetPath;
    }

    public static void setLocalFilePath(String localFilePath) {
        SplashAdDynamicConfig.localFilePath = localFilePath;
    }

    public static void setTid(String tid) {
        SplashAdDynamicConfig.tid = tid;
    }
}
