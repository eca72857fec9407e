/*
 * Resends a transfer's cmd and content through PushManager.sendRequest once connected, with the
 * original callback so no further retry is armed.
 */
package com.lordaren.push.retry;

import com.lordaren.push.base.PushManager;

public class RetryTransferTask implements PushHttpClient.NetworkRetryTask {

    public final RetryTransferCallback owner;

    public RetryTransferTask(RetryTransferCallback callback) {
        owner = callback;
    }

    @Override
    public void onNetworkAvailable() {
        PushManager.getInstance().sendRequest(owner.cmd, owner.content, owner.callback);
    }
}
