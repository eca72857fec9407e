/*
 * Bridges the dynamic SDK's download interface to the plugin's own download module for app
 * downloads. download parses the request's extendInfo JSON. Requests that are not app files, or
 * that lack an app or package name, go to the SDK's DefaultDownloadManager. All other requests
 * become a DownloadTask wrapped in a Downloader. Each Downloader registers itself as an
 * ApkStatusListener on construction, keeps only updates for its own package, and relays them to
 * the SDK Callback on its own executor. The manager keeps every Downloader so destroy can
 * unregister them and drop their callbacks.
 */
package com.qq.e.comm.plugin.base.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.ad.model.DownloadOptions;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.router.PublicApi.DownloadManagerApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.DownloadStatusUtil;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.SchemaChecker;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.download.DefaultDownloadManager;
import com.tencent.ams.dsdk.download.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.config.SwitchConfig;

public class DynamicDownloadManager implements DKDownloadManager {

    private final AdModel adModel;
    /**
     * Fallback for requests that are not app downloads, shared by all such calls on this manager.
     */
    private final DefaultDownloadManager defaultDownloadManager = new DefaultDownloadManager();
    /**
     * Most recently created Downloader; the list below holds every one of them.
     */
    private Downloader downloader;
    private final List<Downloader> downloaders = new ArrayList<>();

    public DynamicDownloadManager(AdModel adModel) {
        this.adModel = adModel;
    }

    /**
     * Every Downloader created by this manager is unregistered and detached.
     */
    public void destroy() {
        // Tasks are not cancelled here; only listeners and callbacks are detached.
        for (Downloader d : downloaders) {
            GDTLogger.i("XJDownloadManager: destroy");
            PublicApiHelper.getModuleApi(DownloadManagerApi.class).removeStatusListener(d);
            // With the callback null, any later onAPKStatusUpdate returns early even if the module
            // still delivers it.
            Downloader.setCallback(d, null);
        }
        downloaders.clear();
    }

    @Override
    public IDownloader download(DownloadRequest downloadRequest, Callback callback) {
        GDTLogger.i("XJDownloadManager:  download start: " + downloadRequest);
        // A null request yields null rather than going to the default manager.
        if (downloadRequest == null) {
            GDTLogger.e("XJDownloadManager: download failed: downloadRequest is null");
            return null;
        }

        String extendInfo = downloadRequest.getExtendInfo();
        GDTLogger.i("XJDownloadManager:  download extendInfo " + extendInfo);

        // With an empty extendInfo these defaults remain, and the blank names send the request to
        // the default manager below.
        int fileType = 0;
        String apkName = "";
        String apkPkgName = "";
        String appIconUrl = "";
        boolean autoInstall = true;
        String scheme = "";

        // 解析 extendInfo 中的内容
        if (!TextUtils.isEmpty(extendInfo)) {
            JSONObject jsonObject = JsonUtil.parse(extendInfo);
            fileType = JsonUtil.optInt(jsonObject, "fileType", 0);
            apkName = JsonUtil.optString(jsonObject, "appName");
            apkPkgName = JsonUtil.optString(jsonObject, "packageName");
            appIconUrl = JsonUtil.optString(jsonObject, "appIconUrl");
            // autoInstall stays true when the key is absent.
            autoInstall = JsonUtil.optBoolean(jsonObject, "autoInstall", true);
            scheme = jsonObject.optString("scheme");
            jsonObject.optLong("fileSize", 0L);
        }

        // fileType 不为 0 或应用名、包名为空时，使用默认下载器
        if (fileType != 0 || TextUtils.isEmpty(apkName) || TextUtils.isEmpty(apkPkgName)) {
            GDTLogger.e("XJDownloadManager: download use default manager: invalid apkInfo");
            return defaultDownloadManager.download(downloadRequest, callback);
        }

        // Without an AdModel these ad identifiers stay null, but the task is still created.
        String traceId = null;
        String productId = null;
        String cl = null;
        String adInfo = null;
        if (adModel != null) {
            traceId = adModel.getTraceId();
            productId = adModel.getProductId();
            cl = adModel.getCl();
            adInfo = adModel.getAdInfo();
        }

        // Downloader later uses task.getPackageName() as its taskId, so status updates are matched
        // by package name rather than by URL.
        DownloadTask downloadTask = new DownloadTask(cl, productId, traceId, appIconUrl,
            downloadRequest.getUrl(), apkName, apkPkgName, null, 0, adInfo);
        // These extras tag the task with scene 6 and actor 1, the same values installApp writes.
        downloadTask.putExtra("autoDownload", false);
        downloadTask.putExtra("downloadScene", 6);
        downloadTask.putExtra("actor", 1);
        // launchParam packs the invoke scheme, report URLs, the ad JSON and autoInstall into one
        // JSON string in the task extras.
        JSONObject launchParams = JsonUtil.create();
        JsonUtil.put(launchParams, "customized_invoke_url", (Object) scheme);

        JSONObject reportUrl = null;
        if (adModel != null) {
            reportUrl = adModel.getAdJson();
        }
        JsonUtil.put(launchParams, "reportUrl", buildReportParams(reportUrl));
        // adInfo falls back to an empty string when there is no AdModel.
        JsonUtil.put(launchParams, "adInfo", (adModel != null) ? (Object) adModel.getAdJson() : "");
        JsonUtil.put(launchParams, "download_task_identity", true);
        JsonUtil.put(launchParams, "autoInstall", autoInstall);

        downloadTask.putExtra("launchParam", launchParams.toString());

        // Every downloader is kept so that destroy can unregister it.
        downloader = new Downloader(downloadTask, callback);
        downloaders.add(downloader);
        // The Downloader is returned without starting; the SDK must call start to hand the task to
        // the download module.
        return downloader;
    }

