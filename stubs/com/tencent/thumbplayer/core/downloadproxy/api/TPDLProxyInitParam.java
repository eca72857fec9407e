// Stand-in for the ThumbPlayer download proxy's init parameters (com.tencent.thumbplayer.core.downloadproxy.api.TPDLProxyInitParam).
package com.tencent.thumbplayer.core.downloadproxy.api;

public class TPDLProxyInitParam {
    public final int platform;
    public final String appVer;
    public final String guid;
    public final String cacheDir;
    public final String dataDir;
    public final String config;

    public TPDLProxyInitParam(int platform, String appVer, String guid, String cacheDir, String dataDir, String config) {
        this.platform = platform;
        this.appVer = appVer;
        this.guid = guid;
        this.cacheDir = cacheDir;
        this.dataDir = dataDir;
        this.config = config;
    }
}
