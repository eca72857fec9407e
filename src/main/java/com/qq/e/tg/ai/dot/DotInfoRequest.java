/*
 * Mutable holder for a dot service request, filled through setters before it is passed to
 * AIAbilityProvider.startAIDotService. Fields left unset stay null, or zero for sourceId.
 */
package com.qq.e.tg.ai.dot;

import com.qq.e.tg.ai.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class DotInfoRequest {

    private int sourceId;

    private UserInfo userInfo;

    private JSONObject contextInfo;

    public JSONObject getContextInfo() {
        return contextInfo;
    }

    /**
     * JSON array of dot content items; nothing here checks the layout of its elements.
     */
    private JSONArray dotContentInfoList;

    public JSONArray getDotContentInfoList() {
        return dotContentInfoList;
    }

    public int getSourceId() {
        return sourceId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setContextInfo(JSONObject contextInfo) {
        this.contextInfo = contextInfo;
    }

    public void setDotContentInfoList(JSONArray dotContentInfoList) {
        this.dotContentInfoList = dotContentInfoList;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
