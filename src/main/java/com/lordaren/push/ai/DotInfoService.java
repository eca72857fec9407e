/*
 * Requests dot information. getDotInfo builds the shared request body, adds the caller's context
 * info and its list of content dot requests, and posts the body. The URL comes from
 * com.qq.e.comm.plugin.l.c, which is given the key aiDotServiceUrl and a default address. Reply
 * handling follows the creative service, but the result code is read from ret and the message from
 * msg. On success, dot_info and passthrough_info are read as strings into a DotInfoResponse.
 * Failures go to onDotRequestFailed and successes to onDotRequestSuccess.
 */
package com.lordaren.push.ai;

import android.text.TextUtils;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.util.ac;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.ai.dot.DotInfoRequest;
import com.qq.e.tg.ai.dot.DotInfoResponse;
import com.lordaren.push.aiservice.AICallbackWrapper;

import org.json.JSONObject;

public class DotInfoService extends AiServiceBase {

    /**
     * Prefix for this service's log lines. It is public and not final, so any assignment changes
     * the log output that follows.
     */
    public static String logTag = "AIDotService ";

    public static void getDotInfo(DotInfoRequest req, final AICallbackWrapper callback) {
        // A missing request or callback ends the call after a log line, with no callback made.
        if (req == null || callback == null) {
            GDTLogger.i(logTag + " req or callback is null");
            return;
        }
        JSONObject reqJson = ac.a();
        // On a failure here, reqJson is whichever object was last assigned and may lack
        // context_info or the dot list; the request is still posted.
        try {
            reqJson = buildUserInfo(req.getSourceId(), req.getUserInfo());
            ac.a(reqJson, "context_info", req.getContextInfo());
            ac.a(reqJson, "content_dot_request_infos", req.getDotContentInfoList());
        } catch (Throwable t) {
            GDTLogger.e("getDotInfo error", t);
        }

        final NetworkCallBack netCallBack = new NetworkCallBack() {
            @Override
            public void onResponse(Request req, Response response) {
                // A null response ends handling without any callback.
                if (response == null) {
                    return;
                }
                int httpStatusCode = response.getStatusCode();
                GDTLogger.i(logTag + "get status code = " + httpStatusCode);
                if (httpStatusCode == 200) {
                    String respStr = "";
                    try {
                        respStr = response.getStringContent();
                    } catch (Throwable t) {
                        GDTLogger.e(logTag + "getDotInfo error", t);
                    }
                    // An unreadable body leaves respStr empty, so it is reported here as
                    // EXCEPTION_RESPONSE_EMPTY.
                    if (TextUtils.isEmpty(respStr)) {
                        callback.onDotRequestFailed(ErrorType.EXCEPTION_RESPONSE_EMPTY.getCode(), ErrorType.EXCEPTION_RESPONSE_EMPTY.getMsg());
                        return;
                    }
                    JSONObject respJson = ac.a(respStr);
                    // This service reads ret rather than ret_code. A known code is reported
                    // through ErrorType. When fromCode returns RET_CODE_UNKNOWN, the raw code is
                    // passed on with "undefined ret code".
                    int retCode = ac.f(respJson, "ret");
                    if (retCode != 0) {
                        ErrorType errorType = ErrorType.fromCode(retCode);
                        if (errorType != ErrorType.RET_CODE_UNKNOWN) {
                            callback.onDotRequestFailed(errorType.getCode(), errorType.getMsg());
                        } else {
                            callback.onDotRequestFailed(retCode, "undefined ret code");
                        }
                    } else {
                        // With ret 0, msg, dot_info and passthrough_info are each read as a string
                        // and wrapped together with the code.
                        String msg = ac.h(respJson, "msg");
                        String dotInfo = ac.h(respJson, "dot_info");
                        String passInfo = ac.h(respJson, "passthrough_info");
                        DotInfoResponse dotInfoResponse = new DotInfoResponse(retCode, msg, dotInfo, passInfo);
                        callback.onDotRequestSuccess(dotInfoResponse);
                    }
                } else {
                    // A non-200 status is passed on as the error code; for example, a 404 gives
                    // onDotRequestFailed(404, "error http status code").
                    callback.onDotRequestFailed(httpStatusCode, "error http status code");
                }
            }

            @Override
            public void onException(Exception e) {
                // Every transport exception becomes NETWORK_EXCEPTION, without its details.
                callback.onDotRequestFailed(ErrorType.NETWORK_EXCEPTION.getCode(), ErrorType.NETWORK_EXCEPTION.getMsg());
            }
        };

        try {
            GDTLogger.i(logTag + "reqJson: \n" + reqJson.toString());
            String url = com.qq.e.comm.plugin.l.c.a(null, "aiDotServiceUrl", "https://xs.gdt.qq.com/dot_ad/get_dot_info");
            GDTLogger.i(logTag + "url: \n" + url);
            postRequest(url, reqJson, netCallBack);
        } catch (Throwable t) {
            // Errors before or during posting are reported to the caller as EXCEPTION_MAKE_REQ.
            GDTLogger.e(logTag + "response error: ", t);
            callback.onDotRequestFailed(ErrorType.EXCEPTION_MAKE_REQ.getCode(), ErrorType.EXCEPTION_MAKE_REQ.getMsg());
        }
    }
}
