/*
 * Immutable holder for a creative service request: a source id, the user, and a JSON array of ad
 * information, all fixed at construction and read back through getters.
 */
package com.qq.e.tg.ai.cr;

import com.qq.e.tg.ai.model.UserInfo;

import org.json.JSONArray;

public class CreativeInfoRequest {

    private final int sourceId;


    private final UserInfo userInfo;


    private final JSONArray adInfos;

    public CreativeInfoRequest(int sourceId, UserInfo userInfo, JSONArray adInfos) {
        this.sourceId = sourceId;
        this.userInfo = userInfo;
        this.adInfos = adInfos;
    }

    public JSONArray getAdInfos() {
        return adInfos;
    }

    public int getSourceId() {
        return sourceId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
