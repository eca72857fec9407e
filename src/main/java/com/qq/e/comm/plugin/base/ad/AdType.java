package com.qq.e.comm.plugin.base.ad;

/**
 * Ad products, with the number each is sent as in ad requests.
 */
public enum AdType {
    SPLASH(1),
    GDTNATIVEAD(2),
    NATIVEEXPRESSAD(3),
    NATIVEUNIFIEDAD(4),
    REWARDVIDEOAD(5),
    IDLE_AD(6);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
