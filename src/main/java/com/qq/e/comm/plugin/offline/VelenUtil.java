/*
 * Stateless helpers for URLs and ad resource metadata: substring tests on URLs, query parameter
 * lookup, the total size of a JSON resource list, a channel value from mapping entries, and a
 * StatEvent filled from ad fields.
 */
package com.qq.e.comm.plugin.offline;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.plugin.log.LogHelper;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class VelenUtil {
    public static boolean isHttpUrl(String url) {
        // A prefix test only, so https URLs pass too, as does any string that begins with "http".
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    public static int getUrlKind(String url) {
        // Returns 1 for a null or empty URL and 2 for anything else; the content is never looked
        // at.
        return TextUtils.isEmpty(url) ? 1 : 2;
    }

    public static boolean isPageUrl(String url) {
        // A plain substring match anywhere in the URL, including the host, path and query;
        // isOfflineUrl works the same way.
        return !TextUtils.isEmpty(url) && url.contains("page");
    }

    public static boolean isOfflineUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("offline");
    }

    public static String getQueryParam(String url, String param) {
        // Parses url as given, with no empty check, and gives null when the parameter is absent.
        return Uri.parse(url).getQueryParameter(param);
    }

    public static long sumResourceSize(JSONArray ruList) {
        long resourceSize = 0;
        if (JsonUtil.isEmpty(ruList)) {
            return resourceSize;
        }
        try {
            // Entries failing JsonUtil.isValid are skipped, and a missing resourceSize adds 0
            // through optLong: sizes 100 and 250 plus an entry without the key total 350. An
            // exception stops the loop and returns the partial sum.
            for (int i = 0; i < ruList.length(); i++) {
                JSONObject ru = ruList.getJSONObject(i);
                if (JsonUtil.isValid(ru)) {
                    resourceSize += ru.optLong("resourceSize");
                }
            }
        } catch (Exception e) {
            LogHelper.warn("VelenUtil", e.toString());
        }
        return resourceSize;
    }

    /**
     * Read/write channel of an ad's package entries: 2 when one of them has a bid (per-bid files),
     * 1 when none has (shared files), -1 for no entries (the channel is then left out).
     */
    public static int getChannel(List<JSONObject> resMappingList) {
        if (resMappingList == null || resMappingList.isEmpty()) {
            return -1;
        }
        for (JSONObject item : resMappingList) {
            // Null entries are skipped, and optString turns a missing bid into an empty string;
            // the first entry with a non-empty bid returns 2 at once.
            if (item != null && !TextUtils.isEmpty(item.optString("bid"))) {
                return 2;
            }
        }
        return 1;
    }

    public static StatEvent buildStatEvent(JSONObject ru, JSONObject exInfo) {
        StatEvent statEvent = new StatEvent();
        // Ad fields are copied only from a valid ru, with missing keys becoming empty strings or 0
        // through the opt getters; exInfo is attached in either case.
        if (JsonUtil.isValid(ru)) {
            statEvent.setCl(ru.optString("cl"));
            statEvent.setTraceId(ru.optString("traceid"));
            statEvent.setAdFirstCategory(ru.optInt("ad_first_category"));
            statEvent.setAdvertiserId(ru.optInt("advertiser_id"));
            statEvent.setProductType(ru.optInt("producttype"));
            statEvent.setInnerAdShowType(ru.optInt("inner_adshowtype"));
        }
        statEvent.setExtra(exInfo);
        return statEvent;
    }
}
