/*
 * Bridges app download calls from the script side (check, download, pause, install, launch) to the
 * DynamicAdDownloader that the global DynamicAdConfig provides. Each call goes through
 * handleAction, which checks the request and wraps it as a DownloadInfo. It then runs the action
 * and reads the current progress back. That snapshot resolves the caller's promise and is also
 * sent out as an app status event. Listeners that check and download register keep sending later
 * progress changes through the same updateAppStatus path, with no promise. destroy unregisters
 * them.
 */
package com.tencent.ams.pcad.landingpage.module;

import android.text.TextUtils;

import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.hippy.DKEngineInstanceManager;
import com.tencent.ams.dsdk.utils.DLog;
import com.tencent.ams.pcad.landingpage.DynamicAd;
import com.tencent.ams.pcad.landingpage.DynamicAdConfig;
import com.tencent.ams.pcad.landingpage.DynamicAdInstanceManager;
import com.tencent.ams.pcad.landingpage.provider.DynamicAdDownloader;
import com.tencent.ams.pcad.landingpage.utils.DynamicAdUtils;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

@HippyNativeModule(name = XJDownloader.CLASSNAME)
public class XJDownloader extends HippyNativeModuleBase {

    public static final String CLASSNAME = "XJDownloader";

    private static final String TAG = "XJDownloader";
    /**
     * Fetched once from the global config at construction and shared by every call on this module;
     * when it is null, handleAction returns without replying.
     */
    private final DynamicAdDownloader mDownloader;

    /**
     * Internal action codes used only to choose the branch in handleAction; each Hippy method maps
     * to exactly one of them.
     */
    private static final int CHECK_ACTION = 1;
    private static final int DOWNLOAD_ACTION = 2;
    private static final int PAUSE_ACTION = 3;
    private static final int INSTALL_ACTION = 4;
    private static final int LAUNCH_ACTION = 5;

    public XJDownloader(HippyEngineContext context) {
        super(context);
        mDownloader = DynamicAdConfig.getInstance().getDownloader();
    }

    @HippyMethod(name = "check")
    public void check(HippyMap request, Promise promise) {
        DLog.i(TAG, "check, req: " + request);
        handleAction(CHECK_ACTION, request, promise);
    }

    @HippyMethod(name = "download")
    public void download(HippyMap request, Promise promise) {
        DLog.i(TAG, "download, req: " + request);
        handleAction(DOWNLOAD_ACTION, request, promise);
    }

    @HippyMethod(name = "pause")
    public void pause(HippyMap request, Promise promise) {
        DLog.i(TAG, "pause, req: " + request);
        handleAction(PAUSE_ACTION, request, promise);
    }

    @HippyMethod(name = "install")
    public void install(HippyMap request, Promise promise) {
        DLog.i(TAG, "install, req: " + request);
        handleAction(INSTALL_ACTION, request, promise);
    }

    @HippyMethod(name = "launch")
    public void launch(HippyMap request, Promise promise) {
        DLog.i(TAG, "launch, req: " + request);
        handleAction(LAUNCH_ACTION, request, promise);
    }

    @Override
    public void destroy() {
        DLog.i(TAG, "destroy");
        if (mDownloader != null) {
            mDownloader.unRegisterDownloadListener();
        }
        super.destroy();
    }

    /**
     * Shared path for all five actions: validate, build DownloadInfo, run the action, then always
     * reply with the post-action status snapshot.
     */
    private void handleAction(int action, HippyMap request, Promise promise) {
        DLog.i(TAG, "handleAction, req: " + request + "actionCode: " + action);
        if (mContext == null || request == null || promise == null || mDownloader == null) {
            return;
        }
        DynamicAdDownloader.DownloadInfo downloadInfo = buildDownloadInfo(request, promise);
        // buildDownloadInfo has already sent a params error before returning null, and this branch
        // sends the same error again.
        if (downloadInfo == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Params Error", promise);
            return;
        }
        switch (action) {
            case CHECK_ACTION:
                // Check only registers a listener, so later progress changes for this app reach
                // the script as events without starting anything.
                mDownloader.registerDownloadListener(downloadInfo, new DownloadListener());
                break;
            case DOWNLOAD_ACTION:
                // The listener is registered before the download starts, so progress changes
                // triggered by download can reach it.
                mDownloader.registerDownloadListener(downloadInfo, new DownloadListener());
                mDownloader.download(downloadInfo);
                break;
            case PAUSE_ACTION:
                mDownloader.pause(downloadInfo);
                break;
            case INSTALL_ACTION:
                mDownloader.install(downloadInfo);
                break;
            case LAUNCH_ACTION:
                mDownloader.launch(downloadInfo);
                break;
            default:
                break;
        }
        // Runs for every action, including pause, install and launch, so the promise resolves with
        // the state as it stands after the action was issued.
        DynamicAdDownloader.ProgressInfo progressInfo = mDownloader.check(downloadInfo);
        updateAppStatus(progressInfo, promise);
    }

