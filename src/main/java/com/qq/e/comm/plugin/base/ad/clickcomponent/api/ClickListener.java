package com.qq.e.comm.plugin.base.ad.clickcomponent.api;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult;

/**
 * Told how a click case ended: success when a node of the chain handled it, failure when it was
 * canceled or no result came.
 */
public interface ClickListener {

    void onSuccess(ClickCase click, ClickResult result);

    void onFailure(ClickCase click, ClickResult result, Exception exception);
}
