package com.tencent.ams.fusion.widget.downloadcard;

public class DownloadInfo {
    public DownloadInfo() {}
    public DownloadInfo(android.util.Pair<java.lang.String,java.lang.String> p0, int p1) {}
    public java.lang.String getAgeAppropriate() { return null; }
    public java.lang.String getAppName() { return null; }
    public java.lang.String getAppVersion() { return null; }
    public java.lang.String getAuthorName() { return null; }
    public java.lang.String getDeveloperName() { return null; }
    public java.lang.Object getExtraInfo(java.lang.String p0) { return null; }
    public java.lang.String getFeatureListUrl() { return null; }
    public java.lang.String getICP() { return null; }
    public java.lang.String getICPInfoUrl() { return null; }
    public com.tencent.ams.fusion.widget.downloadcard.DownloadStatus getInitDownloadStatus() { return null; }
    public java.lang.String getPermissionsUrl() { return null; }
    public java.lang.String getPrivacyAgreementUrl() { return null; }
    public void setAgeAppropriate(java.lang.Object p0) {}
    public void setAgreementUrl(java.lang.Object p0) {}
    public void setAppIconUrl(java.lang.Object p0) {}
    public void setAppName(java.lang.Object p0) {}
    public void setAppVersion(java.lang.Object p0) {}
    public void setAuthorName(java.lang.Object p0) {}
    public void setAutoDownload(boolean p0) {}
    public void setCheckWifiBeforeDownload(boolean p0) {}
    public void setDeveloperName(java.lang.Object p0) {}
    public void setDownloadCount(java.lang.Object p0) {}
    public void setExtraInfo(java.lang.String p0, java.lang.String p1) {}
    public void setFeatureListUrl(java.lang.Object p0) {}
    public void setICP(java.lang.Object p0) {}
    public void setICPInfoUrl(java.lang.Object p0) {}
    public void setManualInstall(boolean p0) {}
    public void setPermissionsUrl(java.lang.Object p0) {}
}
