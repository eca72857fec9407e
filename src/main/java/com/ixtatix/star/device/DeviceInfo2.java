package com.ixtatix.star.device;

import com.ixtatix.star.config.SdkConfig;
import com.ixtatix.star.registry.PerNameConfig;

/**
 * The device identifiers of one app key, as the app gave them through the terminal strategy
 * (OstarSDK.getStrategy().setAndroidId(...)). The SDK reads no identifier itself.
 */
public final class DeviceInfo2 {
    private final SdkConfig config;

    private DeviceInfo2(SdkConfig config) {
        this.config = config;
    }

    public static DeviceInfo2 of(String bizId) {
        return new DeviceInfo2(PerNameConfig.forName(bizId == null ? "" : bizId).getConfig());
    }

    public String getImei() {
        return config.imei;
    }

    public String getImsi() {
        return config.imsi;
    }

    public String getMac() {
        return config.mac;
    }

    public String getCid() {
        return config.cid;
    }

    public String getAndroidId() {
        return config.androidId;
    }

    public String getOaid() {
        return config.oaid;
    }
}
