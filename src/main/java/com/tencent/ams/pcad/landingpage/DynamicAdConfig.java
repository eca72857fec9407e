package com.tencent.ams.pcad.landingpage;

import com.tencent.ams.pcad.landingpage.provider.DynamicAdDownloader;
import com.tencent.ams.pcad.landingpage.provider.DynamicAdPageDataLoader;
import com.tencent.ams.pcad.landingpage.utils.LogSupport;

/**
 * Settings of the dynamic landing page, set by the host: where page data is fetched (XJ host and path),
 * how long page creation may take, the downloader, the page data store and the log.
 */
public class DynamicAdConfig {
    private static final DynamicAdConfig INSTANCE = new DynamicAdConfig();

    private volatile boolean mDebugMode;
    private volatile long mTimeout = 5000L;
    private volatile String mXJHost = "";
    private volatile String mXJPath = "";
    private volatile DynamicAdDownloader mDownloader;
    private volatile DynamicAdPageDataLoader mPageDataLoader;
    private volatile LogSupport mLogSupport;

    public static DynamicAdConfig getInstance() {
        return INSTANCE;
    }

    public boolean getDebugMode() {
        return mDebugMode;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /** Milliseconds a page may take to come up before it is given up. */
    public long getTimeout() {
        return mTimeout;
    }

    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    public String getXJHost() {
        return mXJHost;
    }

    public void setXJHost(String host) {
        mXJHost = host == null ? "" : host;
    }

    public String getXJPath() {
        return mXJPath;
    }

    public void setXJPath(String path) {
        mXJPath = path == null ? "" : path;
    }

    public DynamicAdDownloader getDownloader() {
        return mDownloader;
    }

    public void setDownloader(DynamicAdDownloader downloader) {
        mDownloader = downloader;
    }

    public DynamicAdPageDataLoader getPageDataLoader() {
        return mPageDataLoader;
    }

    public void setPageDataLoader(DynamicAdPageDataLoader pageDataLoader) {
        mPageDataLoader = pageDataLoader;
    }

    public LogSupport getLogSupport() {
        return mLogSupport;
    }

    public void setLogSupport(LogSupport logSupport) {
        mLogSupport = logSupport;
    }
}
