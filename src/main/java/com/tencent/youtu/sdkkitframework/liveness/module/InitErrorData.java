/*
 * Error payload for notifyError whose one entry sets make_data_error to Init, used when Init
 * handling fails.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import java.util.HashMap;

public class InitErrorData extends HashMap<String, Object> {
    public InitErrorData(LivenessWsSession session) {
        put("make_data_error", "Init");
    }
}
