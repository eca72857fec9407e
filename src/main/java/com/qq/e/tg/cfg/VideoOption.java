package com.qq.e.tg.cfg;

/**
 * How an ad video plays on the detail page; made with the Builder.
 */
public class VideoOption {
    private final long currentPlayTime;
    private final boolean detailPageMuted;

    private VideoOption(Builder b) {
        this.currentPlayTime = b.currentPlayTime;
        this.detailPageMuted = b.detailPageMuted;
    }

    public long getCurrentPlayTime() {
        return currentPlayTime;
    }

    public boolean isDetailPageMuted() {
        return detailPageMuted;
    }

    public static class Builder {
        private long currentPlayTime;
        private boolean detailPageMuted;

        public Builder setCurrentPlayTime(long ms) {
            this.currentPlayTime = ms;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            this.detailPageMuted = muted;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
