/*
 * Error payload for notifyError whose one entry sets make_data_error to LiveConf, used when
 * LiveConf handling fails.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import java.util.HashMap;

public class LiveConfErrorData extends HashMap<String, Object> {
    public LiveConfErrorData(LivenessWsSession session) {
        put("make_data_error", "LiveConf");
    }
}
