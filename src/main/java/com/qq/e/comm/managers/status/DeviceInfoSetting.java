package com.qq.e.comm.managers.status;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Device values the host hands to the ad SDK instead of letting it read them itself, keyed by the
 * SDK's device-info id (e.g. 701 = qimei). A value that was never set reads as null.
 */
public class DeviceInfoSetting {
    private final ConcurrentHashMap<Integer, Object> values = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, Boolean> config = new ConcurrentHashMap<>();

    public void setDeviceInfoValue(int id, Object value) {
        if (value == null) {
            values.remove(id);
        } else {
            values.put(id, value);
        }
    }

    public Object getDeviceInfoValue(int id) {
        return values.get(id);
    }

    /** Per device-info id, whether the host lets the SDK read it (false: never); live map. */
    public ConcurrentHashMap<Integer, Boolean> getDeviceInfoConfig() {
        return config;
    }
}