    /**
     * 安装应用
     */
    public static void installApp(Context context, DownloadTask downloadTask, AdModel adModel, File file) {
        // Context, task and AdModel are all required, while file is passed through unchecked.
        if (context == null || downloadTask == null || adModel == null) {
            GDTLogger.e("XJDownloadManager: installApp task is null");
            return;
        }
        JSONObject params = JsonUtil.create();
        JSONObject adInfo = adModel.getAdJson();
        // Here the invoke URL comes from the ad JSON, while download takes it from the scheme in
        // extendInfo.
        JsonUtil.put(params, "customized_invoke_url", (Object) JsonUtil.optString(adInfo, "customized_invoke_url"));
        JsonUtil.put(params, "reportUrl", buildReportParams(adModel.getAdJson()));
        JsonUtil.put(params, "adInfo", adModel.getAdJson());
        downloadTask.putExtra("launchParam", JsonUtil.toJsonString(params));
        downloadTask.putExtra("autoDownload", 0);
        downloadTask.putExtra("downloadScene", 6);
        downloadTask.putExtra("actor", 1);
        // clickId 变化时更新任务并写入数据库
        if (SwitchConfig.shouldRefreshTraceIdBeforeInstall()) {
            String newTraceId = adModel.getTraceId();
            if (!TextUtils.equals(newTraceId, downloadTask.getTraceId())) {
                downloadTask.setTraceId(newTraceId);
                GDTLogger.i(
                    "XJDownloadManager: [updateTaskInDbBeforeInstall] clickid change new :" + newTraceId
                        + " old " + downloadTask.getTraceId());
                PublicApiHelper.getModuleApi(DownloadManagerApi.class).updateTaskInDb(downloadTask);
            }
        }
        // Installation goes through the download module with the task carrying the launch
        // parameters set above.
        PublicApiHelper.getModuleApi(DownloadManagerApi.class).installApp(context, file, downloadTask);
    }

    /**
     * 构建上报url，key 为 "0" 到 "4"
     */
    private static JSONObject buildReportParams(JSONObject jsonObject) {
        // Returns an empty object when the ad JSON is empty, when effect_url fails UrlValidator,
        // or when traceid is empty. Otherwise all five keys are filled.
        JSONObject reportParams = JsonUtil.create();
        if (JsonUtil.isEmpty(jsonObject)) {
            return reportParams;
        }
        String originalEffectUrl = JsonUtil.optString(jsonObject, "effect_url");
        String traceId = JsonUtil.optString(jsonObject, "traceid");
        if (UrlValidator.isValid(originalEffectUrl) && !TextUtils.isEmpty(traceId)) {
            // Keys "0" to "4" take codes 5, 7, 6, 245 and 246 in that order, each built from the
            // same effect_url and traceid.
            JsonUtil.put(reportParams, "0",
                (Object) SchemaChecker.buildReportUrl(originalEffectUrl, 5, traceId));
            JsonUtil.put(reportParams, "1",
                (Object) SchemaChecker.buildReportUrl(originalEffectUrl, 7, traceId));
            JsonUtil.put(reportParams, "2",
                (Object) SchemaChecker.buildReportUrl(originalEffectUrl, 6, traceId));
            JsonUtil.put(reportParams, "3",
                (Object) SchemaChecker.buildReportUrl(originalEffectUrl, 245, traceId));
            JsonUtil.put(reportParams, "4",
                (Object) SchemaChecker.buildReportUrl(originalEffectUrl, 246, traceId));
        }
        return reportParams;
    }

