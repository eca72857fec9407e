package com.qq.e.comm.plugin.tangramsplash.resource;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.util.List;

/**
 * Checks that the material a splash ad shows is in the local material cache before it is shown.
 */
public final class SplashResourceChecker {
    private SplashResourceChecker() {
    }

    /** True when every picture of the ad's easter egg animation is cached (and there is at least one). */
    public static boolean checkImageAnimationImageList(AdData adData) {
        InteractiveInfo.AnimationInfo info = adData != null ? adData.getEasterEggAnimationInfo() : null;
        List<String> urls = info != null ? info.getImageUrls() : null;
        if (urls == null || urls.isEmpty()) {
            return false;
        }
        for (String url : urls) {
            File file = DynamicImageFileUtil.getImageFile(1, adData.getPosId(), url);
            if (file == null || !file.exists()) {
                GDTLogger.w("SplashResourceChecker animation image not cached: " + url);
                return false;
            }
        }
        return true;
    }
}
