/*
 * Callback that receives a result payload together with a host string.
 */
package com.norratra.ad.callback;

public interface ResultCallback {
    void onResult(ResultPayload resultPayload, String host);
}
