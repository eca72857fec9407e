package com.qq.e.comm.plugin.base.ad.model;

/**
 * The app an app ad promotes, as the ad json's "ext" gives it: name, package, icon, score, price,
 * download count, download id; status is 1 when the app is installed, else 0.
 */
public class AppInfo {
    private final String appName;
    private final String packageName;
    private final String iconUrl;
    private final int score;
    private final double price;
    private final long downloadCount;
    private final String downloadId;
    private final int status;

    public AppInfo(String appName, String packageName, String iconUrl, int score, double price, long downloadCount,
            String downloadId, int status) {
        this.appName = appName;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.score = score;
        this.price = price;
        this.downloadCount = downloadCount;
        this.downloadId = downloadId;
        this.status = status;
    }

    public String getAppName() { return appName; }
    public String getPackageName() { return packageName; }
    public String getIconUrl() { return iconUrl; }
    public int getScore() { return score; }
    public double getPrice() { return price; }
    public long getDownloadCount() { return downloadCount; }
    public String getDownloadId() { return downloadId; }
    public int getStatus() { return status; }
}
