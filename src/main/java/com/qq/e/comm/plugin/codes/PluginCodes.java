/*
 * Holds numeric codes as public static fields, grouped by value range: 2011xx for plugin load,
 * init, download, unzip and verify steps, 2020xx for reward fetching, 2030xx for errors, 2040xx
 * for ad show and video events, and 2050xx for banner events. The fields are not final, so readers
 * get the current value at run time rather than a constant fixed at compile time.
 */
package com.qq.e.comm.plugin.codes;

public class PluginCodes {

    /**
     * Sits with the 2030xx error codes by value, after engineStartError and engineStopError,
     * although it is declared first.
     */
    public static int adLoadError = 203012;

    /**
     * Ad show events run from 204000 to 204018, with 204013 left out.
     */
    public static int adShowSuccess = 204000;

    public static int adShowFailure = 204001;

    public static int adClick = 204002;

    public static int adExposure = 204003;

    public static int adClose = 204004;

    public static int adDownload = 204005;

    public static int adInstall = 204006;

    public static int adOpenLanding = 204007;

    public static int adVideoStart = 204008;

    public static int adVideoPlay = 204009;

    public static int adVideoPause = 204010;

    public static int adVideoComplete = 204011;

    public static int adVideoError = 204012;

    public static int adReward = 204014;

    public static int adSkip = 204015;

    public static int adReplay = 204016;

    public static int adMute = 204017;

    public static int adUnmute = 204018;

    /**
     * Banner events use their own 2050xx range, numbered 205000 to 205004.
     */
    public static int bannerShow = 205000;

    public static int bannerClick = 205001;

    public static int bannerClose = 205002;

    public static int bannerLoad = 205003;

    public static int bannerError = 205004;

    /**
     * Plugin load, init, download and unzip each use a start, success, failure triple numbered in
     * that order, so 201104 to 201106 cover init.
     */
    public static int pluginLoadStart = 201101;

    public static int pluginLoadSuccess = 201102;

    public static int pluginLoadFailure = 201103;

    public static int pluginInitStart = 201104;

    public static int pluginInitSuccess = 201105;

    public static int pluginInitFailure = 201106;

    public static int pluginDownloadStart = 201107;

    public static int pluginDownloadSuccess = 201108;

    public static int pluginDownloadFailure = 201109;

    public static int pluginUnzipStart = 201110;

    public static int pluginUnzipSuccess = 201111;

    public static int pluginUnzipFailure = 201112;

    /**
     * Verification has only a failure code, with no start or success counterpart.
     */
    public static int pluginVerifyFailure = 201113;

    public static int rewardFetchStart = 202001;

    /**
     * Declared long, unlike every other code here, so assigning it to an int needs a cast.
     */
    public static long rewardCustomLoad = 202002;

    public static int rewardRequestStart = 202003;

    public static int rewardFetchSuccess = 202004;

    /**
     * Each Duration code pairs with the plain success or failure code just before it and is one
     * number higher.
     */
    public static int rewardFetchSuccessDuration = 202005;

    public static int rewardFetchFailure = 202006;

    public static int rewardFetchFailureDuration = 202007;

    public static int rewardAdsFiltered = 202008;

    public static int jsonParseError = 203001;

    public static int networkError = 203002;

    public static int fileIoError = 203003;

    public static int engineStartError = 203010;

    public static int engineStopError = 203011;

    // Events of the dynamic reward page (RewardDynamicActivityDelegate), next to its local ad
    // cache codes 204020-204023.
    public static int adPresent = 204024;

    public static int adCloseClicked = 204025;

    public static int adDialogClosed = 204026;

    public static int closeDialogShowed = 204027;

    public static int closeDialogClicked = 204028;

    public static int dialogButtonShow = 204029;

    public static int popupDialogSuccess = 204030;

    public static int popupDialogFail = 204031;

    public static int fetchAd = 204032;

    public static int clickAdMissing = 204033;

    public static int extraRewardEarned = 204034;

    public static int closedAfterClick = 204035;

    /** A dynamic page feature in use (DynamicFeatureRecorder). */
    public static int dynamicFeatureUsed = 204036;

}
