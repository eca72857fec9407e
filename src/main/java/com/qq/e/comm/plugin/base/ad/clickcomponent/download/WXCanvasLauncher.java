package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;
import com.qq.e.comm.plugin.util.AppUtil;
import com.qq.e.comm.util.GDTLogger;

/**
 * Opens a WeChat canvas (business page) of the given WeChat app id with its extra info.
 */
public class WXCanvasLauncher {

    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_WECHAT = 1;
    public static final int RESULT_BAD_PARAMS = 2;
    public static final int RESULT_FAILED = 3;

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Answers RESULT_OK when WeChat was started. fromPage: the request came from a page script
     * (reported apart from chain clicks).
     */
    public static int launch(Context context, String wxAppId, String extInfo, ClickInfo info, boolean fromPage) {
        if (context == null || TextUtils.isEmpty(wxAppId)) {
            return RESULT_BAD_PARAMS;
        }
        if (!AppUtil.isAppInstalled(WECHAT_PACKAGE)) {
            return RESULT_NO_WECHAT;
        }
        try {
            Uri.Builder uri = Uri.parse("weixin://dl/business/").buildUpon().appendQueryParameter("appid", wxAppId);
            if (!TextUtils.isEmpty(extInfo)) {
                uri.appendQueryParameter("extInfo", extInfo);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
            intent.setPackage(WECHAT_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ClickEventReporter.report(fromPage ? 133018 : 133017, info);
            return RESULT_OK;
        } catch (Throwable t) {
            GDTLogger.e("WXCanvasLauncher", t);
            return RESULT_FAILED;
        }
    }
}
