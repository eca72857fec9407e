package com.qq.e.comm.plugin.base.ad.landingpage;

import org.json.JSONObject;

/**
 * Receives the calls a landing page's script makes back to whoever opened the page (e.g. that the
 * page's extra reward was clicked).
 */
public interface JsCallback {

    void onCall(JSONObject params);
}
