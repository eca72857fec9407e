/*
 * Builds the DownloadInfo that the download card displays from a click's ad data, app info and app
 * detail info. It yields null unless the app info is present, the detail info is valid and a
 * non-empty processed download url exists. The extras it sets ("pkgName", "targetUrl", "posId",
 * "deeplink") are the keys DownloadPageHandler reads.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.url.DownloadUrlProcessor;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.AppDetailInfo;
import com.qq.e.comm.plugin.base.ad.model.AppInfo;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.tencent.ams.fusion.widget.downloadcard.DownloadInfo;

public class DownloadPageUtil {
    /**
     * Returns null for a missing click or ad data, for missing app or detail info, for invalid
     * detail info, or for an empty target url.
     */
    public static DownloadInfo createDownloadInfo(ClickInfo clickInfo) {
        if (clickInfo == null || clickInfo.getAdData() == null) {
            return null;
        }
        AdData adData = clickInfo.getAdData();
        AppInfo appInfo = adData.getAppInfo();
        AppDetailInfo detailInfo = adData.getAppDetailInfo();
        if (appInfo != null && detailInfo != null && detailInfo.isValid()) {
            // Obtaining the url can report click errors as a side effect when the ad has no
            // download url.
            String targetUrl = getTargetUrl(clickInfo);
            if (TextUtils.isEmpty(targetUrl)) {
                return null;
            }
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setAppName(appInfo.getAppName());
            downloadInfo.setAppIconUrl(appInfo.getIconUrl());
            downloadInfo.setAuthorName(detailInfo.getAuthorName());
            downloadInfo.setAppVersion(detailInfo.getAppVersion());
            downloadInfo.setPermissionsUrl(detailInfo.getPermissionsUrl());
            downloadInfo.setAgreementUrl(detailInfo.getAgreementUrl());
            downloadInfo.setFeatureListUrl(detailInfo.getFeatureListUrl());
            downloadInfo.setDownloadCount(appInfo.getDownloadCount());
            downloadInfo.setICPInfoUrl(detailInfo.getIcpInfoUrl());
            // The plain ICP text is only used when no ICP info url is present
            if (TextUtils.isEmpty(detailInfo.getIcpInfoUrl())) {
                downloadInfo.setICP(detailInfo.getIcp());
            }
            downloadInfo.setAgeAppropriate(detailInfo.getAgeAppropriate());
            downloadInfo.setDeveloperName(detailInfo.getDeveloperName());
            // The card is set to start neither download nor install on its own and to check for
            // wifi before downloading.
            downloadInfo.setAutoDownload(false);
            downloadInfo.setManualInstall(false);
            downloadInfo.setCheckWifiBeforeDownload(true);
            downloadInfo.setExtraInfo("pkgName", appInfo.getPackageName());
            downloadInfo.setExtraInfo("targetUrl", targetUrl);
            downloadInfo.setExtraInfo("posId", adData.getPosId());
            // The deeplink is the ad JSON's "customized_invoke_url", the same field
            // DownloadPageHandler copies into its launch parameters.
            downloadInfo.setExtraInfo("deeplink", JsonUtil.getString(adData.getAdJson(), "customized_invoke_url"));
            return downloadInfo;
        } else {
            return null;
        }
    }

    /**
     * An empty download url is reported through both reporters and gives null. Otherwise a
     * DownloadUrlProcessor for the raw url is set only if the click has no processor yet, so an
     * existing processor takes precedence, and its result becomes the target url.
     */
    private static String getTargetUrl(ClickInfo clickInfo) {
        AdData adData = clickInfo.getAdData();
        String downloadUrl = adData != null ? adData.getDownloadUrl() : null;
        if (TextUtils.isEmpty(downloadUrl)) {
            ClickEventReporter.report(clickInfo, -6, "DownloadPageUtil", -3001);
            ClickReporter.report("getPkgUrlError", "emptyDownloadUrl");
            return null;
        }
        if (clickInfo.getUrlProcessor() == null) {
            clickInfo.setUrlProcessor(new DownloadUrlProcessor(downloadUrl));
        }
        return clickInfo.getUrlProcessor().process(clickInfo);
    }
}
