/*
 * Looks up the video cache module's public API; isAvailable is true exactly when the lookup is
 * non-null, and getApi returns that result, possibly null.
 */
package com.qq.e.comm.plugin.videocache;

import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;

public class VideoCacheSupport {
    public static boolean isAvailable() {
        return PublicApiHelper.getModuleApi(PublicApi.VideoCacheApi.class) != null;
    }

    public static PublicApi.VideoCacheApi getApi() {
        return PublicApiHelper.getModuleApi(PublicApi.VideoCacheApi.class);
    }
}
