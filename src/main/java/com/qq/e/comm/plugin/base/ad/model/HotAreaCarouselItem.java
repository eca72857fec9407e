package com.qq.e.comm.plugin.base.ad.model;

import com.qq.e.tg.nativ.CarouselData;

import org.json.JSONObject;

/**
 * A carousel item of a splash ad that is a click hot area: its "area_info" places it on the screen
 * and tells in which part of the splash (start/end time) it can be clicked.
 */
public class HotAreaCarouselItem extends CarouselData {

    public HotAreaCarouselItem(JSONObject json) {
        super(json);
    }

    public SplashAreaInfo getAreaInfo() {
        return new SplashAreaInfo(json.optJSONObject("area_info"));
    }
}
