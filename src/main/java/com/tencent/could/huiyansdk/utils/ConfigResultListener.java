/*
 * Handles the reply to the remote configuration request. A network failure or any exception while
 * handling the reply is reported through SdkCallbackHelper as a network error, and a reply with a
 * nonzero code is passed on as a failure with the server's code and message. A code 0 reply is
 * applied to shared singletons in a fixed order: first the protocol fragment name on
 * AuthFragmentManager, then the result-page flag on the auth config's CustomerConfig, then the
 * session's auth config, UI config, success task and saved config. Each outcome also sends one
 * GetRemoteConfigUseTime report, flagged as an error or not.
 */
package com.tencent.could.huiyansdk.utils;

import com.tencent.cloud.huiyanpublic.R;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.huiyansdk.api.ConfigSuccessTask;
import com.tencent.could.huiyansdk.api.HuiYanSdk;
import com.tencent.could.huiyansdk.api.HuiYanSdkSession;
import com.tencent.could.huiyansdk.entity.AuthConfig;
import com.tencent.could.huiyansdk.entity.CustomerConfig;
import com.tencent.could.huiyansdk.entity.GetConfigResult;
import com.tencent.could.huiyansdk.exception.CallbackErrorCode;
import com.tencent.could.huiyansdk.manager.AuthFragmentManager;
import com.tencent.could.huiyansdk.manager.SdkLogger;
import com.tencent.could.huiyansdk.operate.OperateReporter;
import com.tencent.youtu.sdkkitframework.liveness.common.JsonParser;
import com.lordaren.push.helper.SdkCallbackHelper;

public final class ConfigResultListener implements IJsonDataListener {

    /**
     * Parser used to turn the reply body into a GetConfigResult.
     */
    public final JsonParser jsonParser;
    /**
     * Config that is changed in place on success and then installed into the session, so the
     * caller's instance sees the same changes.
     */
    public final AuthConfig authConfig;

    public ConfigResultListener(JsonParser jsonParser, AuthConfig authConfig) {
        this.jsonParser = jsonParser;
        this.authConfig = authConfig;
    }

    @Override
    public void onFailed(String errorMsg) {
        SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "getConfig onFail:" + errorMsg, true);
        // There is no retry here; the caller only receives the network error code and the
        // connection-error string resource.
        SdkCallbackHelper.notifyErrorCode(CallbackErrorCode.HY_NETWORK_ERROR(), R.string.txy_network_connect_error);
        OperateReporter.Holder.INSTANCE.report("GetRemoteConfigUseTime", 2, true, "network error!");
    }

    @Override
    public void onSuccess(String s) {
        SdkLogger.Holder.INSTANCE.log(1, "HuiYanSenderHelper", "startCheckTokenNetWork onSuccess " + s, true);
        try {
            // If the parser or getData() yields null, the calls below throw, and the catch at the
            // end reports that as a network error.
            GetConfigResult getConfigResult = jsonParser.fromJson(s, GetConfigResult.class);
            if (getConfigResult.getCode() == 0) {
                OperateReporter.Holder.INSTANCE.report("GetRemoteConfigUseTime", 2, false, "");
                SdkCallbackHelper.onConfigSuccess(authConfig.getSdkToken(), getConfigResult);
                AuthFragmentManager authFragmentManager = AuthFragmentManager.Holder.INSTANCE;
                // An agreement page status of exactly 1 selects the protocol fragment; any other
                // value, such as 0 or 2, clears the name to an empty string.
                if (getConfigResult.getData().getAgreementPageStatus() == 1) {
                    authFragmentManager.protocolFragmentName =
                            "com.tencent.could.huiyansdk.fragments.ProtocolAllowFragment";
                } else {
                    authFragmentManager.protocolFragmentName = "";
                }
                // The existing CustomerConfig is reused so its other settings survive; a new one
                // is created only when the auth config has none.
                CustomerConfig customerConfig = authConfig.getCustomerConfig();
                if (customerConfig == null) {
                    customerConfig = new CustomerConfig();
                }
                // A result page status of 1 shows the result page (hidden false); any other value
                // hides it. For example, 0 gives setHiddenResultRage(true).
                if (getConfigResult.getData().getResultPageStatus() == 1) {
                    customerConfig.setHiddenResultRage(false);
                } else {
                    customerConfig.setHiddenResultRage(true);
                }
                // The config is stored back into authConfig before the session receives it, so the
                // UI config built from authConfig includes the result-page flag.
                authConfig.setCustomerConfig(customerConfig);
                HuiYanSdkSession sdkSession = HuiYanSdkSession.Holder.INSTANCE;
                sdkSession.authConfig = authConfig;
                HuiYanSdk.setAuthUiConfig(sdkSession.buildAuthUiConfig(authConfig));
                // ConfigSuccessTask is handed to the session's runTask, and the config is saved
                // only after that call returns.
                sdkSession.runTask(new ConfigSuccessTask(sdkSession));
                sdkSession.saveConfig(authConfig);
            } else {
                SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "getConfig code:" + getConfigResult.getCode() + " msg:" +
                        getConfigResult.getMessage(), true);
                // The server's code and message go to the caller unchanged, for example code 1001
                // with its message.
                SdkCallbackHelper.notifyFailure(getConfigResult.getCode(), getConfigResult.getMessage());
                OperateReporter.Holder.INSTANCE.report("GetRemoteConfigUseTime", 2, true, getConfigResult.getMessage());
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse error or a null data object, ends up here and
            // is shown to the caller as a network error rather than a failure code.
            SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "startCheckTokenNetWork error:" + e.getLocalizedMessage(), true);
            OperateReporter.Holder.INSTANCE.report("GetRemoteConfigUseTime", 2, true, "Exception error!");
            SdkCallbackHelper.notifyErrorCode(CallbackErrorCode.HY_NETWORK_ERROR(), R.string.txy_network_connect_error);
        }
    }
}
