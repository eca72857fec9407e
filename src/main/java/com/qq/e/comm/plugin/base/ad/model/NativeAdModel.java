package com.qq.e.comm.plugin.base.ad.model;

import com.qq.e.comm.plugin.base.ad.AdType;

/**
 * The model of a native (unified) ad: an AdModel read from the native ad's json, which dynamic
 * native views (Hippy, Mosaic) draw.
 */
public class NativeAdModel extends AdModel {
    public NativeAdModel() {
    }

    public NativeAdModel(String appId, String posId, String clickExtra, AdType adType) {
        super(appId, posId, clickExtra, adType);
    }
}
