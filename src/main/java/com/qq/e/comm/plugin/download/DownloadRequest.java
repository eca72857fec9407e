package com.qq.e.comm.plugin.download;

import java.io.File;

/**
 * One file download: url, target folder and name, where to start (offset; the end of what the
 * file holds when 0), whether to start over (overwrite), the share fetched as the first part when
 * the file is fetched in two parts (a rate between 0 and 1 without fullDownload), and whether the
 * user is notified of it.
 */
public class DownloadRequest {
    private final String url;
    private final String fileName;
    private final File dir;
    private final double downloadRate;
    private final boolean fullDownload;
    private final boolean notify;
    private final long offset;
    private final boolean overwrite;

    private DownloadRequest(Builder b) {
        url = b.url;
        fileName = b.fileName;
        dir = b.dir;
        downloadRate = b.downloadRate;
        fullDownload = b.fullDownload;
        notify = b.notify;
        offset = b.offset;
        overwrite = b.overwrite;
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

    public File getFile() {
        return dir == null || fileName == null ? null : new File(dir, fileName);
    }

    public double getDownloadRate() {
        return downloadRate;
    }

    /** Whether the file is fetched in two parts (first part, then the rest). */
    public boolean isSplit() {
        return !fullDownload && downloadRate > 0 && downloadRate < 1;
    }

    public boolean isFullDownload() {
        return fullDownload;
    }

    public boolean isNotify() {
        return notify;
    }

    public long getOffset() {
        return offset;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public static class Builder {
        private String url;
        private String fileName;
        private File dir;
        private double downloadRate;
        private boolean fullDownload;
        private boolean notify = true;
        private long offset;
        private boolean overwrite;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setDir(File dir) {
            this.dir = dir;
            return this;
        }

        public Builder setFolder(File dir) {
            return setDir(dir);
        }

        public Builder setDownloadRate(double downloadRate) {
            this.downloadRate = downloadRate;
            return this;
        }

        public Builder setFullDownload(boolean fullDownload) {
            this.fullDownload = fullDownload;
            return this;
        }

        public Builder setNeedNotify(boolean notify) {
            this.notify = notify;
            return this;
        }

        public Builder setNotifyEnabled(boolean notify) {
            return setNeedNotify(notify);
        }

        public Builder setOffset(long offset) {
            this.offset = offset;
            return this;
        }

        public Builder setOverwrite(boolean overwrite) {
            this.overwrite = overwrite;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
