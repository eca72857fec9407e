package com.lordaren.push.callback2;

/**
 * Receives an XRouter event: its url (name) and data.
 */
public interface PairCallback {
    void onResult(String url, String data);
}
