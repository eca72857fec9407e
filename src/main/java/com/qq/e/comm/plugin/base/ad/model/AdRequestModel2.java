package com.qq.e.comm.plugin.base.ad.model;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.base.ad.AdType;

/**
 * The placement, ad type and the host's load parameters (may be null) the ads of a response are
 * parsed for.
 */
public class AdRequestModel2 {
    private final String posId;
    private final AdType adType;
    private final LoadAdParams loadAdParams;

    public AdRequestModel2(String posId, AdType adType, LoadAdParams loadAdParams) {
        this.posId = posId;
        this.adType = adType;
        this.loadAdParams = loadAdParams;
    }

    public String getPosId() {
        return posId;
    }

    public AdType getAdType() {
        return adType;
    }

    public LoadAdParams getLoadAdParams() {
        return loadAdParams;
    }
}
