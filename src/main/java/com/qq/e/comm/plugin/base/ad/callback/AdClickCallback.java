package com.qq.e.comm.plugin.base.ad.callback;

import org.json.JSONObject;

/**
 * An ad page told what the landing page its click opened reports back through the page's script:
 * the extra reward result ("extraRewardPageClicked").
 */
public interface AdClickCallback {

    void onExtraReward(JSONObject params);
}
