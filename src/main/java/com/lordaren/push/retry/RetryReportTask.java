/*
 * Resends a report's content through reportAssist once the network is available, using the
 * original callback so the resend arms no further retry.
 */
package com.lordaren.push.retry;

import com.lordaren.push.base.PushManager;

public class RetryReportTask implements PushHttpClient.NetworkRetryTask {

    public final RetryReportCallback owner;

    public RetryReportTask(RetryReportCallback callback) {
        owner = callback;
    }

    @Override
    public void onNetworkAvailable() {
        PushManager.getInstance().reportAssist(owner.content, owner.callback);
    }
}
