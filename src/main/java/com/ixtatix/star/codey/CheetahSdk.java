package com.ixtatix.star.codey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The security shell the device-id SDK hands the user's identifiers to (setUserInfo by
 * {@link com.ixtatix.star.codey.shell.UserInfoType} key). Keeps the latest value of each key.
 */
public final class CheetahSdk {
    public static final String VERSION = "1.0.0";
    private static final CheetahSdk INSTANCE = new CheetahSdk();

    private final Map<String, String> userInfo = new ConcurrentHashMap<>();

    private CheetahSdk() {
    }

    public static CheetahSdk getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return VERSION;
    }

    /** Sets one identifier; a null value removes it. */
    public CheetahSdk setUserInfo(String key, String value) {
        if (key != null) {
            if (value == null) {
                userInfo.remove(key);
            } else {
                userInfo.put(key, value);
            }
        }
        return this;
    }

    public String getUserInfo(String key) {
        return userInfo.get(key);
    }
}
