/*
 * Handles the reply to the device risk check. A network error, empty body, nonzero code, missing
 * data or malformed JSON is passed to SdkCallbackHelper.onDeviceFailure with the callback. A valid
 * reply stores its params in the session's CommonDataCache, copies level, description and risk tag
 * into an EnvRiskInfo on selectDataResult, and passes that result to callback.onSelectSuccess.
 * Unlike the camera listener, it does not skip the result page.
 */
package com.tencent.could.huiyansdk.utils;

import android.text.TextUtils;

import com.tencent.cloud.huiyanpublic.R;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.huiyansdk.api.HuiYanAuthDataCallBack;
import com.tencent.could.huiyansdk.api.HuiYanSdkSession;
import com.tencent.could.huiyansdk.entity.CommonDataCache;
import com.tencent.could.huiyansdk.entity.MixTuringDeviceResult;
import com.tencent.could.huiyansdk.entity.SelectDataResult;
import com.tencent.could.huiyansdk.exception.CallbackErrorCode;
import com.tencent.could.huiyansdk.manager.SdkLogger;
import com.tencent.youtu.sdkkitframework.liveness.common.JsonParseException;
import com.tencent.youtu.sdkkitframework.liveness.common.JsonParser;
import com.lordaren.push.helper.SdkCallbackHelper;

public final class TuringDeviceResultListener implements IJsonDataListener {

    /**
     * Caller's callback; it may be null, and it is checked before onSelectSuccess.
     */
    public final HuiYanAuthDataCallBack callback;
    public final JsonParser jsonParser;
    /**
     * Result object that is given the environment risk info and then delivered to the callback.
     */
    public final SelectDataResult selectDataResult;

    public TuringDeviceResultListener(HuiYanAuthDataCallBack callback, JsonParser jsonParser, SelectDataResult selectDataResult) {
        this.callback = callback;
        this.jsonParser = jsonParser;
        this.selectDataResult = selectDataResult;
    }


    @Override
    public void onFailed(String errorMsg) {
        SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "device network error: " + errorMsg, true);
        SdkCallbackHelper.onDeviceFailure(
                callback, CallbackErrorCode.HY_NETWORK_ERROR(),
                SdkCallbackHelper.getString(R.string.txy_network_connect_error));
    }

    @Override
    public void onSuccess(String s) {
        SdkLogger.Holder.INSTANCE.log(1, "HuiYanSenderHelper", "turing device： " + s, true);
        // A null or empty body is reported as a network error with the text "empty result".
        if (TextUtils.isEmpty(s)) {
            SdkCallbackHelper.onDeviceFailure(callback, CallbackErrorCode.HY_NETWORK_ERROR(), "empty result");
            return;
        }
        try {
            MixTuringDeviceResult result = jsonParser.fromJson(s, MixTuringDeviceResult.class);
            // A nonzero server code is passed through with its message, and the session cache is
            // left unchanged.
            if (result.getCode() != 0) {
                SdkCallbackHelper.onDeviceFailure(callback, result.getCode(), result.getMsg());
                return;
            }
            // Code 0 without data is reported as a network error with the text "result data is
            // null!".
            if (result.getData() == null) {
                SdkCallbackHelper.onDeviceFailure(callback, CallbackErrorCode.HY_NETWORK_ERROR(), "result data is null!");
                return;
            }
            HuiYanSdkSession sdkSession = HuiYanSdkSession.Holder.INSTANCE;
            String params = result.getData().getParams();
            CommonDataCache commonDataCache = sdkSession.commonDataCache;
            // The params are stored only when the session has a cache; without one they are
            // dropped, and the select success is still delivered.
            if (commonDataCache != null) {
                commonDataCache.setMixCameraParam(params);
            }
            // EnvRiskInfo is an inner class, so it is created from the selectDataResult instance
            // it will be attached to.
            SelectDataResult.EnvRiskInfo envRiskInfo = selectDataResult.new EnvRiskInfo();
            envRiskInfo.setLevel(result.getData().getLevel());
            envRiskInfo.setDescription(result.getData().getDescription());
            envRiskInfo.setRiskTag(result.getData().getRiskTag());
            selectDataResult.setEnvRiskInfo(envRiskInfo);
            if (callback != null) {
                callback.onSelectSuccess(selectDataResult);
            }
        } catch (JsonParseException e) {
            SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "e:" + e.getLocalizedMessage(), true);
            // Only JSON parse errors are caught here; they are reported as a network error with
            // the text "error format result".
            SdkCallbackHelper.onDeviceFailure(callback, CallbackErrorCode.HY_NETWORK_ERROR(), "error format result");
        }
    }
}
