/*
 * Turns liveness results into HuiYanAuthDataCallBack calls, in risk-check mode only after a server
 * risk request. A select success posts the cached device risk package to the device endpoint, and
 * a compare success posts the cached camera frame result to the camera endpoint. The listener for
 * each request receives the data callback, the codec that encoded the body and the partly filled
 * result. Without risk mode, or when the cached risk data is empty, the outcome goes straight to
 * the data callback after SdkCallbackHelper.onAuthFinish(). The token, the risk cache and the
 * state machine are read from Holder singletons rather than from instance fields.
 */
package com.tencent.could.huiyansdk.api;

import android.text.TextUtils;

import com.tencent.could.component.common.ai.eventreport.entry.NetWorkParam;
import com.tencent.could.component.common.ai.eventreport.utils.DeviceInfoUtil;
import com.tencent.could.component.common.ai.net.HttpMethod;
import com.tencent.could.component.common.ai.net.TXCHttp;
import com.tencent.could.component.common.ai.utils.TwoTuple;
import com.tencent.could.huiyansdk.entity.AuthConfig;
import com.tencent.could.huiyansdk.entity.CompareDataResult;
import com.tencent.could.huiyansdk.entity.MixTuringCameraReq;
import com.tencent.could.huiyansdk.entity.MixTuringDeviceReq;
import com.tencent.could.huiyansdk.entity.SelectDataResult;
import com.tencent.could.huiyansdk.entity.TuringResultCacheEntity;
import com.tencent.could.huiyansdk.enums.AuthState;
import com.tencent.could.huiyansdk.exception.CallbackErrorCode;
import com.tencent.could.huiyansdk.manager.LivenessStateMachineManager;
import com.tencent.could.huiyansdk.manager.SdkLogger;
import com.tencent.could.huiyansdk.turing.TuringResultManager;
import com.tencent.could.huiyansdk.utils.HYPCommonUtils;
import com.tencent.could.huiyansdk.utils.TuringCameraResultListener;
import com.tencent.could.huiyansdk.utils.TuringDeviceResultListener;
import com.tencent.youtu.sdkkitframework.liveness.common.RequestCodec;
import com.lordaren.push.common.SdkCallbackHelper;

import java.util.HashMap;

public class HuiYanAuthCallBackImp implements HuiYanSdkCallBack {
    /**
     * Read only in onCompareSuccess, where its commonDataCache decides whether stream risk
     * checking applies.
     */
    public final HuiYanSdkSession session;
    /**
     * Its isCheckRiskMode() picks the branch in both success methods; failures ignore it.
     */
    public final AuthConfig authConfig;
    /**
     * May be null: every direct delivery below checks it first, while the network paths hand it to
     * the listener as it is.
     */
    public final HuiYanAuthDataCallBack dataCallBack;

