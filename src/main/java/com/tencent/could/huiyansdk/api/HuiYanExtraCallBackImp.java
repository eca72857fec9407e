/*
 * Implements the SDK's extra hooks. Event and operate reports are passed straight to
 * SdkCallbackHelper and OperateReporter. Face risk data and cloud configuration are each sent as a
 * JSON POST with a main, a deputy and a fixed backup URL. onTuringFaceDataSuccess adds a summary
 * header and hands the response to a RiskLevelListener. onPrepare requests configuration for the
 * current FaceIdToken and passes the response to a ConfigResultListener that wraps the given
 * marker. The instance keeps no state.
 */
package com.tencent.could.huiyansdk.api;

import com.tencent.could.component.common.ai.eventreport.entry.NetWorkParam;
import com.tencent.could.component.common.ai.net.HttpMethod;
import com.tencent.could.component.common.ai.net.TXCHttp;
import com.tencent.could.component.common.ai.utils.TwoTuple;
import com.tencent.could.huiyansdk.entity.AuthConfig;
import com.tencent.could.huiyansdk.manager.SdkLogger;
import com.tencent.could.huiyansdk.operate.OperateReporter;
import com.tencent.could.huiyansdk.utils.ConfigCallbackWrapper;
import com.tencent.could.huiyansdk.utils.ConfigResultListener;
import com.tencent.could.huiyansdk.utils.HYPCommonUtils;
import com.tencent.could.huiyansdk.utils.RiskLevelListener;
import com.lordaren.push.common.SdkCallbackHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiYanExtraCallBackImp implements HuiYanExtraCallBack {

    /**
     * The session argument is not stored; every hook reads shared singletons instead.
     */
    public HuiYanExtraCallBackImp(HuiYanSdkSession instance) {
    }

    @Override
    public void doEventError(int sceneId, String funcName) {
        SdkCallbackHelper.reportEventError(sceneId, funcName);
    }
    @Override
    public void doEventSuccess(int sceneId) {
        SdkCallbackHelper.reportEventSuccess(sceneId);
    }
    @Override
    public void onOperateTimeEvent(String id, int time, boolean state, String other) {
        OperateReporter.Holder.INSTANCE.onOperateTimeEvent(id, time, state, other);
    }

    @Override
    public void updateOperateInfo(String data, int type, long time, String filter) {
        OperateReporter.Holder.INSTANCE.updateOperateInfo(data, type, time, filter);
    }

    @Override
    public void onStreamRiskDataSuccess(String localTuringFrameData) {
    }

    @Override
    public void onTuringFaceDataSuccess(String frameStr) {
        // 封装风控数据
        JSONObject localJsonObj = new JSONObject();
        try {
            // The timestamp is in seconds, derived by integer division of the millisecond clock.
            localJsonObj.put("timestamp", System.currentTimeMillis() / 1000);
            localJsonObj.put("turing_face_data", frameStr);
            localJsonObj.put("platform", 2);
        } catch (JSONException e) {
            SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper",
                    "sendOnTuringFaceDataSuccess error: " + e.getLocalizedMessage(), true);
            // If building the JSON fails, the error is logged and no request is sent.
            return;
        }
        // The first and second addresses become the main and deputy URLs, and a fixed address
        // serves as the third fallback.
        TwoTuple<String, String> urls = HYPCommonUtils.getRequestConnectIp(false);
        String mainUrl = HYPCommonUtils.getTokenUrl(urls.first + "/api/v3/getRiskLevel");
        String deputyUrl = HYPCommonUtils.getTokenUrl(urls.second + "/api/v3/getRiskLevel");
        String backupUrl = HYPCommonUtils.getTokenUrl("https://203.0.113.10" + "/api/v3/getRiskLevel");
        String requestData = localJsonObj.toString();
        HashMap<String, String> requestHeaderMap = new HashMap<>();
        // org.json writes "/" as "\/". Undoing that before hashing makes the summary cover exactly
        // the text that is sent as the body.
        requestData = requestData.replace("\\/", "/");
        requestHeaderMap.put("summary", SdkCallbackHelper.getSummary(requestData));
        NetWorkParam netWorkParam = NetWorkParam.NetWorkParamBuilder.newBuilder()
                .setUrl(mainUrl).setDeputyUrl(deputyUrl)
                .setBackUpIpStringUrl(backupUrl)
                .setHttpMethod(HttpMethod.POST)
                .setRequestHeaders(requestHeaderMap).setGzip(true)
                .setRequestData(requestData).setHttpsVerifyHost("auth.example").createNetWorkParam();

        // The response goes to a listener constructed with null, so no callback object is given to
        // it here.
        TXCHttp.sendRequest(netWorkParam, new RiskLevelListener(null));
    }

    @Override
    public void onPrepare(HuiYanSdkExtraMarker configCallback) {
        //发送获取云端配置请求
        String faceIdToken = HYPCommonUtils.getFaceIdToken();
        ConfigCallbackWrapper wrapper = new ConfigCallbackWrapper(configCallback);
        // Called with true here but with false in the risk requests, so the address pair may
        // differ.
        TwoTuple<String, String> urls = HYPCommonUtils.getRequestConnectIp(true);

        // The FaceIdToken travels as a query parameter on all three URLs rather than in the body.
        String mainUrl = urls.first + "/api/v2/getConfig?FaceIdToken=" + faceIdToken;
        String deputyUrl = urls.second + "/api/v2/getConfig?FaceIdToken=" + faceIdToken;
        String backupUrl = "https://203.0.113.10/api/v2/getConfig?FaceIdToken=" + faceIdToken;
        JSONObject jsonObject = new JSONObject();

        try {
            AuthConfig authConfig = HuiYanSdkSession.Holder.INSTANCE.firstRequest;
            // This is true only when a first request exists and asks for encryption; a null
            // firstRequest sends false.
            jsonObject.put("enable_secret_key", authConfig != null && authConfig.isUseEncrypt());
        } catch (JSONException e) {
            SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper",
                    "get config error: " + e.getLocalizedMessage(), true);
            return;
        }
        String data = jsonObject.toString();
        // Unlike the risk request, this request carries no request headers and so no summary.
        NetWorkParam netWorkParam = NetWorkParam.NetWorkParamBuilder.newBuilder()
                .setUrl(mainUrl)
                .setHttpMethod(HttpMethod.POST)
                .setRequestHeaders(null)
                .setGzip(true)
                .setDeputyUrl(deputyUrl)
                .setHttpsVerifyHost("auth.example")
                .setBackUpIpStringUrl(backupUrl)
                .setRequestData(data).createNetWorkParam();
        // The wrapper around the marker is what the listener receives.
        TXCHttp.sendRequest(netWorkParam, new ConfigResultListener(wrapper));
    }
}
