/*
 * Callback through which ProxyCache reports integer events 1, 2 and 3 to its listener.
 */
package com.qq.e.comm.plugin.videocache;

public interface ProxyCacheListener {

    void onReceiveEvent(int event);
}
