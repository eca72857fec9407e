package com.ixtatix.star.task;

/**
 * Event reported when a device id pair is checked: the app key and the pair as JSON.
 */
public class LccEvent {
    public final String bizId;
    public final String payload;
    public final long time;

    public LccEvent(String bizId, String payload) {
        this.bizId = bizId;
        this.payload = payload;
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "{\"bizId\":\"" + bizId + "\",\"data\":" + payload + ",\"time\":" + time + "}";
    }
}
