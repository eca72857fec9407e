/*
 * Handles a network call's result by logging a non-null BResponse at debug level under the
 * AttaReport tag; onFailure does nothing.
 */
package com.tencent.beacon.task;

import com.tencent.beacon.base.net.BResponse;
import com.tencent.beacon.base.net.call.Callback;
import com.tencent.beacon.base.util.LogUtil;

class ResponseCallback implements Callback<BResponse> {
    final AttaReporter reporter;
    public ResponseCallback(AttaReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onFailure(com.tencent.beacon.base.net.NetFailure error) {
    }

    @Override
    public void onResponse(BResponse response) {
        // A null response is skipped instead of logged.
        if (response != null) {
            LogUtil.debug("AttaReport", "oversea net ret: " + response.toString(), new Object[0]);
        }
    }
}