    /**
     * 下载器实现，通过 taskId 匹配状态回调
     */
    public static class Downloader implements
        ApkStatusListener, IDownloader {

        /**
         * Each Downloader gets its own executor, and every SDK callback from onAPKStatusUpdate
         * runs on it rather than on the caller's thread.
         */
        ThreadPoolExecutor executor = ExecutorHolder.createExecutor("XJDownloadManagerPool");

        private final DownloadTask task;
        /**
         * Read once at construction, so a later change to enableConvertWhenDownload affects only
         * new downloaders.
         */
        private final boolean convertEnabled;
        /**
         * The task's package name, or null when task is null; in that case cancel fails and no
         * status update ever matches.
         */
        private String taskId;
        private Callback callback;
        /**
         * Scale factor for sizes above Integer.MAX_VALUE; it stays -1 until first needed and is
         * then fixed for this downloader's life.
         */
        private double progressRatio = -1;

        public Downloader(DownloadTask task, Callback callback) {
            this.task = task;
            this.callback = callback;
            if (task != null) {
                this.taskId = task.getPackageName();
            }
            convertEnabled = SwitchConfig.isEnabled("enableConvertWhenDownload", 1, 1);
            // Registration happens in the constructor, so each Downloader keeps receiving updates
            // until DynamicDownloadManager.destroy removes it.
            PublicApiHelper.getModuleApi(DownloadManagerApi.class).addStatusListener(this);
        }

        @Override
        public boolean cancel() {
            if (TextUtils.isEmpty(taskId)) {
                GDTLogger.e("XJDownloadManager: cancel failed, params is null");
                return false;
            }
            GDTLogger.i("XJDownloadManager: cancel");
            // The task is looked up by package name and then removed, with its file, by its own
            // id. A missing task is logged, but cancel still returns true.
            DownloadTask downloadTask = PublicApiHelper.getModuleApi(DownloadManagerApi.class).getTask(taskId);
            if (downloadTask != null) {
                PublicApiHelper.getModuleApi(DownloadManagerApi.class)
                    .removeTaskAndDeleteFile(downloadTask.getId());
            } else {
                GDTLogger.i("XJDownloadManager: cancel failed, downloadTask is null");
            }
            return true;
        }

        @Override
        public int getDownloadStatus() {
            int status = PublicApiHelper.getModuleApi(DownloadManagerApi.class).getStatus(taskId);
            GDTLogger.i("XJDownloadManager: getDownloadStatus status = " + status);
            // mapStatus turns module values 1, 4, 8, 16, 32, 64 and 128 into 1 to 7 in order, and
            // every other value into 0; for example 16 becomes 4.
            return mapStatus(status);
        }

        private int mapStatus(int status) {
            switch (status) {
                case 1:
                    return 1;
                case 4:
                    return 2;
                case 8:
                    return 3;
                case 16:
                    return 4;
                case 32:
                    return 5;
                case 64:
                    return 6;
                case 128:
                    return 7;
                default:
                    return 0;
            }
        }

        @Override
        public float getDownloadedProgress() {
            int percent = PublicApiHelper.getModuleApi(DownloadManagerApi.class).getProgress(taskId);
            GDTLogger.i("XJDownloadManager: " + String.format("getDownloadedProgress percent = %d ", percent));
            // The module reports whole percent, so dividing by 100F gives a fraction; for example
            // 45 becomes 0.45.
            return percent / 100F;
        }

        @Override
        public boolean isRunning() {
            int status = PublicApiHelper.getModuleApi(DownloadManagerApi.class).getStatus(taskId);
            GDTLogger.i("XJDownloadManager: isRunning status = " + status);
            // Counts as running when DownloadStatusUtil finds either flag in the raw module
            // status.
            return DownloadStatusUtil.hasFlag4(status) || DownloadStatusUtil.hasFlag1(status);
        }

        @Override
        public void onAPKStatusUpdate(final String pkgName, final int status, final int progress,
                                      final long totalSize) {
            GDTLogger.d(
                "XJDownloadManager: onAPKStatusUpdate pkgName = " + pkgName + " status = " + status
                    + " progress = " + progress);
            // The callback is copied to a local so the queued runnable uses the value seen now,
            // even if setCallback clears it before the runnable runs.
            final Callback currentCallback = callback;
            if (currentCallback == null) {
                GDTLogger.i("XJDownloadManager: onAPKStatusUpdate callback is null");
                return;
            }
            if (TextUtils.isEmpty(pkgName)) {
                GDTLogger.i("XJDownloadManager: onAPKStatusUpdate pkgName is empty");
                return;
            }
            // Updates for other packages are dropped, since each Downloader only tracks its own
            // taskId.
            if (!pkgName.equals(taskId)) {
                GDTLogger.i("XJDownloadManager: onAPKStatusUpdate pkgName is not match");
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Statuses 0 and 16 both report failure code 7. Statuses 1 and 64, and any
                    // value not listed, produce no callback.
                    switch (status) {
                        case 0:
                        case 16: // Failed
                            currentCallback.onDownloadFailed(7);
                            break;
                        case 4: // downloading
                            // Example: totalSize 2000 with progress 45 gives currentLen 900.
                            long currentLen = totalSize * progress / 100L;
                            if (!isConvertEnabled(Downloader.this)) {
                                // With conversion off, the SDK gets totalSize and the raw percent
                                // instead of a byte count.
                                currentCallback.onDownloadUpdate(totalSize, progress);
                                break;
                            } else {
                                // With conversion on, the total and current length are both scaled
                                // into int range by scaleToInt.
                                int[] values = convertProgress(Downloader.this, totalSize, currentLen);
                                currentCallback.onDownloadUpdate(values[0], values[1]);
                                break;
                            }
                        case 8: // finish
                            currentCallback.onDownloadComplete();
                            break;
                        case 32: // pause
                            currentCallback.onDownloadPause();
                            break;
                        case 128: // download resume
                            currentCallback.onDownloadResume();
                            break;
                    }
                }
            });
        }

        @Override
        public boolean pause() {
            GDTLogger.i("XJDownloadManager: pause");
            // pause and resume both tag the call with actor 1 and download scene 105.
            DownloadOptions downloadOptions = new DownloadOptions();
            downloadOptions.setActor(1);
            downloadOptions.setDownloadScene(105);
            return PublicApiHelper.getModuleApi(DownloadManagerApi.class)
                .pauseTask(taskId, downloadOptions);
        }

        @Override
        public boolean resume() {
            GDTLogger.i("XJDownloadManager: resume");
            DownloadOptions downloadOptions = new DownloadOptions();
            downloadOptions.setActor(1);
            downloadOptions.setDownloadScene(105);
            return PublicApiHelper.getModuleApi(DownloadManagerApi.class)
                .resumeTask(taskId, downloadOptions);
        }

        @Override
        public boolean start() {
            GDTLogger.i("XJDownloadManager: start");
            if (task == null) {
                return false;
            }
            // start returns true without waiting for the module's result; later progress or
            // failure comes back through onAPKStatusUpdate.
            PublicApiHelper.getModuleApi(DownloadManagerApi.class).start(task);
            if (callback != null) {
                callback.onDownloadStart();
            }
            return true;
        }

        /**
         * Static setter used by destroy to detach the callback; it returns the value it set.
         */
        public static Callback setCallback(Downloader downloader, Callback callback) {
            downloader.callback = callback;
            return callback;
        }

        public static boolean isConvertEnabled(Downloader downloader) {
            return downloader.convertEnabled;
        }

        public static int[] convertProgress(Downloader downloader, long totalSize, long currentLen) {
            return downloader.scaleToInt(totalSize, currentLen);
        }

        /**
         * totalSize 超过 int 上限时，按同一比例缩小 totalSize 和当前长度
         */
        private int[] scaleToInt(long oldTotalSize, long oldCurrLen) {
            // Sizes that fit an int pass through unchanged; for example 1000 and 400 stay [1000,
            // 400].
            if (oldTotalSize <= Integer.MAX_VALUE) {
                return new int[]{(int) oldTotalSize, (int) oldCurrLen};
            }
            // The ratio comes from the first oversized total. For example, a total of 2 ×
            // Integer.MAX_VALUE gives 0.5, and a current length of 1,000,000 becomes 500,000.
            if (progressRatio < 0) {
                progressRatio = Integer.MAX_VALUE / (double) oldTotalSize;
                GDTLogger.i("XJDownloadManager: convertLongToIntWithPrecision - original: "
                    + "totalSize=" + oldTotalSize + ", value=" + oldCurrLen + ", ratio=" + progressRatio);
            }
            // Math.min keeps the results in int range if a later total is larger than the one the
            // ratio came from.
            return new int[]{
                (int) Math.min(oldTotalSize * progressRatio, Integer.MAX_VALUE),
                (int) Math.min(oldCurrLen * progressRatio, Integer.MAX_VALUE)
            };
        }
    }
}
