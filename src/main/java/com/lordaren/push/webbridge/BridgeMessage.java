/*
 * One JS bridge message: action and payload are fixed at construction, while extras stays
 * reassignable afterwards.
 */
package com.lordaren.push.webbridge;

import org.json.JSONObject;

/**
 * Note: JS 通信消息数据
 */
public class BridgeMessage {
    public final String action;
    public final String payload;

    public JSONObject extras;

    public BridgeMessage(String action, String payload, JSONObject extras) {
        this.action = action;
        this.payload = payload;
        this.extras = extras;
    }
}
