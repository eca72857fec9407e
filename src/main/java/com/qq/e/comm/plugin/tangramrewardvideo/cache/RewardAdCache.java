package com.qq.e.comm.plugin.tangramrewardvideo.cache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the reward ads the server answered last (newest last, at most
 * MAX_ADS), sent back to the server as history with the next request when the
 * "rewardFetchAdWithCacheSwitch" setting is on.
 */
public class RewardAdCache {
    static final int MAX_ADS = 20;

    private static final RewardAdCache INSTANCE = new RewardAdCache();

    private final List<JSONObject> ads = new ArrayList<>();

    public static RewardAdCache getInstance() {
        return INSTANCE;
    }

    public synchronized void saveAds(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject ad = array.optJSONObject(i);
            if (ad != null) {
                ads.add(ad);
            }
        }
        while (ads.size() > MAX_ADS) {
            ads.remove(0);
        }
    }

    public synchronized JSONArray getCachedAds() {
        return new JSONArray(ads);
    }

    public synchronized void clear() {
        ads.clear();
    }
}
