package com.qq.e.tg.tangram;

/**
 * Result of TangramAdManager.init.
 */
public interface TangramManagerListener {
    void onSuccess();

    void onError(int code);
}
