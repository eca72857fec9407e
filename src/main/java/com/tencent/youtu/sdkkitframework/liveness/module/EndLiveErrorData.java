/*
 * Error payload for notifyError whose one entry sets make_data_error to EndLive, used when EndLive
 * handling fails.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import java.util.HashMap;

public class EndLiveErrorData extends HashMap<String, Object> {
    public EndLiveErrorData(LivenessWsSession session) {
        put("make_data_error", "EndLive");
    }
}
