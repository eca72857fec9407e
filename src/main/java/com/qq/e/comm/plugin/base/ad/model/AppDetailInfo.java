package com.qq.e.comm.plugin.base.ad.model;

public class AppDetailInfo {
    public java.lang.Object getAgeAppropriate() { return null; }
    public java.lang.Object getAgreementUrl() { return null; }
    public java.lang.Object getAppVersion() { return null; }
    public java.lang.Object getAuthorName() { return null; }
    public java.lang.Object getDeveloperName() { return null; }
    public java.lang.Object getFeatureListUrl() { return null; }
    public java.lang.Object getIcp() { return null; }
    public java.lang.CharSequence getIcpInfoUrl() { return null; }
    public java.lang.Object getPermissionsUrl() { return null; }
    public boolean isValid() { return false; }
}
