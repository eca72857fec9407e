package com.qq.e.comm.plugin.tangramrewardvideo;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Server-side reward check: before the reward is given, the page asks the reward server (url from
 * the "rewardS2SUrl" setting, on the configured ad server) whether this ad view earns it. The
 * answer {"ret": 0, "sec_id": ...} means success; another ret, an HTTP error or no answer is a
 * failure with that code. The host then hears the result with the secId.
 */
public class S2SRewardRequester {
    public static final String URL_SETTING = "rewardS2SUrl";
    static final String DEFAULT_URL = "https://ad.tangram.invalid/reward/s2s";
    public static final int ERROR_NETWORK = -2;

    public interface Callback {
        void onResult(S2SRewardRequester request);
    }

    private final String posId;
    private final RewardAdData adData;
    private volatile boolean requestDone;
    private volatile boolean completed;
    private volatile boolean success;
    private volatile String secId = "";
    private volatile int errorCode = -1;

    public S2SRewardRequester(String posId, RewardAdData adData) {
        this.posId = posId;
        this.adData = adData;
    }

    /** On unless the placement's "rewardS2SEnable" setting is 0. */
    public boolean isS2SEnabled() {
        return SwitchConfig.isOn(posId, "rewardS2SEnable", 1, 1);
    }

    /** How many ms before the reward time the request is sent (setting, default 3000). */
    public long getRequestAheadTime(String posId) {
        return SwitchConfig.getInt(posId, "rewardS2SRequestAheadTime", 3000);
    }

    public void request(String s2sExtInfo, Map<String, String> params, final Callback callback) {
        requestDone = true;
        byte[] body;
        try {
            JSONObject o = new JSONObject();
            GDTADManager m = GDTADManager.getInstance();
            if (m.isInitialized() && m.getAppStatus() != null) {
                o.put("app_id", m.getAppStatus().getAPPID());
            }
            o.put("posid", posId);
            if (adData != null) {
                o.put("traceid", adData.getTraceId());
                o.put("adid", adData.getAdId());
            }
            if (!TextUtils.isEmpty(s2sExtInfo)) {
                o.put("s2s_ext_info", s2sExtInfo);
            }
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    o.put(e.getKey(), e.getValue());
                }
            }
            body = o.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            finish(false, "", ERROR_NETWORK, callback);
            return;
        }
        PlainRequest request = new PlainRequest(SwitchConfig.getString(URL_SETTING, DEFAULT_URL), Request.METHOD_POST, body);
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        boolean sent = NetworkClientImpl.getInstance().submit(request, new NetworkCallBack() {
            @Override
            public void onResponse(Request r, Response response) {
                if (response.getStatusCode() != 200) {
                    finish(false, "", response.getStatusCode(), callback);
                    return;
                }
                try {
                    JSONObject answer = new JSONObject(response.getStringContent());
                    int ret = answer.optInt("ret", -1);
                    finish(ret == 0, answer.optString("sec_id"), ret, callback);
                } catch (Exception e) {
                    finish(false, "", ERROR_NETWORK, callback);
                }
            }

            @Override
            public void onException(Exception e) {
                GDTLogger.w("s2s reward request failed", e);
                finish(false, "", ERROR_NETWORK, callback);
            }
        });
        if (!sent) {
            finish(false, "", ERROR_NETWORK, callback);
        }
    }

    private void finish(boolean ok, String sec, int code, Callback callback) {
        success = ok;
        secId = sec == null ? "" : sec;
        errorCode = code;
        completed = true;
        if (callback != null) {
            callback.onResult(this);
        }
    }

    /** Whether request() was called. */
    public boolean isRequestDone() {
        return requestDone;
    }

    /** Whether the answer (or the failure) is in. */
    public boolean isCompleted() {
        return completed;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getSecId() {
        return secId;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
