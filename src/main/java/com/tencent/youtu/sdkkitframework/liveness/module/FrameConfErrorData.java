/*
 * Error payload for notifyError whose one entry sets make_data_error to FrameConf, used when
 * FrameConf handling fails.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import java.util.HashMap;

public class FrameConfErrorData extends HashMap<String, Object> {
    public FrameConfErrorData(LivenessWsSession session) {
        put("make_data_error", "FrameConf");
    }
}
