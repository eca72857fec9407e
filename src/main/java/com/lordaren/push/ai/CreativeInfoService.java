/*
 * Requests creative information for ad positions. getCreativeInfo builds the shared request body
 * and adds the caller's positions. It then posts the body to a URL obtained from
 * com.qq.e.comm.plugin.l.c, which is given the key aiCreativeServiceUrl and a default address. An
 * anonymous NetworkCallBack handles the reply: it turns the HTTP status, an empty body, ret_code
 * and the parsed positions into a failure or success call on the AICallbackWrapper.
 */
package com.lordaren.push.ai;

import android.text.TextUtils;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.util.aa;
import com.qq.e.comm.plugin.util.ac;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.ai.cr.CreativeInfoRequest;
import com.qq.e.tg.ai.cr.CreativeInfoResponse;
import com.lordaren.push.aiservice.AICallbackWrapper;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取素材信息
 */
public class CreativeInfoService extends AiServiceBase {

    public static void getCreativeInfo(CreativeInfoRequest req, final AICallbackWrapper callback) {
        // Both arguments are required. If either is missing, the method returns after logging and
        // makes no callback.
        if (req == null || callback == null) {
            GDTLogger.i("AICreativeService  req or callback is null");
            return;
        }
        JSONObject reqJson = ac.a();
        // If building fails, reqJson keeps whatever it held at that point, either the initial
        // object or the user info without pos_infos, and the request is still sent.
        try {
            reqJson = buildUserInfo(req.getSourceId(), req.getUserInfo());
            ac.a(reqJson, "pos_infos", req.getAdInfos());
        } catch (Throwable t) {
            GDTLogger.e("AICreativeService getCreativeInfo error", t);
        }

        final NetworkCallBack netCallBack = new NetworkCallBack() {
            @Override
            public void onResponse(Request req, Response response) {
                // A null response returns without calling back, so the caller gets no result for
                // that request.
                if (response == null) {
                    return;
                }
                int httpStatusCode = response.getStatusCode();
                GDTLogger.i("AICreativeService get status code = " + httpStatusCode);
                if (httpStatusCode == 200) {
                    // respStr starts empty, so a failed read falls through to the empty-body
                    // failure below instead of reaching the parse.
                    String respStr = "";
                    try {
                        respStr = response.getStringContent();
                    } catch (Throwable t) {
                        GDTLogger.e("AICreativeService getCreativeInfo error", t);
                    }
                    GDTLogger.i("AICreativeService get respStr = " + respStr);
                    if (TextUtils.isEmpty(respStr)) {
                        callback.onCreativeRequestFailed(ErrorType.EXCEPTION_RESPONSE_EMPTY.getCode(), ErrorType.EXCEPTION_RESPONSE_EMPTY.getMsg());
                        return;
                    }
                    JSONObject respJson = ac.a(respStr);
                    int retCode = ac.f(respJson, "ret_code");
                    // A nonzero ret_code is a server-side failure. A code that ErrorType knows is
                    // reported with its own code and message. When fromCode returns
                    // RET_CODE_UNKNOWN, say for a code it does not map, the raw code goes out with
                    // a generic text.
                    if (retCode != 0) {
                        ErrorType errorType = ErrorType.fromCode(retCode);
                        if (errorType != ErrorType.RET_CODE_UNKNOWN) {
                            callback.onCreativeRequestFailed(errorType.getCode(), errorType.getMsg());
                        } else {
                            callback.onCreativeRequestFailed(retCode, "undefined ret code");
                        }
                    } else {
                        // ret_code 0 is success: ret_msg and the pos_infos list are wrapped in a
                        // CreativeInfoResponse together with that code.
                        String msg = ac.h(respJson, "ret_msg");
                        List<String> posInfo = aa.f(ac.i(respJson, "pos_infos"));
                        CreativeInfoResponse creativeInfoResponse = new CreativeInfoResponse(retCode, msg, posInfo);
                        callback.onCreativeRequestSuccess(creativeInfoResponse);
                    }
                } else {
                    // Any status other than 200 is passed on as the error code; for example, a 500
                    // gives onCreativeRequestFailed(500, "error http status code").
                    callback.onCreativeRequestFailed(httpStatusCode, "error http status code");
                }
            }

            @Override
            public void onException(Exception e) {
                // Every transport exception maps to NETWORK_EXCEPTION, and the exception itself is
                // not passed on.
                callback.onCreativeRequestFailed(ErrorType.NETWORK_EXCEPTION.getCode(), ErrorType.NETWORK_EXCEPTION.getMsg());
            }
        };

        try {
            GDTLogger.i("AICreativeService reqJson: \n" + reqJson.toString());
            String url = com.qq.e.comm.plugin.l.c.a(null, "aiCreativeServiceUrl", "https://xs.gdt.qq.com/dot_ad/get_ad_creative_info");
            GDTLogger.i("AICreativeService url: \n" + url);
            postRequest(url, reqJson, netCallBack);
        } catch (Throwable t) {
            // A throw while logging, resolving the URL or posting is reported to the caller as
            // EXCEPTION_MAKE_REQ.
            GDTLogger.e("AICreativeService response error: ", t);
            callback.onCreativeRequestFailed(ErrorType.EXCEPTION_MAKE_REQ.getCode(), ErrorType.EXCEPTION_MAKE_REQ.getMsg());
        }
    }
}
