/*
 * Handles the reply to the liveness result query and, in both callbacks, ends by resetting
 * SdkStateManager and releasing the three tokens. A network failure, an unparsable reply or a
 * nonzero server code is sent to the caller as an error for event 105, and a failure notification
 * is added where a reply was received. A code 0 reply with data turns the data's result string
 * into an error code, notifies success or error for 105, records the code against the biz token,
 * and then either delivers the CompareResult directly or switches the UI to AuthResultFragment.
 */
package com.tencent.could.huiyansdk.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.cloud.huiyanpublic.R;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.huiyansdk.api.HuiYanSdkSession;
import com.tencent.could.huiyansdk.api.SdkStateManager;
import com.tencent.could.huiyansdk.entity.CommonDataCache;
import com.tencent.could.huiyansdk.entity.CompareResult;
import com.tencent.could.huiyansdk.entity.CustomerConfig;
import com.tencent.could.huiyansdk.entity.LivenessResult;
import com.tencent.could.huiyansdk.exception.CallbackErrorCode;
import com.tencent.could.huiyansdk.fragments.AuthResultFragment;
import com.tencent.could.huiyansdk.manager.AuthFragmentManager;
import com.tencent.could.huiyansdk.manager.FragmentSwitchTask;
import com.tencent.could.huiyansdk.manager.SdkLogger;
import com.tencent.could.huiyansdk.operate.OperateReporter;
import com.tencent.youtu.sdkkitframework.liveness.common.JsonParseException;
import com.lordaren.push.helper.SdkCallbackHelper;

public final class LivenessResultListener implements IJsonDataListener {

    /**
     * The three tokens are only passed to SdkCallbackHelper.release when either callback finishes.
     */
    public final String bizToken;
    public final String sdkToken;
    public final String livenessToken;

    public LivenessResultListener(String bizToken, String sdkToken, String livenessToken) {
        this.bizToken = bizToken;
        this.sdkToken = sdkToken;
        this.livenessToken = livenessToken;
    }

