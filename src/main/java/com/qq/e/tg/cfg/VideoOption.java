package com.qq.e.tg.cfg;

/**
 * How an ad video plays: autoplay policy and mute, progress bar, cover image, user control, the
 * position to start from and mute on the detail page; made with the Builder.
 */
public class VideoOption {
    private final long currentPlayTime;
    private final boolean detailPageMuted;
    private final int autoPlayPolicy;
    private final boolean autoPlayMuted;
    private final boolean needProgressBar;
    private final boolean needCoverImage;
    private final boolean enableUserControl;

    private VideoOption(Builder b) {
        this.currentPlayTime = b.currentPlayTime;
        this.detailPageMuted = b.detailPageMuted;
        this.autoPlayPolicy = b.autoPlayPolicy;
        this.autoPlayMuted = b.autoPlayMuted;
        this.needProgressBar = b.needProgressBar;
        this.needCoverImage = b.needCoverImage;
        this.enableUserControl = b.enableUserControl;
    }

    public long getCurrentPlayTime() {
        return currentPlayTime;
    }

    public boolean isDetailPageMuted() {
        return detailPageMuted;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public boolean isAutoPlayMuted() {
        return autoPlayMuted;
    }

    public boolean isNeedProgressBar() {
        return needProgressBar;
    }

    public boolean isNeedCoverImage() {
        return needCoverImage;
    }

    public boolean isEnableUserControl() {
        return enableUserControl;
    }

    public static class Builder {
        private long currentPlayTime;
        private boolean detailPageMuted;
        private int autoPlayPolicy;
        private boolean autoPlayMuted = true;
        private boolean needProgressBar = true;
        private boolean needCoverImage = true;
        private boolean enableUserControl;

        public Builder setCurrentPlayTime(long ms) {
            this.currentPlayTime = ms;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            this.detailPageMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            this.autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            this.autoPlayMuted = muted;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            this.needProgressBar = need;
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            this.needCoverImage = need;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            this.enableUserControl = enable;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
