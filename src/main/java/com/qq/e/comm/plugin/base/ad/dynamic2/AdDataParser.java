package com.qq.e.comm.plugin.base.ad.dynamic2;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdRequestModel2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the ad list of a load answer into the ads' JSON: each entry that is an object, marked with
 * the placement it was loaded for ("posid", unless it names one) and the request id ("request_id").
 */
public class AdDataParser {

    public static List<JSONObject> parseAdList(JSONArray list, AdRequestModel2 model, String requestId) {
        List<JSONObject> ads = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject ad = list.optJSONObject(i);
            if (ad == null) {
                continue;
            }
            try {
                if (model != null && TextUtils.isEmpty(ad.optString("posid"))) {
                    ad.put("posid", model.getPosId());
                }
                if (!TextUtils.isEmpty(requestId)) {
                    ad.put("request_id", requestId);
                }
            } catch (Exception ignored) {
                // String values cannot fail
            }
            ads.add(ad);
        }
        return ads;
    }
}
