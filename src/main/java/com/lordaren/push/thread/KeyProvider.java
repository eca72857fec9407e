package com.lordaren.push.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named worker thread with its own looper. Tasks for the thread are posted to {@link #getHandler()}.
 */
public class KeyProvider {

    private final HandlerThread thread;
    private final Handler handler;

    public KeyProvider(String name) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public String getName() {
        return thread.getName();
    }

    public void quit() {
        thread.quit();
    }
}
