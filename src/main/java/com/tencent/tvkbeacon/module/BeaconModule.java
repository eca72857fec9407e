package com.tencent.tvkbeacon.module;

import android.content.Context;

/**
 * A module of the video Beacon SDK, started once with the app context.
 */
public interface BeaconModule {
    void init(Context context);
}
