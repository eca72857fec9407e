package com.qq.e.comm.plugin.base.ad.request;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;
import com.qq.e.comm.plugin.base.ad.model.AdRequestModel;
import com.qq.e.comm.plugin.base.ad.request.error.AdLoadException;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Sends an ad load to the ad server and hands its JSON answer to the listener (on the network
 * thread). The request url is the setting "adRequestUrl"; NetworkClientImpl puts the configured
 * server ("adServerBaseUrl") in front of it. Without either there is no ad server: the load fails.
 * Body: {"app_id", "request_id", "pos": the request model, "device": the device info}.
 */
public class AdLoader {
    public static final String URL_SETTING = "adRequestUrl";
    static final String DEFAULT_URL = "https://ad.tangram.invalid/ad/load";

    /** The server could not be reached. */
    public static final int ERROR_NETWORK = 3001;
    /** The server answered with an HTTP error. */
    public static final int ERROR_HTTP = 3002;
    /** The answer was no JSON object. */
    public static final int ERROR_RESPONSE = 3003;

    public interface AdLoadListener {
        void onSuccess(JSONObject response);

        void onFailure(AdLoadException e);
    }

    public static String getUrl() {
        return SwitchConfig.getString(URL_SETTING, DEFAULT_URL);
    }

    public static void load(AdRequestModel model, AdRequestInfo info, final AdLoadListener listener) {
        byte[] body;
        try {
            JSONObject o = new JSONObject();
            GDTADManager m = GDTADManager.getInstance();
            if (m.isInitialized()) {
                o.put("app_id", m.getAppStatus().getAPPID());
            }
            o.put("request_id", info == null ? null : info.getRequestId());
            o.put("pos", model.toJson());
            PublicApi.DeviceInfoApi device = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class);
            if (device != null) {
                o.put("device", device.get(model.getAdType(), null));
            }
            body = o.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            listener.onFailure(new AdLoadException(ERROR_RESPONSE, "request not built", e));
            return;
        }
        PlainRequest request = new PlainRequest(getUrl(), Request.METHOD_POST, body);
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        boolean sent = NetworkClientImpl.getInstance().submit(request, new NetworkCallBack() {
            @Override
            public void onResponse(Request request, Response response) {
                if (response.getStatusCode() != 200) {
                    listener.onFailure(new AdLoadException(ERROR_HTTP, "HTTP " + response.getStatusCode()));
                    return;
                }
                JSONObject answer;
                try {
                    answer = new JSONObject(response.getStringContent());
                } catch (Exception e) {
                    listener.onFailure(new AdLoadException(ERROR_RESPONSE, "answer is no JSON", e));
                    return;
                }
                listener.onSuccess(answer);
            }

            @Override
            public void onException(Exception e) {
                GDTLogger.w("ad load failed", e);
                listener.onFailure(new AdLoadException(ERROR_NETWORK, String.valueOf(e.getMessage()), e));
            }
        });
        if (!sent) {
            listener.onFailure(new AdLoadException(ERROR_NETWORK, "no request url"));
        }
    }

    /**
     * One load whose answer came by another way than load() (e.g. the host fetched it itself):
     * parse(answer) reads the answer text, handleResponse hands the result to the listener.
     */
    public static class AdLoadRequest {
        private final AdRequestModel model;
        private final AdRequestInfo info;
        private final AdLoadListener listener;
        private final long startTime;
        private JSONObject answer;
        private AdLoadException error;

        public AdLoadRequest(AdRequestModel model, AdRequestInfo info, AdLoadListener listener, long startTime) {
            this.model = model;
            this.info = info;
            this.listener = listener;
            this.startTime = startTime;
        }

        public AdLoadRequest parse(String text) {
            try {
                answer = new JSONObject(text);
            } catch (Exception e) {
                error = new AdLoadException(ERROR_RESPONSE, "answer is no JSON", e);
            }
            return this;
        }

        public AdRequestModel getModel() {
            return model;
        }

        public AdRequestInfo getInfo() {
            return info;
        }

        public long getStartTime() {
            return startTime;
        }
    }

    /**
     * Delivers a parsed answer: an HTTP status other than 200 (when a response is given) or an
     * answer that did not parse goes to onFailure, else the JSON goes to onSuccess.
     */
    public static void handleResponse(Request request, Response response, AdLoadRequest loadRequest, boolean fromNetwork) {
        if (loadRequest == null || loadRequest.listener == null) {
            return;
        }
        if (response != null && response.getStatusCode() != 200) {
            loadRequest.listener.onFailure(new AdLoadException(ERROR_HTTP, "HTTP " + response.getStatusCode()));
        } else if (loadRequest.answer == null) {
            loadRequest.listener.onFailure(loadRequest.error != null ? loadRequest.error
                    : new AdLoadException(ERROR_RESPONSE, "no answer"));
        } else {
            loadRequest.listener.onSuccess(loadRequest.answer);
        }
    }
}
