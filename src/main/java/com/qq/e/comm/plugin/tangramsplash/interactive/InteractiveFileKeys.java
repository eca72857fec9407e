package com.qq.e.comm.plugin.tangramsplash.interactive;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;

/**
 * The urls under which the interactive material of an ad is cached (see DynamicImageFileUtil).
 */
public final class InteractiveFileKeys {
    private InteractiveFileKeys() {
    }

    /** Url of the easter egg page (a zip unpacked into the material folder), or null. */
    public static String getEggPageUrl(AdData adData) {
        InteractiveInfo info = adData != null ? adData.getInteractiveInfo() : null;
        return info != null ? info.getEggPageUrl() : null;
    }

    /** Url of the picture of the widget's bonus page (see InteractiveInfo.BonusInfo), or null. */
    public static String getBonusImageUrl(AdData adData) {
        InteractiveInfo info = adData != null ? adData.getInteractiveInfo() : null;
        InteractiveInfo.BonusInfo bonusInfo = info != null ? info.getBonusInfo() : null;
        return bonusInfo != null ? bonusInfo.imageUrl : null;
    }
}
