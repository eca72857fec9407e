package com.qq.e.comm.plugin.base.ad.callback;

import com.qq.e.comm.plugin.base.ad.landingpage.JsCallback;

import org.json.JSONObject;

/**
 * Lets an ad page be the landing page callback of its click: the landing page's script calls go
 * to the page's onExtraReward.
 */
public class AdClickCallbackWrapper implements JsCallback {

    private final AdClickCallback callback;

    private AdClickCallbackWrapper(AdClickCallback callback) {
        this.callback = callback;
    }

    /** The landing page callback for the page, null when there is no page. */
    public static JsCallback wrap(AdClickCallback callback) {
        return callback == null ? null : new AdClickCallbackWrapper(callback);
    }

    @Override
    public void onCall(JSONObject params) {
        callback.onExtraReward(params);
    }
}
