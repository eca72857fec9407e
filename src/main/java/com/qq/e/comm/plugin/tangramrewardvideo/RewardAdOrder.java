package com.qq.e.comm.plugin.tangramrewardvideo;

import android.text.TextUtils;

import com.qq.e.comm.pi.TGRVOI;
import com.qq.e.comm.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A reward ad cached for a placement: its json text, when the cached copy expires and how often it
 * was shown. The cache file of an ad is named by the MD5 of its cl (the json when it has none), so
 * a newer copy of the same ad replaces the older one.
 */
public class RewardAdOrder implements TGRVOI, Serializable {
    private final String posId;
    private final String adJson;
    private long expireTime;
    private int showNum;
    private transient JSONObject parsed;

    public RewardAdOrder(String posId, String adJson) {
        this.posId = posId;
        this.adJson = adJson == null ? "" : adJson;
    }

    public RewardAdOrder(String posId, JSONObject ad) {
        this(posId, ad == null ? "" : ad.toString());
    }

    private JSONObject json() {
        if (parsed == null) {
            try {
                parsed = TextUtils.isEmpty(adJson) ? new JSONObject() : new JSONObject(adJson);
            } catch (JSONException e) {
                parsed = new JSONObject();
            }
        }
        return parsed;
    }

    /** Milliseconds since the epoch after which the cached ad may no longer be shown (0: never). */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public String getAdId() {
        return json().optString("adid");
    }

    @Override
    public String getCid() {
        return json().optString("cid");
    }

    @Override
    public String getRewardAdData() {
        return adJson;
    }

    @Override
    public String getVideoUrl() {
        return json().optString("video");
    }

    @Override
    public String getCacheFileKey() {
        String cl = json().optString("cl");
        return Md5Util.encode(TextUtils.isEmpty(cl) ? adJson : cl);
    }

    @Override
    public int getExposureCount() {
        return showNum;
    }

    @Override
    public boolean isExpired() {
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }

    @Override
    public boolean isRewardVideo() {
        return !TextUtils.isEmpty(getVideoUrl());
    }

    /** The ad lands on a WeChat canvas page (its json's "wx_canvas" flag is 1). */
    @Override
    public boolean isWeChatCanvasAd() {
        return json().optInt("wx_canvas") == 1;
    }
}
