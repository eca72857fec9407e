package com.qq.e.comm.plugin.tangramrewardvideo.handler;

import com.qq.e.comm.plugin.webview.tangram.TangramJsServiceHandler;

import org.json.JSONObject;

/**
 * The reward video's JS service that the router hands out (RewardVideoApi): a page script's
 * service under the reward pages' name, "videoService" (the default of TangramJsServiceHandler),
 * with no ad of its own until a page gives one.
 */
public class TangramRewardVideoHandler extends TangramJsServiceHandler {

    public TangramRewardVideoHandler() {
        super(null, new JSONObject());
    }
}
