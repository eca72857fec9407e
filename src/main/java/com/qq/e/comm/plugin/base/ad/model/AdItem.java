package com.qq.e.comm.plugin.base.ad.model;

import com.qq.e.comm.plugin.base.ad.AdType;

/**
 * An ad parsed out of an ad response (or handed over by a page script) for the placement it is
 * shown on; the dynamic template id comes from the ad's template info.
 */
public class AdItem extends AdModel {

    public AdItem(String appId, String posId, String clickExtra, AdType adType) {
        super(appId, posId, clickExtra, adType);
    }

    /** Id of the template the ad is drawn with, "" when none. */
    public String getTemplateId() {
        return templateId;
    }
}
