package com.tencent.ams.dsdk.download;

/**
 * A download a dynamic page asks for: the url, where the file goes (for the default downloader)
 * and the page's extra info as JSON text (app name, package, file type ... for app downloads).
 */
public class DownloadRequest {
    private final String url;
    private final String filePath;
    private final String extendInfo;

    public DownloadRequest(String url, String filePath, String extendInfo) {
        this.url = url;
        this.filePath = filePath;
        this.extendInfo = extendInfo;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    @Override
    public String toString() {
        return "DownloadRequest{url=" + url + ", filePath=" + filePath + ", extendInfo=" + extendInfo + "}";
    }
}
