package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Opens (or prepares) an ad's WeChat mini program: launchInfo names it ("wx_appid", "username",
 * "path", "ad_trace_data", "token"). The debug console's test environment replaces the app id, user
 * name and path when on.
 */
public class MiniProgramHelper {

    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_WECHAT = 1;
    public static final int RESULT_BAD_PARAMS = 2;
    public static final int RESULT_FAILED = 3;

    /** launchType 3: open it now; other types only check that it can be opened (preload). */
    public static final int TYPE_JUMP = 3;

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Answers one of the RESULT_ codes. adInfo and posId go into the report (4003040 jump,
     * 4003041 preload); fromChain: the click chain asked, not a page script.
     */
    public static int launch(JSONObject launchInfo, JSONObject adInfo, String posId, int launchType, boolean fromChain) {
        if (launchInfo == null) {
            return RESULT_BAD_PARAMS;
        }
        String userName = launchInfo.optString("username");
        String path = launchInfo.optString("path");
        String wxAppId = launchInfo.optString("wx_appid");
        if (MiniProgramUtil.TestEnv.enabled) {
            wxAppId = MiniProgramUtil.TestEnv.wxAppId;
            userName = MiniProgramUtil.TestEnv.userName;
            path = MiniProgramUtil.TestEnv.path;
        }
        if (TextUtils.isEmpty(userName)) {
            return RESULT_BAD_PARAMS;
        }
        StatTracer.trackEvent(launchType == TYPE_JUMP ? 4003040 : 4003041, 0,
                StatEventFactory.create(adInfo, null).setPosId(posId));
        if (!AppUtil.isAppInstalled(WECHAT_PACKAGE)) {
            return RESULT_NO_WECHAT;
        }
        if (launchType != TYPE_JUMP) {
            return RESULT_OK;
        }
        Context context = GDTADManager.getInstance().getAppContext();
        try {
            Uri.Builder uri = Uri.parse("weixin://dl/miniprogram").buildUpon().appendQueryParameter("username", userName);
            if (!TextUtils.isEmpty(path)) {
                uri.appendQueryParameter("path", path);
            }
            if (!TextUtils.isEmpty(wxAppId)) {
                uri.appendQueryParameter("appid", wxAppId);
            }
            String trace = launchInfo.optString("ad_trace_data");
            if (!TextUtils.isEmpty(trace)) {
                uri.appendQueryParameter("extData", trace);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
            intent.setPackage(WECHAT_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return RESULT_OK;
        } catch (Throwable t) {
            GDTLogger.e("mini program launch failed" + (fromChain ? " (chain)" : ""), t);
            return RESULT_FAILED;
        }
    }
}
