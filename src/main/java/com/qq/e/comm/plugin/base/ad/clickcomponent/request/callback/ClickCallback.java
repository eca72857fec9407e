package com.qq.e.comm.plugin.base.ad.clickcomponent.request.callback;

import org.json.JSONObject;

/**
 * The answer of a click CGI request: the status code and the answer json (null when it is none),
 * or the failure.
 */
public interface ClickCallback {

    void onResponse(int statusCode, JSONObject response);

    void onFailed(Exception e);
}
