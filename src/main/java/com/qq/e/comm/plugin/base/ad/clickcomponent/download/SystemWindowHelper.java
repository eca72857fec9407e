package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.AppUtil;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Windows that take the user out of the ad page: the app market, and the reward view shown while
 * the user is away on a landing page.
 */
public class SystemWindowHelper {

    /** Market results reported to the page. */
    public static final int MARKET_OPENED = 0;
    public static final int MARKET_NO_PACKAGE = 1;
    public static final int MARKET_FAILED = 2;

    /**
     * A reward ad whose reward is not earned yet (time left) shows the "come back for the reward"
     * view while its landing page is open, when the placement's "jumpoutRewardView" switch is on.
     */
    public static boolean canShowJumpoutRewardView(ClickInfo info) {
        if (info == null || info.getRewardInfo() == null || info.getRewardInfo().leftTime <= 0) {
            return false;
        }
        ClickInfo.AdPosInfo pos = info.getAdPosInfo();
        return pos.adType == AdType.REWARDVIDEOAD
                && SwitchConfig.isPosSwitchOn(pos.posId, "jumpoutRewardView", 1, 1);
    }

    /**
     * Opens the market page of the ad's app ("ext"."pkg_name"). autoDownload asks the market to
     * start the download at once; source and traceStr go with the request for the market's report.
     * Answers {"result": code, "installed": 0/1}, null when the ad names no app.
     */
    public static JSONObject startMarketDownload(Context context, JSONObject adInfo, boolean autoDownload, int source,
            String traceStr) {
        JSONObject ext = adInfo == null ? null : adInfo.optJSONObject("ext");
        String pkg = ext == null ? null : ext.optString("pkg_name");
        JSONObject result = new JSONObject();
        try {
            if (TextUtils.isEmpty(pkg)) {
                result.put("result", MARKET_NO_PACKAGE);
                return result;
            }
            result.put("installed", AppUtil.isAppInstalled(pkg) ? 1 : 0);
            Uri.Builder uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", pkg)
                    .appendQueryParameter("source", String.valueOf(source));
            if (autoDownload) {
                uri.appendQueryParameter("autodownload", "1");
            }
            if (!TextUtils.isEmpty(traceStr)) {
                uri.appendQueryParameter("trace", traceStr);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int code = MARKET_FAILED;
            if (context != null && intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                code = MARKET_OPENED;
            }
            result.put("result", code);
        } catch (Exception e) {
            GDTLogger.e("startMarketDownload", e);
            return null;
        }
        return result;
    }

    /**
     * Opens the app's page in the market the market info names ("market_package", else any
     * market), by its deeplink ("market_deeplink") or market://details?id=pkg_name. Answers
     * {"result": code}, with an "errorMessage" array saying what went wrong when it failed.
     */
    public static JSONObject jumpToMarket(Context context, JSONObject marketInfo, boolean autoDownload, int source,
            String traceStr) {
        JSONObject result = new JSONObject();
        org.json.JSONArray errors = new org.json.JSONArray();
        try {
            String pkg = marketInfo == null ? null : marketInfo.optString("pkg_name");
            String link = marketInfo == null ? null : marketInfo.optString("market_deeplink");
            if (TextUtils.isEmpty(link) && !TextUtils.isEmpty(pkg)) {
                Uri.Builder b = Uri.parse("market://details").buildUpon().appendQueryParameter("id", pkg)
                        .appendQueryParameter("source", String.valueOf(source));
                if (autoDownload) {
                    b.appendQueryParameter("autodownload", "1");
                }
                if (!TextUtils.isEmpty(traceStr)) {
                    b.appendQueryParameter("trace", traceStr);
                }
                link = b.build().toString();
            }
            int code = MARKET_FAILED;
            if (TextUtils.isEmpty(link)) {
                errors.put("no market link");
                code = MARKET_NO_PACKAGE;
            } else if (context == null) {
                errors.put("no context");
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                String market = marketInfo.optString("market_package");
                if (!TextUtils.isEmpty(market)) {
                    intent.setPackage(market);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    errors.put("no market app");
                } else {
                    context.startActivity(intent);
                    code = MARKET_OPENED;
                }
            }
            result.put("result", code);
            if (errors.length() > 0) {
                result.put("errorMessage", errors);
            }
        } catch (Exception e) {
            GDTLogger.e("jumpToMarket", e);
        }
        return result;
    }
}
