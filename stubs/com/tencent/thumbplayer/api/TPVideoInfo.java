// Stand-in for ThumbPlayer's TPVideoInfo (file id, size and download params of a video).
package com.tencent.thumbplayer.api;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import java.util.ArrayList;
import java.util.List;

public class TPVideoInfo {
    private final String fileId;
    private final int width;
    private final int height;
    private final List<TPDownloadParamData> downloadParamList;

    private TPVideoInfo(Builder b) {
        this.fileId = b.fileId;
        this.width = b.width;
        this.height = b.height;
        this.downloadParamList = b.downloadParamList;
    }

    public String getProxyFileID() {
        return fileId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<TPDownloadParamData> getDownloadPraramList() {
        return downloadParamList;
    }

    @Override
    public String toString() {
        return "TPVideoInfo{fileId=" + fileId + ", " + width + "x" + height + "}";
    }

    public static class Builder {
        private String fileId;
        private int width;
        private int height;
        private List<TPDownloadParamData> downloadParamList = new ArrayList<>();

        public Builder fileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder size(long width, long height) {
            this.width = (int) width;
            this.height = (int) height;
            return this;
        }

        public Builder downloadParamList(ArrayList<TPDownloadParamData> list) {
            this.downloadParamList = list == null ? new ArrayList<>() : list;
            return this;
        }

        public TPVideoInfo build() {
            return new TPVideoInfo(this);
        }
    }
}
