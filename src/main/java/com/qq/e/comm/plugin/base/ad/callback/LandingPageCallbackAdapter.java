package com.qq.e.comm.plugin.base.ad.callback;

import com.qq.e.comm.plugin.base.ad.landingpage.JsCallback;
import com.qq.e.tg.tangram.action.TangramAdActionParams;

import org.json.JSONObject;

/**
 * Passes the landing page's script calls on to a media (or page bridge) callback.
 */
public class LandingPageCallbackAdapter implements JsCallback {

    private final TangramAdActionParams.LandingPageCustomCallback callback;

    public LandingPageCallbackAdapter(TangramAdActionParams.LandingPageCustomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCall(JSONObject params) {
        if (callback != null) {
            callback.onCall(params);
        }
    }
}
