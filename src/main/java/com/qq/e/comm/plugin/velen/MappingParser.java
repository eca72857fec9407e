package com.qq.e.comm.plugin.velen;

import android.text.TextUtils;

import com.qq.e.comm.plugin.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the offline resource packages an ad names: adData.res_mapping is an array of
 * {"url": mapping package url (its md5 query parameter names the file), "bid": business id or empty}.
 */
public class MappingParser {

    static final String KEY_RES_MAPPING = "res_mapping";

    /** The package entries of the ad, in order; empty when it names none. */
    public static List<JSONObject> parseItems(JSONObject adData) {
        List<JSONObject> items = new ArrayList<>();
        if (!JsonUtil.isNotEmpty(adData)) {
            return items;
        }
        JSONArray array = adData.optJSONArray(KEY_RES_MAPPING);
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** The non-empty package urls of the ad. */
    public static List<String> parseUrls(JSONObject adData) {
        List<String> urls = new ArrayList<>();
        for (JSONObject item : parseItems(adData)) {
            String url = item.optString("url");
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        return urls;
    }
}
