/*
 * Opens an ad's landing URL in the SDK's own activity. show checks the params and requires the ad
 * to be an AdJsonData, then builds an explicit intent to the ad activity with delegate name
 * "innerBrowser" and extras taken from the URL, app ID and ad. It starts that activity from
 * params.activity and records a stat event. It returns result code 4 when input is rejected and 0
 * once the activity is started.
 */
package com.qq.e.comm.plugin.adapter;

import android.content.Intent;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.adinfo.AdJsonData;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.ADActivityNames;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ad.tangram.log.AdLog;
import com.tencent.ad.tangram.web.AdBrowser;
import com.tencent.ad.tangram.web.AdBrowserAdapter;

public class GdtBrowserAdapter implements AdBrowserAdapter {

    @Override
    public com.tencent.ad.tangram.b show(AdBrowser.Params params) {
        if (params == null || !params.isValid()) {
            AdLog.e("GdtBrowserAdapter", "show error");
            return new com.tencent.ad.tangram.b(4);
        }

        // Class.cast gives null for a null ad and throws ClassCastException for any other type, so
        // only a null ad reaches the check below.
        final AdJsonData adJsonData = AdJsonData.class.cast(params.ad);
        if (adJsonData == null) {
            AdLog.e("GdtBrowserAdapter", "no ad data");
            return new com.tencent.ad.tangram.b(4);
        }

        final Intent intent = new Intent();
        intent.setClassName(params.activity.get(), ADActivityNames.getADActivityName());
        intent.putExtra("gdt_activity_delegate_name", "innerBrowser");
        // The gesture-back extra is only added when the SDK version code is 270 or higher.
        if (SDKStatus.getSDKVersionCode() >= 270) {
            intent.putExtra("need_gesture_back", adJsonData.isNeedGestureBack());
        }
        intent.putExtra("url", params.url);
        intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
        // Stamps the click time with the current wall-clock milliseconds.
        intent.putExtra("clickStartTime", System.currentTimeMillis());

        intent.putExtra("adInfo", adJsonData);
        intent.putExtra("adType", adJsonData.getAdType());
        intent.putExtra("traceId", adJsonData.d());
        // f() yields the landing_page_report_url value or null, so reportUrl is put only when that
        // key holds a non-empty string.
        if (!TextUtils.isEmpty(adJsonData.f())) {
            intent.putExtra("reportUrl", adJsonData.f());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        params.activity.get().startActivity(intent);

        GDTLogger.d("Browse with sdk browser");
        StatTracer.trackEvent(100002, 1, null);
        return new com.tencent.ad.tangram.b(0);
    }

    @Override
    public com.tencent.ad.tangram.b showWithoutAd(AdBrowser.Params params) {
        return null;
    }
}
