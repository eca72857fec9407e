package com.qq.e.comm.plugin.velen.report;

/**
 * Optional fields of one velen stat event. A negative number, or an empty type, means unset: the
 * reporter leaves such fields out of the event.
 */
public class ReportParams {

    private final long elapsedTime;
    private final int originErrorCode;
    private final int fileType;
    private final int readWriteChannel;
    private final String h5ResourceType;
    private final int landingPageType;
    private final long fileSize;

    private ReportParams(Builder builder) {
        this.elapsedTime = builder.elapsedTime;
        this.originErrorCode = builder.originErrorCode;
        this.fileType = builder.fileType;
        this.readWriteChannel = builder.readWriteChannel;
        this.h5ResourceType = builder.h5ResourceType;
        this.landingPageType = builder.landingPageType;
        this.fileSize = builder.fileSize;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getOriginErrorCode() {
        return originErrorCode;
    }

    public int getFileType() {
        return fileType;
    }

    public int getReadWriteChannel() {
        return readWriteChannel;
    }

    public String getH5ResourceType() {
        return h5ResourceType;
    }

    public int getLandingPageType() {
        return landingPageType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public static class Builder {
        private long elapsedTime = -1;
        private int originErrorCode = -1;
        private int fileType = -1;
        private int readWriteChannel = -1;
        private String h5ResourceType = "";
        private int landingPageType = -1;
        private long fileSize = -1;

        public Builder elapsedTime(long elapsedTime) {
            this.elapsedTime = elapsedTime;
            return this;
        }

        public Builder originErrorCode(int originErrorCode) {
            this.originErrorCode = originErrorCode;
            return this;
        }

        public Builder fileType(int fileType) {
            this.fileType = fileType;
            return this;
        }

        public Builder readWriteChannel(int readWriteChannel) {
            this.readWriteChannel = readWriteChannel;
            return this;
        }

        public Builder h5ResourceType(String h5ResourceType) {
            this.h5ResourceType = h5ResourceType == null ? "" : h5ResourceType;
            return this;
        }

        public Builder landingPageType(int landingPageType) {
            this.landingPageType = landingPageType;
            return this;
        }

        public Builder fileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public ReportParams build() {
            return new ReportParams(this);
        }
    }
}
