package com.tencent.ams.fusion.widget.downloadcard;

import java.util.HashMap;
import java.util.Map;

/**
 * What the download card shows of an app (name, icon, version, author, developer, age rating, ICP
 * number, links to the permission/agreement/feature/ICP pages), how the download behaves, the status
 * the button starts with, and extra values the host keeps with it (package name, target URL ...).
 */
public class DownloadInfo {
    private String mAppName;
    private String mAppIconUrl;
    private String mAuthorName;
    private String mAppVersion;
    private String mPermissionsUrl;
    private String mAgreementUrl;
    private String mFeatureListUrl;
    private long mDownloadCount;
    private String mICPInfoUrl;
    private String mICP;
    private String mAgeAppropriate;
    private String mDeveloperName;
    private boolean mAutoDownload;
    private boolean mManualInstall;
    private boolean mCheckWifiBeforeDownload;
    private DownloadStatus mInitDownloadStatus;
    private final Map<String, Object> mExtraInfo = new HashMap<>();

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getAppIconUrl() {
        return mAppIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        mAppIconUrl = appIconUrl;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public void setAuthorName(String authorName) {
        mAuthorName = authorName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public String getPermissionsUrl() {
        return mPermissionsUrl;
    }

    public void setPermissionsUrl(String permissionsUrl) {
        mPermissionsUrl = permissionsUrl;
    }

    public String getAgreementUrl() {
        return mAgreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        mAgreementUrl = agreementUrl;
    }

    public String getFeatureListUrl() {
        return mFeatureListUrl;
    }

    public void setFeatureListUrl(String featureListUrl) {
        mFeatureListUrl = featureListUrl;
    }

    public long getDownloadCount() {
        return mDownloadCount;
    }

    public void setDownloadCount(long downloadCount) {
        mDownloadCount = downloadCount;
    }

    public String getICPInfoUrl() {
        return mICPInfoUrl;
    }

    public void setICPInfoUrl(String icpInfoUrl) {
        mICPInfoUrl = icpInfoUrl;
    }

    public String getICP() {
        return mICP;
    }

    public void setICP(String icp) {
        mICP = icp;
    }

    public String getAgeAppropriate() {
        return mAgeAppropriate;
    }

    public void setAgeAppropriate(String ageAppropriate) {
        mAgeAppropriate = ageAppropriate;
    }

    public String getDeveloperName() {
        return mDeveloperName;
    }

    public void setDeveloperName(String developerName) {
        mDeveloperName = developerName;
    }

    public boolean isAutoDownload() {
        return mAutoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        mAutoDownload = autoDownload;
    }

    public boolean isManualInstall() {
        return mManualInstall;
    }

    public void setManualInstall(boolean manualInstall) {
        mManualInstall = manualInstall;
    }

    public boolean isCheckWifiBeforeDownload() {
        return mCheckWifiBeforeDownload;
    }

    public void setCheckWifiBeforeDownload(boolean checkWifiBeforeDownload) {
        mCheckWifiBeforeDownload = checkWifiBeforeDownload;
    }

    /** The status the card's button shows first; null leaves the button's default. */
    public DownloadStatus getInitDownloadStatus() {
        return mInitDownloadStatus;
    }

    public void setInitDownloadStatus(DownloadStatus initDownloadStatus) {
        mInitDownloadStatus = initDownloadStatus;
    }

    public Object getExtraInfo(String key) {
        return mExtraInfo.get(key);
    }

    public void setExtraInfo(String key, Object value) {
        mExtraInfo.put(key, value);
    }
}
