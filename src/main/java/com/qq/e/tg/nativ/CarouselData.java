package com.qq.e.tg.nativ;

import org.json.JSONObject;

/**
 * One item of a carousel ad (one object of the ad's "carousel_list"), as its json.
 */
public class CarouselData {
    protected final JSONObject json;

    public CarouselData(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }
}
