/*
 * Exposes a set of JavaScript-callable methods that pass JSON messages from a WebView page to an
 * UnJsBridge and report each step as a stat event. handle runs the bridge and returns a string
 * straight to the page, while handleAsync runs the same bridge handling and sends the result back
 * through the bridge's callback, tagged with the response's callback id and the message's service.
 * canHandle and getSDKVersion answer simple queries for a switch state and the version string. The
 * bridge passed to the constructor is the only shared state, and every handling path checks it for
 * null before use.
 */
package com.qq.e.comm.plugin.webview.unjs.handler;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.stat.report.StatReporter;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.webview.tangram.BridgeResponse;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public class XJJSInterface {
    public static final String TAG = "XJJSInterface";
    public static final String SERVICE = "AndroidPcad";
    /**
     * May be null; with a null bridge, handle returns "" and handleAsync stops after its first
     * stat report.
     */
    UnJsBridge mBridge;

    public XJJSInterface(UnJsBridge bridge) {
        mBridge = bridge;
    }

    @JavascriptInterface
    public String canHandle() {
        boolean isSwitchOpen = SwitchConfig.isSwitchOn("enableXJJSInterface", 0, 1);
        // The answer is the string "1" or "0" rather than a boolean, and the same value is sent
        // with the stat event.
        String result = isSwitchOpen ? "1" : "0";
        GDTLogger.i(TAG + "canHandle switch is opened ? " + result);
        StatReporter.report(Const.EVENT_CAN_HANDLE, StatParam.of(Const.TAG_CAN_HANDLE_RESULT, result));
        return result;
    }

    @JavascriptInterface
    public String handle(String message) {
        // Catching Throwable means a failure in parsing, in the bridge or in reporting returns ""
        // to the page instead of letting the exception escape the interface call.
        try {
            return handleSync(message);
        } catch (Throwable t) {
            GDTLogger.e(TAG, t);
        }
        return "";
    }

    @JavascriptInterface
    public void handleAsync(String message) {
        GDTLogger.i(TAG + "handle: message:" + (TextUtils.isEmpty(message) ? "" : message));
        JSONObject json = JsonUtil.parse(message);
        String service = JsonUtil.getString(json, "service");
        String action = JsonUtil.getString(json, "action");
        // This event is reported before the bridge runs, so a call with a null bridge is still
        // counted once, without the matching callback event.
        StatReporter.report(Const.EVENT_HANDLE_ASYNC, StatParam.of(Const.TAG_HANDLE_SERVICE, service), StatParam.of(Const.TAG_HANDLE_ACTION, action));
        if (mBridge != null) {
            // The response is not checked for success here; callback2Js forwards its code and data
            // unchanged and skips a null response.
            BridgeResponse<String> callbackData = mBridge.handle(message);
            callback2Js(callbackData, service);
            StatReporter.report(Const.EVENT_HANDLE_CALLBACK, StatParam.of(Const.TAG_HANDLE_SERVICE, service), StatParam.of(Const.TAG_HANDLE_ACTION, action));
        }
    }

    @JavascriptInterface
    public String getSDKVersion() {
        String sdkVersion = "";
        try {
            // The SDK version and plugin version are joined by a dot, for example "4.5" and 1200
            // give "4.5.1200"; any failure leaves the empty string.
            sdkVersion = SDKStatus.getSDKVersion() + "." + GDTADManager.getInstance().getPM().getPluginVersion();
        } catch (Throwable e) {
            GDTLogger.e(TAG, e);
        }
        GDTLogger.i(TAG + "getSDKVersion: " + sdkVersion);
        // Reported even when the version string came back empty.
        StatReporter.report(Const.EVENT_GET_SDK_VERSION);
        return sdkVersion;
    }

    @SuppressLint("DefaultLocale")
    private String handleSync(String message) {
        GDTLogger.i(TAG + "handle: message:" + (TextUtils.isEmpty(message) ? "" : message));
        JSONObject json = JsonUtil.parse(message);
        String service = JsonUtil.getString(json, "service");
        String action = JsonUtil.getString(json, "action");
        // Reported before any check, so every call gets this entry event followed by either one
        // success event or one error event.
        StatReporter.report(Const.EVENT_HANDLE, StatParam.of(Const.TAG_HANDLE_SERVICE, service), StatParam.of(Const.TAG_HANDLE_ACTION, action));

        if (mBridge == null) {
            GDTLogger.e(TAG + " bridge is null");
            StatReporter.report(Const.EVENT_HANDLE_ERROR, StatParam.of(Const.TAG_HANDLE_SERVICE, service), StatParam.of(Const.TAG_HANDLE_ACTION, action), StatParam.of(Const.TAG_ERROR_CODE, "bridge obj is null"));
            return "";
        }
        BridgeResponse<String> callbackData = mBridge.handle(message);
        if (callbackData == null) {
            GDTLogger.e(TAG + " failed message response is null");
            StatReporter.report(Const.EVENT_HANDLE_ERROR, StatParam.of(Const.TAG_HANDLE_SERVICE, service), StatParam.of(Const.TAG_HANDLE_ACTION, action), StatParam.of(Const.TAG_ERROR_CODE, "GDTResponse obj is null"));
            return "";
        }
        // Success is checked before the code, so a successful response returns its data whatever
        // its code is.
        if (callbackData.isSuccess()) {
            GDTLogger.i(TAG + " responseSuccess ：" + callbackData.getData());
            StatReporter.report(Const.EVENT_HANDLE_SUCCESS, StatParam.of(Const.TAG_HANDLE_SERVICE, service), StatParam.of(Const.TAG_HANDLE_ACTION, action));
            return callbackData.getData();
        }
        // code 1000 marks a failure reported by the handler
        if (callbackData.getCode() == 1000) {
            GDTLogger.i(TAG + String.format("failed message with code: %s --> (%d,%s)", message, callbackData.getCode(), callbackData.getMessage()));
            StatReporter.report(Const.EVENT_HANDLE_ERROR, StatParam.of(Const.TAG_HANDLE_SERVICE, service), StatParam.of(Const.TAG_HANDLE_ACTION, action), StatParam.of(Const.TAG_ERROR_CODE, "handle failed:" + callbackData.getMessage()));
            return callbackData.getMessage();
        }
        // Any other failure code ends up here and is reported as "unknown error".
        StatReporter.report(Const.EVENT_HANDLE_ERROR, StatParam.of(Const.TAG_HANDLE_SERVICE, service), StatParam.of(Const.TAG_HANDLE_ACTION, action), StatParam.of(Const.TAG_ERROR_CODE, "unknown error"));
        return "";
    }

    private void callback2Js(BridgeResponse<String> callbackData, String service) {
        if (mBridge == null || callbackData == null) {
            return;
        }
        GDTLogger.i(TAG + "callbackData" + callbackData.getData());
        // The callback id from the response lets the page match this reply to its request; the
        // service comes from the original message.
        mBridge.callback(callbackData.getCallbackId(), service, callbackData.getCode(), callbackData.getData(), 0);
    }

    /**
     * Stat parameter keys and event ids; in the synchronous flow 3100002 opens a call and 3100004
     * or 3100003 closes it.
     */
    public static class Const {
        static final String TAG_HANDLE_SERVICE = "handleService";
        static final String TAG_HANDLE_ACTION = "handleAction";
        static final String TAG_ERROR_CODE = "errorCode";
        static final String TAG_CAN_HANDLE_RESULT = "canHandle";

        static final int EVENT_HANDLE = 3100002;
        static final int EVENT_HANDLE_SUCCESS = 3100004;
        static final int EVENT_HANDLE_ERROR = 3100003;
        static final int EVENT_HANDLE_ASYNC = 3100010;
        static final int EVENT_HANDLE_CALLBACK = 3100011;
        static final int EVENT_GET_SDK_VERSION = 3100020;
        static final int EVENT_CAN_HANDLE = 3100001;
    }
}