    public HuiYanAuthCallBackImp(HuiYanSdkSession instance, AuthConfig authConfig, HuiYanAuthDataCallBack dataCallBack) {
        this.session = instance;
        this.authConfig = authConfig;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void onSelectSuccess(String selectData) {
        // Built before branching so both the direct path and the network path carry the same
        // select data.
        SelectDataResult result = new SelectDataResult();
        result.setSelectData(selectData);

        // 风控模式下需先请求设备风控结果，再回调
        if (authConfig.isCheckRiskMode()) {
            TuringResultCacheEntity cacheEntity = TuringResultManager.Holder.INSTANCE.resultCacheEntity;
            String turingResultData;
            if (cacheEntity != null) {
                turingResultData = cacheEntity.getTuringResultDate();
            } else {
                SdkLogger.Holder.INSTANCE.log(2, "HuiYanAuthImp", "turing result cache entity is null.", true);
                // A missing cache is treated like an empty package, so it falls into the failure
                // branch below instead of sending a request.
                turingResultData = "";
            }
            if (!TextUtils.isEmpty(turingResultData)) {
                SdkLogger logger = SdkLogger.Holder.INSTANCE;
                logger.log(1, "HuiYanAuthImp", "getTuring!" + turingResultData, true);
                HuiYanAuthDataCallBack callBack = this.dataCallBack;
                String moduleUrl = "/api/hybrid/turing/device";
                // Only the first address of the pair is used; this request gets no deputy or
                // backup URL.
                TwoTuple<String, String> urls = HYPCommonUtils.getRequestConnectIp(false);
                String methodName = urls.first + moduleUrl;
                final String url = HYPCommonUtils.getTokenUrl(methodName);
                final MixTuringDeviceReq reqData = new MixTuringDeviceReq();
                // The token comes from the session singleton, not from the session field.
                final String authToken = HuiYanSdkSession.Holder.INSTANCE.getSdkToken();
                reqData.setToken(authToken);
                //当前使用token
                result.setSdkToken(authToken);
                reqData.setTuringPackage(turingResultData);
                reqData.setDeviceModel(DeviceInfoUtil.getDeviceModel());
                // The request carries seconds: for example, 1700000000123 ms becomes 1700000000.
                reqData.setTimestamp(System.currentTimeMillis() / 1000);
                // The same codec instance is passed to the listener, so the response is handled by
                // the codec that encoded this request.
                final RequestCodec codec = new RequestCodec();
                String body = codec.encode(reqData, 1);
                HashMap<String, String> requestHeaderMap = new HashMap<>();
                // The summary covers the encoded body followed by the token, so a change to either
                // gives a different header.
                requestHeaderMap.put("summary",
                        SdkCallbackHelper.getSummary(body + authToken));
                logger.log(1, "HuiYanSenderHelper", "summary:" + requestHeaderMap.get("summary"), true);
                logger.log(1, "HuiYanSenderHelper", "startGetMixTuringDevice! url:" + url, true);
                //调用turing通信接口
                NetWorkParam netWorkParam = NetWorkParam.NetWorkParamBuilder.newBuilder()
                        .setUrl(url)
                        .setHttpsVerifyHost("auth.example").setHttpMethod(HttpMethod.POST).setGzip(false)
                        .setRequestHeaders(requestHeaderMap)
                        .setRequestData(body).createNetWorkParam();
                // The request is asynchronous and this method returns at once; onAuthFinish is not
                // called on this path.
                TXCHttp.sendRequest(netWorkParam, new TuringDeviceResultListener(callBack, codec, result));
            } else {
                // An empty device package ends the flow with an inner error instead of a select
                // success.
                SdkCallbackHelper.onAuthFinish();
                HuiYanAuthDataCallBack callBack = this.dataCallBack;
                if (callBack != null) {
                    callBack.onFail(CallbackErrorCode.HY_INNER_ERROR_CODE(), "device risk getEmpty!");
                }
            }
        } else {
            // Without risk mode the select data is delivered at once, and no token is set on the
            // result.
            SdkCallbackHelper.onAuthFinish();
            HuiYanAuthDataCallBack callBack = this.dataCallBack;
            if (callBack != null) {
                callBack.onSelectSuccess(result);
            }
        }
    }

    @Override
    public void onCompareSuccess(String yuvData, String videoFile) {
        SdkLogger logger = SdkLogger.Holder.INSTANCE;
        logger.log(1, "HuiYanAuthImp", "onCompareSuccess!", true);
        CompareDataResult compareDataResult = new CompareDataResult();
        compareDataResult.setCompareData(yuvData);
        compareDataResult.setVideoPath(videoFile);
        // 当前使用token
        String authToken = HuiYanSdkSession.Holder.INSTANCE.getSdkToken();
        compareDataResult.setSdkToken(authToken);
        // All three conditions are needed. If commonDataCache is null or stream checking is off,
        // even risk mode takes the direct success path.
        if (authConfig.isCheckRiskMode() && session.commonDataCache != null
                && session.commonDataCache.isOpenStreamRiskCheck()) {
            // 开启流式风控检测时，需要给云端发送采集数据。
            TuringResultCacheEntity instance = TuringResultManager.Holder.INSTANCE.resultCacheEntity;
            // Defaults to empty, so a null cache leads to the failure branch.
            String frameResult = "";
            if (null != instance) {
                frameResult = instance.getTuringFrameResult();
            }

            logger.log(1, "HuiYanAuthImp", "current frameResult:" + frameResult, true);
            if (TextUtils.isEmpty(frameResult)) {
                SdkCallbackHelper.onAuthFinish();
                HuiYanAuthDataCallBack callBack = this.dataCallBack;
                if (callBack != null) {
                    callBack.onFail(CallbackErrorCode.HY_INNER_ERROR_CODE(), "steam risk getEmpty!");
                }
            } else {
                // The loading animation state is started before the camera request is sent; the
                // result arrives later through the listener.
                LivenessStateMachineManager.Holder.INSTANCE.updateAuthState(AuthState.ON_START_LOADING_ANIM, Boolean.FALSE);
                HuiYanAuthDataCallBack callBack = this.dataCallBack;
                // 获取摄像采集积分结果
                logger.log(1, "HuiYanSenderHelper", "startGetMixTuringCamera!", true);
                String moduleUrl = "/api/hybrid/turing/camera";
                TwoTuple<String, String> urls = HYPCommonUtils.getRequestConnectIp(false);
                String methodName = urls.first + moduleUrl;
                final String url = HYPCommonUtils.getTokenUrl(methodName);
                final MixTuringCameraReq reqData = new MixTuringCameraReq();
                final String authToken2 = HuiYanSdkSession.Holder.INSTANCE.getSdkToken();
                reqData.setToken(authToken2);
                // 当前使用token
                reqData.setTuringVideoData(frameResult);
                reqData.setTimestamp(System.currentTimeMillis() / 1000);
                compareDataResult.setSdkToken(authToken2);
                final RequestCodec codec = new RequestCodec();
                String body = codec.encode(reqData, 1);

                HashMap<String, String> requestHeaderMap = new HashMap<>();
                // This uses the same summary scheme as the device request: encoded body followed
                // by the token.
                requestHeaderMap.put("summary",
                        SdkCallbackHelper.getSummary(body + authToken2));
                //调用turing通信接口
                NetWorkParam netWorkParam = NetWorkParam.NetWorkParamBuilder.newBuilder()
                        .setUrl(url)
                        .setHttpMethod(HttpMethod.POST)
                        .setRequestHeaders(requestHeaderMap)
                        .setGzip(false).setRequestData(body).createNetWorkParam();

                // Asynchronous like the device request; neither onAuthFinish nor dataCallBack is
                // called here on this path.
                TXCHttp.sendRequest(netWorkParam, new TuringCameraResultListener(callBack, codec, compareDataResult));
            }
        } else {
            SdkCallbackHelper.onAuthFinish();
            HuiYanAuthDataCallBack callBack = this.dataCallBack;
            if (callBack != null) {
                callBack.onCompareSuccess(compareDataResult);
            }
        }
    }

    @Override
    public void onFail(int errorCode, String reason) {
        // SDK failures are forwarded unchanged after onAuthFinish, whatever the risk mode.
        SdkCallbackHelper.onAuthFinish();
        HuiYanAuthDataCallBack callBack = this.dataCallBack;
        if (callBack != null) {
            callBack.onFail(errorCode, reason);
        }
    }
}