    @Override
    public void onFailed(String s) {
        SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "onFailed: " + s, true);
        // The failure text is wrapped once with code 0 for the usage report and wrapped again with
        // -999 for the 105 error, so the callback receives nested error info.
        String errorMsg = HYPCommonUtils.createErrorInfo(0L, "onFailed: " + s);
        OperateReporter.Holder.INSTANCE.report("GetWsResultUseTime", 2, true, errorMsg);
        OperateReporter.Holder.INSTANCE.reportApiResult("/api/sdk/detectInfo/get", -999,
                "get result network error " + (s == null ? "" : s));
        SdkCallbackHelper.notifyError(105,
                HYPCommonUtils.createErrorInfo(-999L, errorMsg));
        SdkCallbackHelper.notifyErrorCode(CallbackErrorCode.HY_NETWORK_ERROR(), R.string.txy_network_connect_error);
        // The state is reset before the tokens are released, matching the order used at the end of
        // onSuccess.
        SdkStateManager.Holder.INSTANCE.reset();
        SdkCallbackHelper.release(bizToken, sdkToken, livenessToken);
    }

    @Override
    public void onSuccess(String responseData) {
        SdkLogger.Holder.INSTANCE.log(1, "HuiYanSenderHelper", "get liveness result: " + responseData, true);
        // A fresh parser is created for each reply instead of being passed in, unlike the other
        // listeners.
        com.tencent.youtu.sdkkitframework.liveness.common.JsonParser jsonParser =
                new com.tencent.youtu.sdkkitframework.liveness.common.JsonParser();
        CustomerConfig customerConfig = null;
        LivenessResult livenessResult = null;
        try {
            // A parse error is only logged; livenessResult stays null and the reply falls into the
            // final else branch as a network error.
            livenessResult = jsonParser.fromJson(responseData, LivenessResult.class);
        } catch (JsonParseException e) {
            SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "json error: " + e.getLocalizedMessage(), true);
        }
        int errCode;
        String errMsg;
        if (livenessResult != null && livenessResult.getCode() == 0) {
            if (livenessResult.getData() != null) {
                String result = livenessResult.getData().getResult();
                // The result must be non-empty and contain only digits. "0" gives 0 and "1001"
                // gives 1001, while "" or "-5" give -888, because isDigitsOnly rejects the minus
                // sign.
                if (!TextUtils.isEmpty(result) && TextUtils.isDigitsOnly(result)) {
                    errCode = Integer.parseInt(result);
                } else {
                    errCode = -888;
                }
                errMsg = livenessResult.getData().getDescription();
                // Only a parsed result of 0 counts as success; every other value, including -888,
                // is sent as an error with the description text.
                if (errCode == 0) {
                    SdkCallbackHelper.notifySuccess(105);
                } else {
                    SdkCallbackHelper.notifyError(105,
                            HYPCommonUtils.createErrorInfo(errCode, errMsg));
                }
                OperateReporter.Holder.INSTANCE.report("GetWsResultUseTime", 2, false, "");
                OperateReporter.Holder.INSTANCE.reportApiResult("/api/sdk/detectInfo/get", errCode, errMsg);
                // This CompareResult carries the same code and message to either the result page
                // or the direct callback.
                CompareResult compareResult = new CompareResult();
                compareResult.setErrorCode(errCode);
                compareResult.setErrorMsg(errMsg);
                // The code is recorded per bizToken before the page decision, so it is stored
                // whichever way the result is shown.
                ResultCodeRecorder.getInstance().record(errCode, bizToken);
                CommonDataCache commonDataCache = HuiYanSdkSession.Holder.INSTANCE.commonDataCache;
                // With no cache, customerConfig stays null and the result page is shown.
                if (commonDataCache != null) {
                    customerConfig = commonDataCache.getCustomerConfig();
                }
                // The page is skipped only when a cached CustomerConfig exists and has the hidden
                // flag set; if the cache or config is missing, the page is shown.
                if (customerConfig != null && customerConfig.isHiddenResultRage()) {
                    SdkLogger.Holder.INSTANCE.log(1, "HuiYanSenderHelper",
                            "ShowResultPage: do not show result page!", true);
                    SdkCallbackHelper.skipResultPage();
                    HYPCommonUtils.doResultCallBackResult(compareResult);
                } else {
                    SdkLogger.Holder.INSTANCE.log(1, "HuiYanSenderHelper", "ShowResultPage: show result page!", true);
                    Fragment fragment = new AuthResultFragment();
                    Bundle bundle = new Bundle();
                    // The result fragment receives the outcome through its arguments under the key
                    // "compareResult".
                    bundle.putParcelable("compareResult", compareResult);
                    fragment.setArguments(bundle);
                    AuthFragmentManager fragmentManager = AuthFragmentManager.Holder.INSTANCE;
                    // Switch to the result page on the UI thread of the current activity
                    synchronized (fragmentManager) {
                        // The current fragment is read while holding the manager's lock; if there
                        // is no fragment or it has no activity, the page switch is skipped and
                        // only logged, even though 105 was already notified.
                        Fragment currentFragment = fragmentManager.getCurrentFragment();
                        if (currentFragment == null) {
                            SdkLogger.Holder.INSTANCE.log(2, "AuthFragmentManager",
                                    "switchFragmentNoStackSwitchUi currentFragment is null!", true);
                        } else {
                            Activity activity = currentFragment.getActivity();
                            if (activity == null) {
                                SdkLogger.Holder.INSTANCE.log(2, "AuthFragmentManager",
                                        "switchFragmentNoStackSwitchUi currentActivity is null!", true);
                            } else {
                                // FragmentSwitchTask performs the switch on the main thread, so
                                // this callback can run on any thread.
                                activity.runOnUiThread(new FragmentSwitchTask(fragmentManager, fragment));
                            }
                        }
                    }
                }
            } else {
                // Code 0 with no data is treated as an error: 105 gets -999, and notifyFailure
                // then receives the server's code 0 and message.
                errMsg = "liveness result is null or get data is null!";
                OperateReporter.Holder.INSTANCE.report("GetWsResultUseTime", 2, true, errMsg);
                OperateReporter.Holder.INSTANCE.reportApiResult("/api/sdk/detectInfo/get",
                        -999, errMsg);
                SdkCallbackHelper.notifyError(105,
                        HYPCommonUtils.createErrorInfo(-999L, errMsg));
                SdkCallbackHelper.notifyFailure(livenessResult.getCode(), livenessResult.getMessage());
            }
        } else {
            SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "livenessResult is null or code != 0!",
                    true);
            // The network error code is the default; it is replaced by the server's code when a
            // reply was parsed.
            errCode = CallbackErrorCode.HY_NETWORK_ERROR();
            if (livenessResult == null) {
                SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "livenessResult is null", true);
                errMsg = SdkCallbackHelper.getString(R.string.txy_network_connect_error);
                OperateReporter.Holder.INSTANCE.report("GetWsResultUseTime", 2, true, errMsg);
            } else {
                errCode = livenessResult.getCode();
                errMsg = livenessResult.getMessage();
                SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "livenessResult code: " + errCode
                        + " errorMsg: " + errMsg, true);
                // A nonzero server code is reported as not an error in the usage report, unlike
                // the null-reply case above.
                OperateReporter.Holder.INSTANCE.report("GetWsResultUseTime", 2, false, errMsg);
            }
            OperateReporter.Holder.INSTANCE.reportApiResult("/api/sdk/detectInfo/get", errCode, errMsg);
            SdkCallbackHelper.notifyError(105,
                    HYPCommonUtils.createErrorInfo(errCode, errMsg));
            SdkCallbackHelper.notifyFailure(errCode, errMsg);
        }

        // This runs after every branch above; an exception thrown earlier would skip it.
        SdkStateManager.Holder.INSTANCE.reset();
        SdkCallbackHelper.release(bizToken, sdkToken, livenessToken);
    }
}
