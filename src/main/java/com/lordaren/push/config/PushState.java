package com.lordaren.push.config;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.entry.AppContext;
import com.lordaren.push.online.OnlinePushManager;

/**
 * Start state of online push: ready once the SDK has its context; start turns online push on.
 */
public enum PushState {
    INSTANCE;

    private volatile boolean started;

    public boolean isReady() {
        return AppContext.appContext != null;
    }

    public boolean isStarted() {
        return started;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        LogUtil.i("PushState", "start: online push enabled = " + OnlinePushManager.getInstance().isEnabled());
    }
}
