/*
 * Adapts an existing DownloadTask into the ITGDownloaderTaskInfo view that an external downloader
 * reads. The constructor copies the source task's fields and its task id. The interface getters
 * forward to the inherited accessors. getExtInfo packs the trace id and the ad info from the
 * launch parameter into JSON. getFilePath makes sure the APK cache directory exists before it
 * resolves the target file.
 */
package com.qq.e.comm.plugin.apkdownloader.model;

import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.download.data.ITGDownloaderTaskInfo;

import java.io.File;

import org.json.JSONObject;

public class MediaCustomApkDownloadTask extends DownloadTask implements ITGDownloaderTaskInfo {
    /**
     * Collects error bits set by getFilePath: 0x400 when no APK directory is available and 0x800
     * when it cannot be created. Bits are only ever OR-ed in and never cleared.
     */
    private int errorFlags;


    public MediaCustomApkDownloadTask(DownloadTask downloadTask) {
        super(downloadTask.getAdId(), downloadTask.getSourceId(), downloadTask.getTraceId(), downloadTask.getIconUrl(), downloadTask.getTargetUrl(), downloadTask.getApkName(), downloadTask.getPackageName(), downloadTask.getAppVersion(), downloadTask.getDownloadFlags(), downloadTask.getCreateTime(), downloadTask.getLaunchData());
        // The task id is not a constructor argument, so it is copied separately to keep this
        // wrapper keyed the same as its source task.
        setTaskId(downloadTask.getTaskId());
    }

    @Override
    public String getIconsUrl() {
        return super.getIconUrl();
    }

    @Override
    public String getAppName() {
        return super.getApkName();
    }

    @Override
    public String getPkgName() {
        return super.getPackageName();
    }

    @Override
    public String getTargetUrl() {
        return super.getTargetUrl();
    }

    @Override
    public JSONObject getExtInfo() {
        JSONObject jsonObject = JsonUtil.newObject();
        JsonUtil.put(jsonObject, "traceId", getTraceId());

        // Only the adInfo member of the launch parameter JSON is forwarded, not the whole launch
        // parameter.
        String adInfoStr = getStringParam("launchParam");
        JSONObject adInfo = JsonUtil.parse(adInfoStr);
        JSONObject adInfoJson = JsonUtil.optJSONObject(adInfo, "adInfo");
        JsonUtil.put(jsonObject, "adInfo", adInfoJson);
        GDTLogger.i("MediaCustomApkDownloadTask getExtInfo = "+jsonObject);
        return jsonObject;
    }

    @Override
    public String getAppTaskId() {
        // Task ids are ints internally but the interface wants a string, so 42 becomes "42".
        return String.valueOf(super.getTaskId());
    }

    @Override
    public File getFilePath() {
        File targetDir = CacheFileUtil.getApkDir();
        if (targetDir == null) {
            errorFlags |= 0x400;
            GDTLogger.e("FlowDownloader_Plugin   MediaCustomApkDownloadTask   getFilePath happen error ERR_EXTSTORAGE_STATE:" + errorFlags);
            return null;
        }
        // mkdirs is tried only when the directory is missing. A null return from either check
        // leaves the caller with no file path.
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            errorFlags |= 0x800;
            GDTLogger.e("FlowDownloader_Plugin   MediaCustomApkDownloadTask   getFilePath happen error ERR_FAILTOCREATEAPKDIR:" + errorFlags);
            return null;
        }
        return com.qq.e.comm.plugin.apkdownloader.inject.ApkFileResolver.resolve(targetDir, this);

    }
}
