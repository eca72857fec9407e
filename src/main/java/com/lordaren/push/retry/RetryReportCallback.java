/*
 * Wraps a report callback: when shouldRetry accepts the code, it schedules a RetryReportTask to
 * resend the content after connectivity returns.
 */
package com.lordaren.push.retry;

import com.lordaren.push.base.PushManager.MessageCallback;
import com.lordaren.push.base.log.LogUtil;

public class RetryReportCallback implements MessageCallback {

    public final PushHttpClient client;
    public final String content;
    public final MessageCallback callback;

    public RetryReportCallback(PushHttpClient client, String content, MessageCallback msgCallback) {
        this.client = client;
        this.content = content;
        this.callback = msgCallback;
    }

    @Override
    public void onResult(int code, int i, String reqno, String body) {
        if (client.shouldRetry(code)) {
            LogUtil.i("RetryPushTransferAgent", "retry report, content: " + content);
            client.waitForNetwork(new RetryReportTask(this));
        }
        // The caller gets this result at once even when a retry is scheduled, and gets the
        // resend's result later through the same callback.
        callback.onResult(code, i, reqno, body);
    }
}
