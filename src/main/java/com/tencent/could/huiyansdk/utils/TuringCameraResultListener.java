/*
 * Handles the reply to the camera risk check. A network error, empty body, nonzero code, missing
 * data or malformed JSON is passed to SdkCallbackHelper.onDeviceFailure with the callback. A valid
 * reply is copied into a CameraRiskInfo attached to compareDataResult, the result page is skipped,
 * and callback.onCompareSuccess receives the result.
 */
package com.tencent.could.huiyansdk.utils;

import android.text.TextUtils;

import com.tencent.cloud.huiyanpublic.R;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.huiyansdk.api.HuiYanAuthDataCallBack;
import com.tencent.could.huiyansdk.entity.CompareDataResult;
import com.tencent.could.huiyansdk.entity.MixTuringCameraResult;
import com.tencent.could.huiyansdk.exception.CallbackErrorCode;
import com.tencent.could.huiyansdk.manager.SdkLogger;
import com.tencent.youtu.sdkkitframework.liveness.common.JsonParseException;
import com.tencent.youtu.sdkkitframework.liveness.common.JsonParser;
import com.lordaren.push.helper.SdkCallbackHelper;

public final class TuringCameraResultListener implements IJsonDataListener {

    /**
     * Caller's callback; it may be null, and it is checked before onCompareSuccess.
     */
    public final HuiYanAuthDataCallBack callback;
    public final JsonParser jsonParser;
    /**
     * Result object that is given the camera risk info and then delivered to the callback.
     */
    public final CompareDataResult compareDataResult;

    public TuringCameraResultListener(HuiYanAuthDataCallBack callback, JsonParser jsonParser, CompareDataResult compareDataResult) {
        this.callback = callback;
        this.jsonParser = jsonParser;
        this.compareDataResult = compareDataResult;
    }

    @Override
    public void onFailed(String errorMsg) {
        SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "camera network error: " + errorMsg, true);
        SdkCallbackHelper.onDeviceFailure(
                callback, CallbackErrorCode.HY_NETWORK_ERROR(),
                SdkCallbackHelper.getString(R.string.txy_network_connect_error));
    }

    @Override
    public void onSuccess(String s) {
        SdkLogger.Holder.INSTANCE.log(1, "HuiYanSenderHelper", "turing camera： " + s, true);
        // A null or empty body is reported as a network error with the text "empty result".
        if (TextUtils.isEmpty(s)) {
            SdkCallbackHelper.onDeviceFailure(callback, CallbackErrorCode.HY_NETWORK_ERROR(), "empty result");
            return;
        }
        try {
            MixTuringCameraResult result = jsonParser.fromJson(s, MixTuringCameraResult.class);
            // A nonzero server code is passed through with its message; for example, code 1 gives
            // onDeviceFailure(callback, 1, msg).
            if (result.getCode() != 0) {
                SdkCallbackHelper.onDeviceFailure(callback, result.getCode(),
                        result.getMsg());
                return;
            }
            if (result.getData() == null) {
                SdkCallbackHelper.onDeviceFailure(callback, CallbackErrorCode.HY_NETWORK_ERROR(), "result data is null!");
                return;
            }
            // CameraRiskInfo is an inner class, so it is created from the compareDataResult
            // instance it will be attached to.
            CompareDataResult.CameraRiskInfo envRiskInfo = compareDataResult.new CameraRiskInfo();
            envRiskInfo.setLevel(result.getData().getLevel());
            envRiskInfo.setDescription(result.getData().getDescription());
            envRiskInfo.setRiskTag(result.getData().getRiskTag());
            compareDataResult.setCameraRiskInfo(envRiskInfo);
            // The result page is skipped before the callback receives the result.
            SdkCallbackHelper.skipResultPage();
            if (callback != null) {
                callback.onCompareSuccess(compareDataResult);
            }
        } catch (JsonParseException e) {
            // Only JSON parse errors are caught here; they are reported as a network error with
            // the text "error format result".
            SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "e:" + e.getLocalizedMessage(), true);
            SdkCallbackHelper.onDeviceFailure(callback, CallbackErrorCode.HY_NETWORK_ERROR(), "error format result");
        }
    }
}
