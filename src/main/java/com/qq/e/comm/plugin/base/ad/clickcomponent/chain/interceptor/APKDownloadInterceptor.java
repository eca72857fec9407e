package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.interceptor;

import android.text.TextUtils;

import com.qq.e.comm.plugin.apkdownloader.core.download.store.TaskStore;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickValidator;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.util.GDTLogger;

/**
 * Stops a click that would download an app whose APK download task (DownloadManagerApi) is waiting
 * or running: the running download goes on and the click is canceled (-2002), so the APK is not
 * fetched twice.
 */
public class APKDownloadInterceptor extends AbsJumpNode {

    public APKDownloadInterceptor(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public boolean canHandle() {
        if (ClickValidator.getJumpType(clickInfo) != ClickValidator.JUMP_DOWNLOAD) {
            return false;
        }
        String pkg = clickInfo.getAdModel().getPackageName();
        PublicApi.DownloadManagerApi api = PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class);
        DownloadTask task = TextUtils.isEmpty(pkg) || api == null ? null : api.getTask(pkg);
        return task != null && (task.getState() == TaskStore.STATE_PENDING || task.getState() == TaskStore.STATE_DOWNLOADING
                || task.getState() == TaskStore.STATE_STARTED);
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        GDTLogger.i(logTag + " download of " + clickInfo.getAdModel().getPackageName() + " already started");
        ClickEventReporter.reportFailure(clickInfo, -2, logTag, -2002);
        chainCallback.cancel(-2002, "apk download already started");
        return CODE_HANDLED;
    }
}
