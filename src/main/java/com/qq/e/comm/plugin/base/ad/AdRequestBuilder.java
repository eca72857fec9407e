package com.qq.e.comm.plugin.base.ad;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.plugin.base.ad.model.AdRequestModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds what an ad request carries besides its body, for hosts that send the request themselves
 * (ICustomAdDataGenerator): the request's own headers plus content type, SDK version, app id and
 * placement.
 */
public class AdRequestBuilder {

    public static Map<String, String> buildHeaders(Request request, GDTADManager manager, AdRequestModel model) {
        Map<String, String> headers = new HashMap<>();
        if (request != null && request.getHeaders() != null) {
            headers.putAll(request.getHeaders());
        }
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("X-Sdk-Version", SDKStatus.SDK_VERSION);
        if (manager != null && manager.isInitialized() && manager.getAppStatus() != null) {
            headers.put("X-App-Id", manager.getAppStatus().getAPPID());
        }
        if (model != null && model.getPosId() != null) {
            headers.put("X-Pos-Id", model.getPosId());
        }
        return headers;
    }
}
