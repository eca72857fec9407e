package com.qq.e.comm.plugin.base.ad.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * What an ad load asks the ad server for: placement, how many ads, request mode, experiment type,
 * ad type and content categories. toJson gives the request body fields.
 */
public class AdRequestModel {
    private String posId;
    private int requestMode;
    private int adCount = 1;
    private int expType;
    private int adType;
    private List<String> categories;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getRequestMode() {
        return requestMode;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getExpType() {
        return expType;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("posid", posId);
        o.put("req_mode", requestMode);
        o.put("count", adCount);
        o.put("exp_type", expType);
        o.put("ad_type", adType);
        if (categories != null && !categories.isEmpty()) {
            o.put("categories", new JSONArray(categories));
        }
        return o;
    }
}
