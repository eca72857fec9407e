package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTargetHolder;
import com.qq.e.comm.plugin.base.ad.landingpage.OpenWebPageHelper;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.util.ADActivityNames;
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

    /** Jump kind of a click: the landing page (web). */
    public static final int JUMP_WEB = 1;
    /** Jump kind of a click: an app download. */
    public static final int JUMP_DOWNLOAD = 2;

    /**
     * Clicks pass the real-click check as a whole when the "checkRealClick" switch is off (it is
     * on by default, and each click is then checked by isValidClickFor).
     */
    public static boolean isValidClick() {
        return !com.qq.e.comm.plugin.config.SwitchConfig.isSwitchOn("checkRealClick", 1, 1);
    }

    /**
     * A click is real for this info when its target says where it was touched: the touch
     * coordinates, or the anti-spam touch data a page handed over with the click.
     */
    public static boolean isValidClickFor(ClickInfo info) {
        ClickTargetHolder holder = info == null ? null : info.getTargetHolder();
        return holder != null && (holder.getCoordinates() != null || !TextUtils.isEmpty(holder.getTargetUrl()));
    }

    /**
     * Where the click leads: an app ad whose app is not installed downloads, an ad with a
     * destination or click url opens the web page, 0 when it leads nowhere.
     */
    public static int getJumpType(ClickInfo info) {
        if (info == null || info.getAdModel() == null) {
            return 0;
        }
        AdModel ad = info.getAdModel();
        if (ad.isAppAd() && !TextUtils.isEmpty(ad.getPackageName())
                && !com.qq.e.comm.plugin.util.AppUtil.isAppInstalled(ad.getPackageName())) {
            return JUMP_DOWNLOAD;
        }
        return info.hasDestUrl() || !TextUtils.isEmpty(info.getClickUrl()) ? JUMP_WEB : 0;
    }

    /**
     * Whether the ad downloads its app straight from the click: a download product (producttype
     * 12) whose destination type ("ext"."desttype") is 1.
     */
    public static boolean isDirectDownload(ClickInfo info) {
        if (info == null || info.getAdModel() == null) {
            return false;
        }
        AdModel ad = info.getAdModel();
        if (ad.getProductType() != 12 || ad.getAdJson() == null) {
            return false;
        }
        org.json.JSONObject ext = ad.getAdJson().optJSONObject("ext");
        return ext != null && ext.optInt("desttype", -1) == 1;
    }

    /** The activity that hosts the browser page of the given kind (OpenWebPageHelper). */
    public static String getActivityClassName(int browserType) {
        return browserType == OpenWebPageHelper.BROWSER_LANDSCAPE ? ADActivityNames.getLandscapeADActivityName()
                : ADActivityNames.getPortraitADActivityName();
    }
}
