/*
 * Handles the risk-level request reply. Each outcome is reported for the API and forwarded to an
 * optional RiskLevelCallback. On success, the need_video and extra_params fields of the body are
 * stored in TuringResultManager.
 */
package com.tencent.could.huiyansdk.utils;

import android.text.TextUtils;

import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.huiyansdk.callback.RiskLevelCallback;
import com.tencent.could.huiyansdk.manager.SdkLogger;
import com.tencent.could.huiyansdk.operate.OperateReporter;
import com.tencent.could.huiyansdk.turing.TuringResultManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class RiskLevelListener implements IJsonDataListener {

    public final RiskLevelCallback callback;

    public RiskLevelListener(RiskLevelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(String error) {
        OperateReporter.InstanceHolder.INSTANCE.reportApiResult("/api/v3/getRiskLevel", -999, "network_error");
        if (callback != null ) {
            // onFail receives the raw error string, which is logged only when non-empty.
            callback.onFail(error);
        }
        if (!TextUtils.isEmpty(error)) {
            SdkLogger.InstanceHolder.INSTANCE.log(2, "HuiYanSenderHelper", "sendOnTuringFaceDataSuccess error: " + error, true);
        }
    }

    @Override
    public void onSuccess(String response) {
        // Success is signalled and reported before the body is read, so a missing or malformed
        // body still counts as success.
        if (callback != null ) {
            callback.onSuccess();
        }
        OperateReporter.InstanceHolder.INSTANCE.reportApiResult("/api/v3/getRiskLevel", 0, "");
        new StringBuilder().append("onSuccess() called with: s = [").append(response).append("]");
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getBoolean throws JSONException when need_video is missing or cannot be
                // converted to a boolean, which skips setting extra_params; the exception is only
                // logged.
                TuringResultManager.InstanceHolder.INSTANCE.setNeedVideo(jsonObject.getBoolean("need_video"));
                TuringResultManager.InstanceHolder.INSTANCE.setExtraParams(jsonObject.getString("extra_params"));
            } catch (JSONException e) {
                SdkLogger.InstanceHolder.INSTANCE.log(2, "HuiYanSenderHelper", "sendOnTuringFaceDataSuccess error: " + e.getLocalizedMessage(), true);
            }
        }
    }
}