    /**
     * Requires an appData map with a non-empty packageName and apkUrl; reportData and
     * downloadConfig are optional and may be null. For example, appData with apkUrl "" gives null
     * after a params error.
     */
    private DynamicAdDownloader.DownloadInfo buildDownloadInfo(
            HippyMap request, Promise promise) {
        HippyMap appData = request.getMap("appData");
        HippyMap reportData = request.getMap("reportData");
        HippyMap downloadConfig = request.getMap("downloadConfig");
        DLog.i(TAG, "buildDownloadInfo, req: " + request);
        if (appData == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Params Error", promise);
            return null;
        }
        String packgeName = appData.getString("packageName");
        String apkUrl = appData.getString("apkUrl");
        if (TextUtils.isEmpty(packgeName)
                || TextUtils.isEmpty(apkUrl)) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Params Error", promise);
            return null;
        }
        return new DownloadInfo(appData, reportData, downloadConfig);
    }

    /**
     * Called with the request's promise from handleAction and with a null promise from
     * DownloadListener. In the second case only the broadcast below runs. A null snapshot rejects
     * with an empty map and sends no event.
     */
    private void updateAppStatus(DynamicAdDownloader.ProgressInfo progressInfo, Promise promise) {
        String logText = "";
        if (progressInfo != null) {
            logText = "progress: " + progressInfo.getProgress() + ", status: "
                    + progressInfo.getStatus();
        }
        DLog.i(TAG, "updateAppStatus, progress: " + logText);
        if (progressInfo == null) {
            DLog.i(TAG, "updateAppStatus, reject");
            promise.reject(new HippyMap());
            return;
        }
        HippyMap appData = buildAppStatus(progressInfo);
        if (promise != null) {
            DLog.i(TAG, "updateAppStatus, resolve");
            promise.resolve(appData);
        }
        // The event goes to the DynamicAd bound to this engine id; if none is registered, it goes
        // straight to the DK engine as onAppStatusUpdate.
        if (mContext == null) {
            return;
        }
        DynamicAd dynamicAd = DynamicAdInstanceManager.getInstance(mContext.getEngineId());
        if (dynamicAd != null) {
            DLog.i(TAG, "updateAppStatus, dispatchAppStatusUpdateEvent");
            dynamicAd.dispatchAppStatusUpdateEvent(appData);
        } else {
            DKEngine engine = DKEngineInstanceManager.getEngine(mContext.getEngineId());
            if (engine != null) {
                engine.sendEvent("onAppStatusUpdate", appData);
            }
        }

    }

    /**
     * Packs the snapshot into the map shape that is used both to resolve promises and as the
     * status event payload: packageName, status, progress.
     */
    private static HippyMap buildAppStatus(DynamicAdDownloader.ProgressInfo progressInfo) {
        HippyMap appStatus = new HippyMap();
        appStatus.pushString("packageName", progressInfo.getPackageName());
        appStatus.pushInt("status", progressInfo.getStatus());
        appStatus.pushInt("progress", progressInfo.getProgress());
        return appStatus;
    }

    /**
     * Plain holder that passes the three request maps to the downloader exactly as they were
     * received, with no copying or checking.
     */
    public static class DownloadInfo implements DynamicAdDownloader.DownloadInfo {

        HippyMap mAppData;
        HippyMap mReportData;
        HippyMap mDownloadConfig;

        public DownloadInfo(HippyMap appData, HippyMap reportData, HippyMap downloadConfig) {
            this.mAppData = appData;
            this.mReportData = reportData;
            this.mDownloadConfig = downloadConfig;
        }

        @Override
        public HippyMap getAppData() {
            return mAppData;
        }

        @Override
        public HippyMap getReportData() {
            return mReportData;
        }

        @Override
        public HippyMap getDownloadConfig() {
            return mDownloadConfig;
        }
    }

    /**
     * An inner class, so it can call the enclosing module's updateAppStatus; the private
     * constructor leaves only this module able to create it.
     */
    public class DownloadListener implements DynamicAdDownloader.DownloadListener {

        private DownloadListener() {
        }

        @Override
        public void onDownloadChanged(DynamicAdDownloader.ProgressInfo progressInfo) {
            updateAppStatus(progressInfo, null);
        }
    }
}
