package com.qq.e.comm.plugin.base.ad.request;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.base.ad.AdItem;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;
import com.qq.e.comm.plugin.base.ad.report.ReportHelper;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.PingUtil;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Ad request side helpers.
 */
public class RequestUtils {

    /**
     * Carries out the click of an ad shown in the host's view: the ad's click report url is sent
     * and its click url ("rl", which leads to the landing page) is opened with the system's
     * viewer. viewInfo/extra (may be null) describe where and how it was clicked; clickArea and
     * index are the clicked area and the ad's index in a carousel (-1: none).
     * Returns whether a landing page was opened.
     */
    public static boolean performClick(View clickView, AdModel ad, JSONObject viewInfo, JSONObject extra,
                                       int clickArea, int index) {
        if (clickView == null || ad == null) {
            return false;
        }
        PingUtil.ping(ad.getClickReportUrl());
        String url = ad.getClickUrl();
        if (TextUtils.isEmpty(url)) {
            GDTLogger.w("performClick: the ad has no click url");
            return false;
        }
        Context context = clickView.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            GDTLogger.w("performClick: nothing opens " + url, e);
            return false;
        }
    }

    /** The click of an ad whose view info comes as JSON text (see performClick). */
    public static boolean reportClick(View clickView, AdModel ad, String viewInfo, JSONObject extra,
                                      int clickArea, int index) {
        return performClick(clickView, ad, JsonUtil.parseObject(viewInfo), extra, clickArea, index);
    }

    /**
     * Sends the ad's exposure url; the callback hears whether the server took it. index is the
     * ad's index in a carousel (0 for a single ad), videoUrl the video shown (for the log).
     */
    public static void reportExposure(AdItem.ReportInfo reportInfo, int index, AdModel ad, AdRequestInfo info,
                                      String videoUrl, final ReportHelper.ReportCallback callback) {
        GDTLogger.d("reportExposure " + (ad == null ? null : ad.getCl()) + " video " + videoUrl);
        ExposureReporter.report(ad == null ? null : ad.getExposureUrl(), info, new ExposureReporter.Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onFailed(errorCode);
                }
            }
        });
    }
}
