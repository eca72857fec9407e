/*
 * Shared helpers for the AI request services. buildUserInfo assembles a request JSON from an
 * account number, optional user identifiers, and the sections made by buildDeviceInfo and
 * buildAppInfo. postRequest sends such a JSON as a UTF-8 POST body. Subclasses add their own
 * fields to the result of buildUserInfo before posting it, and handle the reply in the
 * NetworkCallBack they pass in. Every method is static and the class keeps no state of its own.
 */
package com.lordaren.push.ai;

import android.content.Context;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.S2SSRequest;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.ac;
import com.qq.e.comm.plugin.util.ax;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.ai.model.UserInfo;

import org.json.JSONObject;

/**
 * 基类
 */
public abstract class AiServiceBase {

    /**
     * The account argument goes in as app_source of flow_info. With a null userInfo no identifier
     * is added, but userJSON is still passed with the key user_info.
     */
    public static JSONObject buildUserInfo(int account, UserInfo userInfo) {
        JSONObject reqJson = ac.a();
        JSONObject flowInfo = ac.a();
        ac.a(flowInfo, "app_source", account);
        ac.a(reqJson, "flow_info", flowInfo);

        JSONObject userJSON = ac.a();
        if (userInfo != null) {
            ac.a(userJSON, "appid", (Object) userInfo.getAppid());
            ac.a(userJSON, "qq_openid", (Object) userInfo.getQqOpenid());
            ac.a(userJSON, "wx_openid", (Object) userInfo.getWxOpenid());
        }
        ac.a(reqJson, "user_info", userJSON);

        // deviceInfo
        JSONObject deviceJson = buildDeviceInfo();
        ac.a(reqJson, "device_info", deviceJson);

        JSONObject appJson = buildAppInfo();
        ac.a(reqJson, "app_info", appJson);

        return reqJson;
    }

    /**
     * 发送请求
     */
    public static void postRequest(String url, JSONObject json, NetworkCallBack callBack) throws Throwable {
        // The body bytes are computed before any request exists, so a serialization or encoding
        // failure throws out of here and nothing is submitted. The callers catch it and report a
        // request-building error.
        byte[] b = json.toString().getBytes("utf-8");
        String reqUrl = url;
        Request request = new S2SSRequest(reqUrl, b, false);
        request.addHeader("Content-type", "application/json");
        NetworkClientImpl.getInstance().submit(request, callBack);
    }

    public static JSONObject buildDeviceInfo() {
        JSONObject deviceJson = ac.a();
        // Every step runs in one try, so a failure part way keeps the fields already added and
        // drops the rest. The caller gets the object back rather than an exception from these
        // steps.
        try {
            ac.a(deviceJson, "qimei36", (Object) PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getQImei36());
            Pair<String, String> taidAndOaidTicket = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getTaidAndOaidTicket();
            // When no pair is available, taid_ticket and encrypted_oaid are both left out
            // together.
            if (taidAndOaidTicket != null) {
                ac.a(deviceJson, "taid_ticket", (Object) taidAndOaidTicket.first);
                ac.a(deviceJson, "encrypted_oaid", (Object) taidAndOaidTicket.second);
            }
            ac.a(deviceJson, "os_type", 2);
            int sdkType = ax.a(GDTADManager.getInstance().getAppContext());
            // 2 表示平板
            if (sdkType == 2) {
                ac.a(deviceJson, "pf", (Object) "apad");
            } else {
                ac.a(deviceJson, "pf", (Object) "aphone");
            }
        } catch (Throwable t) {
            GDTLogger.e("DeviceInfo.makeJson error", t);
        }
        return deviceJson;
    }

    public static JSONObject buildAppInfo() {
        JSONObject appJson = ac.a();
        // As in buildDeviceInfo, a failure here keeps what was added so far and is only logged.
        try {
            Context context = GDTADManager.getInstance().getAppContext();
            // A missing context skips only the package name; app name, app version and SDK version
            // are still attempted.
            if (context != null) {
                ac.a(appJson, "app_package_name", (Object) context.getPackageName());
            }
            ac.a(appJson, "app_name", (Object) GDTADManager.getInstance().getAppStatus().getAPPName());
            ac.a(appJson, "app_version", (Object) GDTADManager.getInstance().getAppStatus().getAPPVersion());
            ac.a(appJson, "sdk_version", (Object) SDKStatus.getIntegrationSDKVersion());
        } catch (Throwable t) {
            GDTLogger.e("AppInfo.makeJson error", t);
        }
        return appJson;
    }
}
