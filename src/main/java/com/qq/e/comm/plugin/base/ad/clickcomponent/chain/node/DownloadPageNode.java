package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickValidator;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadListenerBase;
import com.qq.e.comm.plugin.download.DownloadManager;
import com.qq.e.comm.plugin.download.DownloadRequest;

import java.io.File;

/**
 * A click that leads to an app download (the link fetched ahead with the click, else the
 * "download_url" of the ad) starts the APK download into
 * the app's "apk" folder, one download per package; 133010 reports the start, 133011 the finish,
 * 133012 a failure. Without a download url the click goes on.
 */
public class DownloadPageNode extends AbsJumpNode {

    /** The download manager's key of the APK download of the package. */
    public static String downloadKey(String packageName) {
        return "apk_" + packageName;
    }

    public DownloadPageNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public boolean canHandle() {
        return ClickValidator.getJumpType(clickInfo) == ClickValidator.JUMP_DOWNLOAD
                && !TextUtils.isEmpty(downloadUrl());
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        Context context = getStartContext();
        if (context == null) {
            return CODE_NOT_HANDLED;
        }
        final String pkg = clickInfo.getAdModel().getPackageName();
        DownloadRequest request = new DownloadRequest.Builder().setUrl(downloadUrl())
                .setFileName(pkg + ".apk").setDir(new File(context.getFilesDir(), "apk")).build();
        ClickEventReporter.report(133010, clickInfo);
        DownloadManager.getInstance(context).download(request, downloadKey(pkg), new DownloadListenerBase() {
            @Override
            public void onCompleted(boolean hasRespBody) {
                ClickEventReporter.report(133011, clickInfo);
            }

            @Override
            public void onFailed(DownloadError error, boolean isFirstByte) {
                ClickEventReporter.reportFailure(clickInfo, -3, "DownloadPageNode", error == null ? -3001 : error.getErrorCode());
            }
        });
        return CODE_HANDLED;
    }

    /** The download link fetched ahead with the click, else the ad's "download_url". */
    private String downloadUrl() {
        String fetched = clickInfo.getFetchedDownloadLink();
        return !TextUtils.isEmpty(fetched) ? fetched : adString("download_url");
    }
}
