package com.qq.e.comm.plugin.base.ad.landingpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickValidator;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.util.GDTLogger;

/**
 * How an ad's landing page is opened.
 */
public class OpenWebPageHelper {

    /** Browser page in portrait. */
    public static final int BROWSER_PORTRAIT = 0;
    /** Browser page in landscape. */
    public static final int BROWSER_LANDSCAPE = 1;

    /** The browser kind the ad asks for ("browser_type"), portrait when it asks none. */
    public static int getBrowserType(AdModel adModel) {
        if (adModel == null || adModel.getAdJson() == null) {
            return BROWSER_PORTRAIT;
        }
        return adModel.getAdJson().optInt("browser_type", BROWSER_PORTRAIT) == BROWSER_LANDSCAPE
                ? BROWSER_LANDSCAPE : BROWSER_PORTRAIT;
    }

    /**
     * Opens url in the SDK browser page of the ad's browser kind; false when there is no url or
     * no context, or the page could not start.
     */
    public static boolean openWebPage(Context context, AdModel adModel, String url) {
        Context c = context != null ? context : GDTADManager.getInstance().getAppContext();
        if (c == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName(c, ClickValidator.getActivityClassName(getBrowserType(adModel)));
            intent.putExtra("gdt_activity_delegate_name", "innerBrowser");
            intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
            intent.putExtra("url", url);
            if (adModel != null) {
                intent.putExtra("adInfo", adModel.getAdJson().toString());
                intent.putExtra("posId", adModel.getPosId());
            }
            if (!(c instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            c.startActivity(intent);
            return true;
        } catch (Throwable t) {
            GDTLogger.e("openWebPage failed", t);
            return false;
        }
    }
}
