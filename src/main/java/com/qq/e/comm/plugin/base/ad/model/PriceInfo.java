package com.qq.e.comm.plugin.base.ad.model;

import org.json.JSONObject;

/**
 * The price shown with an ad (the ad json's "price_info": {"price_text"}).
 */
public class PriceInfo {
    private final String priceText;

    public PriceInfo(String priceText) {
        this.priceText = priceText;
    }

    /** null when the json has no such object. */
    public static PriceInfo from(JSONObject json) {
        return json == null ? null : new PriceInfo(json.optString("price_text"));
    }

    public String getPriceText() {
        return priceText;
    }
}
