/*
 * Error payload map whose only entry sets make_data_error to SendFarCloseFrameEnd, in the same
 * form as the other per-step error maps.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import java.util.HashMap;

public class SendFarCloseFrameEndErrorData extends HashMap<String, Object> {
    public SendFarCloseFrameEndErrorData(LivenessWsSession session) {
        put("make_data_error", "SendFarCloseFrameEnd");
    }
}
