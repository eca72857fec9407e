package com.qq.e.comm.plugin.proxy;

/**
 * Events of the local proxy a cached video plays through.
 */
public interface VideoCacheProxyEventListener {
    /** The proxy failed to serve the video. */
    int ERROR_EVENT = 1;
    /** The player waits for data that is still downloading. */
    int WAIT_EVENT = 2;
    /** Data the player waited for has arrived. */
    int NOTIFY_EVENT = 3;

    void onReceiveEvent(int eventType);
}
