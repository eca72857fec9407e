/*
 * Handles the reply to the token-apply request. A network failure, an empty or unparsable body, a
 * null response object or a response without data each report step 106 as failed and end with
 * finishVerify. A response carrying data reports success and passes the liveness token, context,
 * socket address and version to HuiYanSdk.startNextStepWithToken. Every path reports step 106
 * exactly once.
 */
package com.tencent.could.huiyansdk.utils;

import android.text.TextUtils;

import com.tencent.cloud.huiyanpublic.R;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.huiyansdk.api.HuiYanSdk;
import com.tencent.could.huiyansdk.api.HuiYanSdkImpl;
import com.tencent.could.huiyansdk.entity.ApplyTokenResp;
import com.tencent.could.huiyansdk.entity.HuiYanTokenConfig;
import com.tencent.could.huiyansdk.exception.CallbackErrorCode;
import com.tencent.could.huiyansdk.manager.SdkLogger;
import com.tencent.could.huiyansdk.operate.OperateReporter;
import com.tencent.youtu.sdkkitframework.liveness.common.JsonConvertException;
import com.tencent.youtu.sdkkitframework.liveness.common.JsonHelper;
import com.lordaren.push.common.SdkCallbackHelper;

public final class ApplyTokenListener implements IJsonDataListener {

    /**
     * Parser used only by onSuccess to map the JSON body onto ApplyTokenResp.
     */
    public final JsonHelper jsonParser;

    public ApplyTokenListener(JsonHelper jsonParser) {
        this.jsonParser = jsonParser;
    }

    @Override
    public void onFailed(String error) {
        SdkLogger.InstanceHolder.INSTANCE.log(2, "HuiYanSenderHelper", "get apply token, onFailed: " + error, true);
        // Local failures are reported with code -999, and a null error adds nothing; an error text
        // of "timeout" gives the message "network_errortimeout" with no separator.
        OperateReporter.InstanceHolder.INSTANCE.reportApiResult("/api/sdk/token/apply", -999, "network_error" + (error == null ? "" : error));
        SdkCallbackHelper.reportStepError(106, "get apply token, onFailed: " + error);
        // The caller sees a generic network error with the localized connect-error text rather
        // than the raw failure string, and finishVerify then closes the flow.
        SdkCallbackHelper.notifyErrorWithRes(CallbackErrorCode.HY_NETWORK_ERROR(), R.string.txy_network_connect_error);
        HuiYanSdkImpl.InstanceHolder.INSTANCE.finishVerify();
    }

    @Override
    public void onSuccess(String response) {
        SdkLogger.InstanceHolder.INSTANCE.log(1, "HuiYanSenderHelper", "get apply token, response is: " + response, true);
        // An empty response is logged and reported as an error, and verification is finished.
        if (response == null || TextUtils.isEmpty(response)) {
            SdkLogger.InstanceHolder.INSTANCE.log(2, "HuiYanSenderHelper", "get apply token, response is empty", true);
            SdkCallbackHelper.reportStepError(106, "get apply token, response is empty");
            SdkCallbackHelper.notifyErrorWithRes(CallbackErrorCode.HY_NETWORK_ERROR(), R.string.txy_network_connect_error);
            HuiYanSdkImpl.InstanceHolder.INSTANCE.finishVerify();
            return;
        }
        try {
            // fromJson may throw JsonConvertException or a RuntimeException; both land in the
            // catch below, which treats them like a network error.
            ApplyTokenResp applyTokenResp = jsonParser.fromJson(response, ApplyTokenResp.class);
            if (applyTokenResp != null) {
                // Only a body with a data section counts as success; a code and message without
                // data go to the error branch.
                if (applyTokenResp.getData() != null) {
                    SdkCallbackHelper.reportStepSuccess(106);
                    OperateReporter.InstanceHolder.INSTANCE.reportEvent("LocalCheckUseTime", 1, false, "");
                    // On success the server's own code and message are reported for the API,
                    // unlike the -999 used on local failures.
                    OperateReporter.InstanceHolder.INSTANCE.reportApiResult("/api/sdk/token/apply", applyTokenResp.getCode(), applyTokenResp.getMessage());
                    HuiYanTokenConfig huiYanTokenConfig = new HuiYanTokenConfig();
                    huiYanTokenConfig.setToken(applyTokenResp.getData().getLivenessToken());
                    huiYanTokenConfig.setContext(applyTokenResp.getData().getLivenessContext());
                    huiYanTokenConfig.setSocketAddress(applyTokenResp.getData().getLivenessUrl());
                    huiYanTokenConfig.setVersion(applyTokenResp.getData().getLivenessVersion());
                    // The token config is handed on instead of finishing verification, so this is
                    // the only path that does not call finishVerify.
                    HuiYanSdk.startNextStepWithToken(huiYanTokenConfig);
                } else {
                    OperateReporter.InstanceHolder.INSTANCE.reportApiResult("/api/sdk/token/apply", -999, "apply token response get data is null.");
                    SdkCallbackHelper.reportStepError(106, "apply token response get data is null.");
                    // Here the server's code and message reach the caller directly instead of the
                    // generic network error.
                    SdkCallbackHelper.notifyError(applyTokenResp.getCode(), applyTokenResp.getMessage());
                    HuiYanSdkImpl.InstanceHolder.INSTANCE.finishVerify();
                }
            } else {
                OperateReporter.InstanceHolder.INSTANCE.reportApiResult("/api/sdk/token/apply", -999, "apply token response is null.");
                SdkCallbackHelper.reportStepError(106, "apply token response is null.");
                SdkCallbackHelper.notifyErrorWithRes(CallbackErrorCode.HY_NETWORK_ERROR(), R.string.txy_network_connect_error);
                HuiYanSdkImpl.InstanceHolder.INSTANCE.finishVerify();
            }
        } catch (RuntimeException | JsonConvertException e) {
            // Parse failures are reported and logged with the exception text, but the caller sees
            // them as a network error.
            SdkCallbackHelper.reportStepError(106, "runtimeException e:" + e.getLocalizedMessage());
            SdkLogger.InstanceHolder.INSTANCE.log(2, "HuiYanSenderHelper", "runtimeException e:" + e.getLocalizedMessage(), true);
            SdkCallbackHelper.notifyErrorWithRes(CallbackErrorCode.HY_NETWORK_ERROR(), R.string.txy_network_connect_error);
            HuiYanSdkImpl.InstanceHolder.INSTANCE.finishVerify();
        }
    }
}
