package com.tencent.ams.fusion.widget.downloadcard;

public interface DownloadCardListener {
    void onAgreementWebViewDismiss();
    void onAgreementWebViewShow();
    void onCancelViewCancelButtonClick();
    void onCancelViewConfirmButtonClick();
    void onCancelViewShow();
    void onFeatureListWebViewDismiss();
    void onFeatureListWebViewShow();
    void onICPInfoWebViewDismiss();
    void onICPInfoWebViewShow();
    void onOpenAppClick();
    void onPermissionWebViewDismiss();
    void onPermissionWebViewShow();
    void onResumeDownloadClick();
    void onStartDownloadClick();
    void onStartInstallClick();
    void onViewClick(int p0, float p1, float p2);
    void onViewDismiss();
    void onViewShow();
}
