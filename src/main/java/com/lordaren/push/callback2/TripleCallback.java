package com.lordaren.push.callback2;

/**
 * Receives the answer of an XRouter plugin call: caller url, plugin path and data.
 */
public interface TripleCallback {
    void onEvent(String url, String path, String data);
}
