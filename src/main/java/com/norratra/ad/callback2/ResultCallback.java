/*
 * Declares a callback that receives progress updates and a final outcome with a success flag,
 * code, message and extra value.
 */
package com.norratra.ad.callback2;

public interface ResultCallback {
    void onProgress(int progress);

    void onResult(boolean success, int code, String message, int extra);
}
