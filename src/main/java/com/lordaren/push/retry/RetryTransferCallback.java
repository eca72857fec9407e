/*
 * Wraps a transfer callback: when shouldRetry accepts the code, it schedules a RetryTransferTask
 * that resends cmd and content after connectivity returns.
 */
package com.lordaren.push.retry;

import com.lordaren.push.base.PushManager.MessageCallback;
import com.lordaren.push.base.log.LogUtil;

public class RetryTransferCallback implements MessageCallback {

    public final PushHttpClient client;
    public final String cmd;
    public final String content;
    public final MessageCallback callback;

    public RetryTransferCallback(PushHttpClient client, String cmd, String content, MessageCallback msgCallback) {
        this.client = client;
        this.cmd = cmd;
        this.content = content;
        this.callback = msgCallback;
    }

    @Override
    public void onResult(int code, int i, String reqno, String body) {
        if (client.shouldRetry(code)) {
            LogUtil.i("RetryPushTransferAgent", "retry transfer, cmd: " + cmd + ", content: " + content);
            client.waitForNetwork(new RetryTransferTask(this));
        }
        // The caller gets this result whether or not a retry was scheduled, and gets the resend's
        // result later through the same callback.
        callback.onResult(code, i, reqno, body);
    }
}
