package com.qq.e.comm.plugin.base.ad.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One APK download: the ad it comes from, what to fetch and install, its state, and free
 * parameters (launch parameters, notification tag/id, scene, actor ...) kept by name.
 */
public class DownloadTask implements Serializable {
    private final String adId;
    private final String sourceId;
    private String traceId;
    private final String iconUrl;
    private String targetUrl;
    private final String apkName;
    private final String packageName;
    private final String appVersion;
    private final int downloadFlags;
    private final long createTime;
    private final String launchData;
    private int taskId;
    private int state;
    private String clickId;
    private int downloaderType;
    private int downloaderFlag;
    private long duration;
    private long offset;
    private final HashMap<String, Object> params = new HashMap<>();

    public DownloadTask(String adId, String sourceId, String traceId, String iconUrl, String targetUrl, String apkName,
            String packageName, String appVersion, int downloadFlags, String launchData) {
        this(adId, sourceId, traceId, iconUrl, targetUrl, apkName, packageName, appVersion, downloadFlags,
                System.currentTimeMillis(), launchData);
    }

    public DownloadTask(String adId, String sourceId, String traceId, String iconUrl, String targetUrl, String apkName,
            String packageName, String appVersion, int downloadFlags, long createTime, String launchData) {
        this.adId = adId;
        this.sourceId = sourceId;
        this.traceId = traceId;
        this.iconUrl = iconUrl;
        this.targetUrl = targetUrl;
        this.apkName = apkName;
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.downloadFlags = downloadFlags;
        this.createTime = createTime;
        this.launchData = launchData;
    }

    public String getAdId() { return adId; }
    public String getSourceId() { return sourceId; }
    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
    public String getIconUrl() { return iconUrl; }
    public String getTargetUrl() { return targetUrl; }
    public void setDownloadUrl(String url) { this.targetUrl = url; }
    public String getApkName() { return apkName; }
    public String getAppName() { return apkName; }
    public String getTitle() { return apkName; }
    public String getPackageName() { return packageName; }
    public String getPkgName() { return packageName; }
    public String getAppVersion() { return appVersion; }
    public int getDownloadFlags() { return downloadFlags; }
    public long getCreateTime() { return createTime; }
    public String getLaunchData() { return launchData; }
    public int getTaskId() { return taskId; }
    public int getId() { return taskId; }
    public void setTaskId(int taskId) { this.taskId = taskId; }
    /** The notification of this task is numbered by its task id. */
    public int getNotificationId() { return taskId; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public void setStatus(int status) { this.state = status; }
    public String getClickId() { return clickId; }
    public void setClickId(String clickId) { this.clickId = clickId; }
    public int getDownloaderType() { return downloaderType; }
    public void setDownloaderType(int downloaderType) { this.downloaderType = downloaderType; }
    public void setDownloaderFlag(int downloaderFlag) { this.downloaderFlag = downloaderFlag; }
    public long getOffset() { return offset; }
    /** Adds the time of one download run (start to pause) to the total. */
    public void addDuration(long d) { this.duration += d; }
    /** How the download was started ("startType" parameter, 0 when not set). */
    public int getStartType() { return getInt("startType"); }
    /** The GDT app id of the ad ("appId" parameter). */
    public String getAppId() { return getString("appId"); }
    /** The task as one value that an Intent can carry. */
    public Serializable getSerializable() { return this; }

    public void put(String key, Object value) { params.put(key, value); }
    public void putExtra(String key, Object value) { params.put(key, value); }
    public void putIntExtra(String key, int value) { params.put(key, value); }
    public void putStringExtra(String key, String value) { params.put(key, value); }
    public void putIntParam(String key, int value) { params.put(key, value); }
    public void putStringParam(String key, String value) { params.put(key, value); }
    public void setParam(String key, Object value) { params.put(key, value); }

    public String getString(String key) {
        Object v = params.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public String getStringParam(String key) { return getString(key); }

    public int getInt(String key) {
        Object v = params.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public int getIntParam(String key) { return getInt(key); }

    public long getLong(String key) {
        Object v = params.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }
}
