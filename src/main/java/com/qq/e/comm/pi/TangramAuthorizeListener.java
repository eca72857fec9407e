package com.qq.e.comm.pi;

import org.json.JSONObject;

/**
 * The media's user authorization, asked by ad pages ("authorize" of the page bridge): the media
 * asks its user and answers through the callback.
 */
public interface TangramAuthorizeListener {

    void authorize(AuthCallBack callBack);

    interface AuthCallBack {
        void onFailed();

        /** result: what the media hands to the page (e.g. a user token). */
        void onSuccess(JSONObject result);
    }
}
