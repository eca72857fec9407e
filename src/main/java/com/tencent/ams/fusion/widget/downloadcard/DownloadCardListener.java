package com.tencent.ams.fusion.widget.downloadcard;

/** What happens on the download card: shown and dismissed, taps (by region, see ContentView.getTouchViewType), button actions and the info pages. */
public interface DownloadCardListener {

    void onViewShow();

    void onViewDismiss();

    void onViewClick(int viewId, float x, float y);

    void onStartDownloadClick();

    void onResumeDownloadClick();

    void onStartInstallClick();

    void onOpenAppClick();

    void onCancelViewShow();

    void onCancelViewConfirmButtonClick();

    void onCancelViewCancelButtonClick();

    void onFeatureListWebViewShow();

    void onFeatureListWebViewDismiss();

    void onPermissionWebViewShow();

    void onPermissionWebViewDismiss();

    void onAgreementWebViewShow();

    void onAgreementWebViewDismiss();

    void onICPInfoWebViewShow();

    void onICPInfoWebViewDismiss();
}
