package com.lordaren.push.assist;

import com.lordaren.push.base.PushManager.Reserved;
import com.lordaren.push.matrix.core.bean.ActionReportReqBean;
import com.lordaren.push.matrix.core.bean.AssistConfigBean;
import com.lordaren.push.matrix.core.bean.AssistResultBean;
import com.lordaren.push.matrix.core.bean.LogoutReqBean;
import com.lordaren.push.matrix.core.bean.PullAssistOptionReqBean;
import com.lordaren.push.matrix.core.bean.PullAssistOptionRspBean;
import com.lordaren.push.matrix.core.bean.PushAssistOptionBean;
import com.lordaren.push.matrix.core.bean.RegisterBean;

/**
 * 用于和后台接口交互的接口，外面实现
 */
public interface AssistService {

    /**
     * The callback receives the configs of the apps to wake, which AssistManager hands straight to
     * dispatchAssistConfigs.
     */
    void registerApp(RegisterBean deviceInfo, ResultCallback<AssistConfigBean[]> resultCallback);

    void pullAssistOption(PullAssistOptionReqBean requestBody, ResultCallback<PullAssistOptionRspBean> callback);

    void pushAssistOption(PushAssistOptionBean requestBody);

    void reportAction(ActionReportReqBean actionReportBean);

    void logout(LogoutReqBean reqBean);

    /**
     * The callback is passed through untouched from AssistManager.queryAssistStatus.
     */
    void queryAssist(int appId, String sdkAppId, String deviceId, Reserved resultCallback);

    void reportAssistResult(AssistResultBean assistResultBean);

    void reportAssistState(int appId, String sdkAppId, String deviceId);

    void reportAbort(AssistResultBean assistResultBean);

    void reportSuccess(AssistResultBean assistResultBean);

    void reportFinish(AssistResultBean assistResultBean);


    /**
     * Callers must accept a null result; the pull-option callback in AssistManager checks for it.
     */
    interface ResultCallback<T> {
        void onResult(T result);
    }
}
