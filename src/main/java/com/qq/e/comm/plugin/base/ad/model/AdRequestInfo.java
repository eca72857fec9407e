package com.qq.e.comm.plugin.base.ad.model;

import com.qq.e.comm.plugin.base.ad.AdType;

/**
 * Which request an ad came from: the request (or trace) id, the ad type and the placement.
 */
public class AdRequestInfo {
    private final String requestId;
    private final AdType adType;
    private final String posId;

    public AdRequestInfo(String requestId, AdType adType, String posId) {
        this.requestId = requestId;
        this.adType = adType;
        this.posId = posId;
    }

    public String getRequestId() {
        return requestId;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getPosId() {
        return posId;
    }
}
