package com.tencent.beacon.event.open;

/**
 * Start options of the Beacon report. uploadUrl is the collector the events are POSTed to; without
 * one, events are only kept (up to maxQueued) until a url is set.
 */
public final class BeaconConfig {
    private final String uploadUrl;
    private final int maxQueued;

    private BeaconConfig(Builder b) {
        this.uploadUrl = b.uploadUrl;
        this.maxQueued = b.maxQueued;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public int getMaxQueued() {
        return maxQueued;
    }

    public static final class Builder {
        private String uploadUrl;
        private int maxQueued = 200;

        public Builder setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        public Builder setMaxQueued(int maxQueued) {
            this.maxQueued = maxQueued;
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig(this);
        }
    }
}
