/*
 * Adapts the mask banner load callback to a Flutter method reply, so the load outcome completes
 * the pending channel call with a boolean.
 */
package com.lordaren.push.ad;

import com.lordaren.push.ad2.AdMaskBannerControl;

import io.flutter.plugin.common.MethodChannel;

public final class MethodResultCallback implements AdMaskBannerControl.MaskLoadCallback {

    public final MethodChannel.Result result;

    public MethodResultCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onLoadResult(boolean success) {
        this.result.success(Boolean.valueOf(success));
    }
}
