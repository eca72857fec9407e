package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.ad.model.ResourceInfo2;

/**
 * Checks on an ad before its click is carried out.
 */
public class ClickValidator {

    /** Landing page kind: the dynamic (Hippy) landing page, drawn from the ad's dest_info. */
    public static final int PAGE_TYPE_DYNAMIC = 1;

    /**
     * Whether the ad can open a landing page of the given kind: a dynamic page needs the ad's
     * dest_info with both a url and a page id. Other kinds are not known here.
     */
    /** Whether the url can be requested: an http or https url. */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isSupported(int pageType, AdModel adModel) {
        if (adModel == null || pageType != PAGE_TYPE_DYNAMIC) {
            return false;
        }
        ResourceInfo2 destInfo = adModel.getDestInfo();
        return destInfo != null && !TextUtils.isEmpty(destInfo.getUrl()) && !TextUtils.isEmpty(destInfo.getPageId());
    }
}
