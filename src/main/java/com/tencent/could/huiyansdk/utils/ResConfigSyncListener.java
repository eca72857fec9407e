/*
 * Handles the reply to a resource config sync request. The injected JsonHelper parses the body
 * into GetConfigResult. Code 0 saves that result under the config's face id token and reports
 * success. Any other code, a network failure or a parse error is passed to the
 * HuiYanResSyncCallBack as a failure. A null callback is allowed, and failures are then only
 * logged.
 */
package com.tencent.could.huiyansdk.utils;

import com.tencent.cloud.huiyanpublic.R;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.huiyansdk.api.HuiYanResSyncCallBack;
import com.tencent.could.huiyansdk.entity.GetConfigResult;
import com.tencent.could.huiyansdk.entity.HuiYanResConfig;
import com.tencent.could.huiyansdk.exception.CallbackErrorCode;
import com.tencent.could.huiyansdk.manager.SdkLogger;
import com.tencent.youtu.sdkkitframework.liveness.common.JsonHelper;
import com.lordaren.push.common.SdkCallbackHelper;

public final class ResConfigSyncListener implements IJsonDataListener {

    public final JsonHelper jsonParser;
    public final HuiYanResConfig config;
    /**
     * May be null; every use below is guarded.
     */
    public final HuiYanResSyncCallBack callback;

    public ResConfigSyncListener(JsonHelper jsonParser, HuiYanResConfig config, HuiYanResSyncCallBack callback) {
        this.jsonParser = jsonParser;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorID) {
        SdkLogger.InstanceHolder.INSTANCE.log(2, "HuiYanSenderHelper", "SyncConfig net error:" + errorID, true);
        if (callback != null) {
            // Network failures surface with the generic network error code and its localized text,
            // not the raw error id.
            callback.onFail(CallbackErrorCode.HY_NETWORK_ERROR(), SdkCallbackHelper.getString(R.string.txy_network_connect_error));
        } else {
            SdkLogger.InstanceHolder.INSTANCE.log(2, "HuiYanSenderHelper", "SyncConfig huiYanResSyncCallBack is null!", true);
        }
    }

    @Override
    public void onSuccess(String response) {
        SdkLogger.InstanceHolder.INSTANCE.log(1, "HuiYanSenderHelper", "sendGetSyncConfigByNetWork onSuccess " + response, true);
        try {
            // If the body cannot be parsed, or fromJson returns null so getCode throws, the catch
            // below reports a network error.
            GetConfigResult readValue = jsonParser.fromJson(response, GetConfigResult.class);
            int code = readValue.getCode();
            if (code == 0) {
                // The result is saved before the callback runs, keyed by the face id token of the
                // config given at construction.
                SdkCallbackHelper.saveResConfig(config.getFaceIdToken(), readValue);
                SdkLogger.InstanceHolder.INSTANCE.log(2, "HuiYanSenderHelper", "SyncConfig huiYanResSyncCallBack success", true);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    // A non-zero code passes the server's code and message through unchanged.
                    callback.onFail(readValue.getCode(), readValue.getMessage());
                } else {
                    SdkLogger.InstanceHolder.INSTANCE.log(2, "HuiYanSenderHelper", "SyncConfig huiYanResSyncCallBack is null!", true);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(CallbackErrorCode.HY_NETWORK_ERROR(), SdkCallbackHelper.getString(R.string.txy_network_connect_error));
            } else {
                SdkLogger.InstanceHolder.INSTANCE.log(2, "HuiYanSenderHelper", "SyncConfig huiYanResSyncCallBack is null!", true);
            }
        }
    }
}
