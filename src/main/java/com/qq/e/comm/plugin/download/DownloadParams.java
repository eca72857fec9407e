package com.qq.e.comm.plugin.download;

import java.io.File;

/**
 * What to download and where to: url, file name and folder, the share of the file fetched as the
 * first part (0 = the whole file at once) and whether the download may use background data.
 */
public class DownloadParams {
    private final String url;
    private final String fileName;
    private final File dir;
    private final double downloadRate;
    private final boolean needBgData;

    private DownloadParams(Builder b) {
        this.url = b.url;
        this.fileName = b.fileName;
        this.dir = b.dir;
        this.downloadRate = b.downloadRate;
        this.needBgData = b.needBgData;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public File getDir() {
        return dir;
    }

    public double getDownloadRate() {
        return downloadRate;
    }

    public boolean isNeedBgData() {
        return needBgData;
    }

    /** The target file, or null without folder or name. */
    public File getFile() {
        return dir == null || fileName == null ? null : new File(dir, fileName);
    }

    public static class Builder {
        private String url;
        private String fileName;
        private File dir;
        private double downloadRate;
        private boolean needBgData = true;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder dir(File dir) {
            this.dir = dir;
            return this;
        }

        public Builder downloadRate(double downloadRate) {
            this.downloadRate = downloadRate;
            return this;
        }

        public Builder needBgData(boolean needBgData) {
            this.needBgData = needBgData;
            return this;
        }

        public DownloadParams build() {
            return new DownloadParams(this);
        }
    }
}
