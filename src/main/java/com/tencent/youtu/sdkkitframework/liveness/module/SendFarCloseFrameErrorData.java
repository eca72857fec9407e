/*
 * Error payload map whose only entry sets make_data_error to SendFarCloseFrame, in the same form
 * as the other per-step error maps.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import java.util.HashMap;

public class SendFarCloseFrameErrorData extends HashMap<String, Object> {
    public SendFarCloseFrameErrorData(LivenessWsSession session) {
        put("make_data_error", "SendFarCloseFrame");
    }
}
