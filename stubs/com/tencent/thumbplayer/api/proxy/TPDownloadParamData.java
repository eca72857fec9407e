// Stand-in for ThumbPlayer's TPDownloadParamData (how one media file is downloaded / cached).
package com.tencent.thumbplayer.api.proxy;

import java.util.List;
import java.util.Map;

public class TPDownloadParamData {
    public int dlType;
    public String downloadFileID;
    public String url;
    public List<String> urlCdnidList;
    public int fp2p;
    public Map<String, String> extInfoMap;
    public long fileDuration;
    public long preloadSize;
    public long preloadDuration;

    public TPDownloadParamData() {
    }

    public TPDownloadParamData(String downloadFileID, int dlType) {
        this.downloadFileID = downloadFileID;
        this.dlType = dlType;
    }

    public int getDlType() {
        return dlType;
    }

    public void setDlType(int dlType) {
        this.dlType = dlType;
    }

    public String getDownloadFileID() {
        return downloadFileID;
    }

    public void setDownloadFileID(String id) {
        this.downloadFileID = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getUrlCdnidList() {
        return urlCdnidList;
    }

    public void setUrlCdnidList(List<String> list) {
        this.urlCdnidList = list;
    }

    public int getFp2p() {
        return fp2p;
    }

    public void setFp2p(int fp2p) {
        this.fp2p = fp2p;
    }

    public Map<String, String> getExtInfoMap() {
        return extInfoMap;
    }

    public void setExtInfoMap(Map<String, String> map) {
        this.extInfoMap = map;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(long d) {
        this.fileDuration = d;
    }

    public long getPreloadSize() {
        return preloadSize;
    }

    public void setPreloadSize(long s) {
        this.preloadSize = s;
    }

    public long getPreloadDuration() {
        return preloadDuration;
    }

    public void setPreloadDuration(long d) {
        this.preloadDuration = d;
    }
}
