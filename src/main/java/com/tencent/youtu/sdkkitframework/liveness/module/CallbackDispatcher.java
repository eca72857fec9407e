/*
 * Runnable that, when run, gets the NetManager from the session task's session and calls
 * notifyCallback on every non-null callback in its per-stage map. A null map makes the run do
 * nothing.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessStage;
import com.tencent.youtu.sdkkitframework.liveness.net.NetManager;

import java.util.Map;

public class CallbackDispatcher implements Runnable {

    /**
     * Kept final; each run reads the session's current NetManager through it.
     */
    public final LivenessWsSession.SessionTask holder;

    public CallbackDispatcher(LivenessWsSession.SessionTask wsh) {
        this.holder = wsh;
    }

    @Override
    public void run() {
        NetManager ym = this.holder.session.callbacks;
        Map<LivenessStage, NetManager.ResponseCallback2> callbacks = ym.responseCallbacks;

        if (callbacks != null) {
            for (LivenessStage stage : callbacks.keySet()) {
                NetManager.ResponseCallback2 callback = ym.responseCallbacks.get(stage);

                if (callback != null) {
                    callback.notifyCallback();
                }
            }
        }
    }
}
