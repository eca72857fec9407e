package com.qq.e.comm;

import com.qq.e.comm.pi.TgBackgroundChecker;
import com.qq.e.comm.pi.TgWebDownloader;

import java.util.Map;

/**
 * What the media side of the SDK (its stub) hands to the plugin: its background checker, its own
 * APK download folder and web downloader, the device info of its main process, and where the
 * plugin reports the data it used.
 */
public class StubVisitor {

    /** Told which data (key: data kind, value: what was read) the SDK used. */
    public interface DataUsedListener {
        void onDataUsed(Map<Integer, String> statParams);
    }

    private static final StubVisitor INSTANCE = new StubVisitor();

    private volatile TgBackgroundChecker backgroundChecker;
    private volatile String customApkDownloadDir;
    private volatile String mainProcessDeviceInfo;
    private volatile TgWebDownloader customWebDownloader;
    private volatile DataUsedListener dataUsedListener;

    public static StubVisitor getInstance() {
        return INSTANCE;
    }

    public TgBackgroundChecker getTgBackgroundChecker() {
        return backgroundChecker;
    }

    public void setTgBackgroundChecker(TgBackgroundChecker checker) {
        this.backgroundChecker = checker;
    }

    /** The media's folder for downloaded APKs, null when it set none. */
    public String getCustomAPKDownloadDir() {
        return customApkDownloadDir;
    }

    public void setCustomAPKDownloadDir(String dir) {
        this.customApkDownloadDir = dir;
    }

    /** The device info the main process handed over (for sub processes), null when none. */
    public String getMainProcessDeviceInfo() {
        return mainProcessDeviceInfo;
    }

    public void setMainProcessDeviceInfo(String deviceInfo) {
        this.mainProcessDeviceInfo = deviceInfo;
    }

    public TgWebDownloader getCustomWebDownloader() {
        return customWebDownloader;
    }

    public void setCustomWebDownloader(TgWebDownloader downloader) {
        this.customWebDownloader = downloader;
    }

    public void setDataUsedListener(DataUsedListener listener) {
        this.dataUsedListener = listener;
    }

    /** Passes the report on to the media's listener; dropped when it set none. */
    public void onDataUsed(Map<Integer, String> statParams) {
        DataUsedListener l = dataUsedListener;
        if (l != null && statParams != null) {
            l.onDataUsed(statParams);
        }
    }
}
