package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.text.TextUtils;

import com.qq.e.comm.plugin.apkdownloader.core.download.store.TaskStore;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickValidator;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.PackageInfoUtil;

import org.json.JSONObject;

/**
 * A click that leads to an app download (the link fetched ahead with the click, else the
 * "download_url" of the ad) starts the APK download as a task of the SDK's APK download manager
 * (DownloadManagerApi: task store, notification, install when done), one task per package;
 * 133010 reports the start, 133011 the finish, 133012 a failure. Without a download url the click
 * goes on.
 */
public class DownloadPageNode extends AbsJumpNode {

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
        final PublicApi.DownloadManagerApi api = PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class);
        if (api == null) {
            return CODE_NOT_HANDLED;
        }
        AdModel ad = clickInfo.getAdModel();
        final String pkg = ad.getPackageName();
        String appName = PackageInfoUtil.getAppInfo(ad.getAdJson()).getAppName();
        DownloadTask task = new DownloadTask(ad.getCl(), ad.getProductId(), ad.getTraceId(), ad.getIconUrl(),
                downloadUrl(), TextUtils.isEmpty(appName) ? pkg : appName, pkg, null, 0, adString("effect_url"));
        task.putExtra("posId", clickInfo.getAdPosInfo().posId);
        task.putExtra("actor", 1);
        JSONObject launchParam = new JSONObject();
        JsonUtil.put(launchParam, "customized_invoke_url", adString("customized_invoke_url"));
        JsonUtil.put(launchParam, "adInfo", ad.getAdJson());
        JsonUtil.put(launchParam, "download_task_identity", true);
        JsonUtil.put(launchParam, "autoInstall", true);
        task.putExtra("launchParam", launchParam.toString());
        ClickEventReporter.report(133010, clickInfo);
        api.addStatusListener(pkg, new ApkStatusListener() {
            @Override
            public void onAPKStatusUpdate(String packageName, int status, int progress, long totalSize) {
                if (status == TaskStore.STATE_DONE) {
                    api.removeStatusListener(pkg, this);
                    ClickEventReporter.report(133011, clickInfo);
                } else if (status == TaskStore.STATE_FAILED) {
                    api.removeStatusListener(pkg, this);
                    ClickEventReporter.reportFailure(clickInfo, -3, "DownloadPageNode", -3001);
                }
            }
        });
        api.start(task);
        return CODE_HANDLED;
    }

    /** The download link fetched ahead with the click, else the ad's "download_url". */
    private String downloadUrl() {
        String fetched = clickInfo.getFetchedDownloadLink();
        return !TextUtils.isEmpty(fetched) ? fetched : adString("download_url");
    }
}
