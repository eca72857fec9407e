package com.qq.e.comm.plugin.base.ad.request;

import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.model.AdItem;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Turns one ad of a response (or one an ad page hands over) into an AdItem of the placement,
 * with its dynamic template read.
 */
public class AdResponseParser {

    private final String appId;
    private final String posId;
    private final String requestId;
    private final AdType adType;
    private final boolean fromCache;
    private final JSONObject adData;

    /**
     * requestId: what the ad's clicks carry as click extra; adType: null when not known;
     * fromCache: the ad comes from the cache, not a fresh response.
     */
    public AdResponseParser(String appId, String posId, String requestId, AdType adType, boolean fromCache,
            JSONObject adData) {
        this.appId = appId;
        this.posId = posId;
        this.requestId = requestId;
        this.adType = adType;
        this.fromCache = fromCache;
        this.adData = adData;
    }

    /** The ad, null when there is no ad data or it names no ad (no "cl" and no "adid"). */
    public AdItem parse() {
        if (adData == null || (adData.optString("cl").isEmpty() && adData.optString("adid").isEmpty())) {
            GDTLogger.w("AdResponseParser: no ad in data");
            return null;
        }
        AdItem item = new AdItem(appId, posId, requestId, adType);
        item.initFromJson(adData);
        item.parseDynamicTemplate(adData);
        GDTLogger.d("parsed ad " + item.getCl() + (fromCache ? " (cache)" : ""));
        return item;
    }
}
