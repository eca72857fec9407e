/*
 * Runnable that uploads a trace log. It compresses the file at traceLogPath and encodes it as
 * Base64, deletes the file, and POSTs the encoded data with the SDK token and the cached liveness
 * token as gzipped JSON to the trace report path. TraceUploadTracker.onUploadFinished is called
 * when the request fails or succeeds, or when encoding throws AuthException. The early returns for
 * an empty path or empty encoded data do not call it.
 */
package com.tencent.could.huiyansdk.utils;

import android.text.TextUtils;

import com.tencent.could.component.common.ai.eventreport.entry.NetWorkParam;
import com.tencent.could.component.common.ai.net.HttpMethod;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.component.common.ai.net.TXCHttp;
import com.tencent.could.huiyansdk.entity.ReportTiJiTraceReq;
import com.tencent.could.huiyansdk.entity.TuringResultCacheEntity;
import com.tencent.could.huiyansdk.exception.AuthException;
import com.tencent.could.huiyansdk.manager.SdkLogger;
import com.tencent.could.huiyansdk.turing.TuringResultManager;

import java.io.File;

public final class TraceLogReportTask implements Runnable {

    /**
     * Path of the log file to upload; the file is deleted once it has been encoded successfully.
     */
    public final String traceLogPath;
    public final String sdkToken;

    public TraceLogReportTask(String traceLogPath, String sdkToken) {
        this.traceLogPath = traceLogPath;
        this.sdkToken = sdkToken;
    }

    @Override
    public void run() {
        // A null or empty path stops the run before any file access and without notifying the
        // tracker.
        if (TextUtils.isEmpty(traceLogPath)) {
            SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "trace log path is empty.", true);
            return;
        }
        try {
            // Encoding failures arrive as AuthException and are caught below; an empty result
            // returns without a request and without notifying the tracker.
            String traceLogBase64StringInfo = HYPCommonUtils.compressTraceLogAndBase64(traceLogPath);
            if (TextUtils.isEmpty(traceLogBase64StringInfo)) {
                SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "trace log info is empty.", true);
                return;
            }

            // The file is deleted before the request is sent, so a failed upload cannot be retried
            // from disk; a failed delete is only logged and the upload goes on.
            File file = new File(traceLogPath);
            if (!file.delete()) {
                SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "delete trace log failed", true);
            }

            // The liveness token falls back to an empty string when TuringResultManager has no
            // cached entity.
            String wsToken = "";
            TuringResultCacheEntity cacheEntity = TuringResultManager.Holder.INSTANCE.cacheEntity;
            if (cacheEntity != null) {
                wsToken = cacheEntity.getWsToken();
            }
            ReportTiJiTraceReq reportDataReq = new ReportTiJiTraceReq();
            reportDataReq.setTraceData(traceLogBase64StringInfo);
            reportDataReq.setSdkToken(sdkToken);
            reportDataReq.setLivenessToken(wsToken);

            com.tencent.youtu.sdkkitframework.liveness.common.JsonParser jsonParser =
                    new com.tencent.youtu.sdkkitframework.liveness.common.JsonParser();
            String json = jsonParser.toJson(reportDataReq, 1);
            // The URL is the host from getRequestConnectIp(false) plus the trace report path, and
            // HTTPS host verification is checked against a fixed host name.
            NetWorkParam netWorkParam = NetWorkParam.NetWorkParamBuilder.newBuilder()
                    .setUrl(HYPCommonUtils.getRequestConnectIp(false).first + "/api/sdk/trace/report")
                    .setHttpsVerifyHost("sdk.faceid.qq.com")
                    .setHttpMethod(HttpMethod.POST)
                    .setGzip(true)
                    .setRequestData(json)
                    .createNetWorkParam();
            // Both outcomes finish the tracker, so each request that is sent produces exactly one
            // onUploadFinished.
            TXCHttp.sendRequest(netWorkParam, new IJsonDataListener() {
                @Override
                public void onFailed(String s) {
                    SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "send trace data to tian ji failed " + s, true);
                    TraceUploadTracker.getInstance().onUploadFinished();
                }
                @Override
                public void onSuccess(String s) {
                    SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "send trace data to tian ji success " + s, true);
                    TraceUploadTracker.getInstance().onUploadFinished();
                }
            });
        } catch (AuthException e) {
            // An encoding failure also finishes the tracker, because no request will follow.
            SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "read file and create request base64 error: " + e.errorMsg, true);
            TraceUploadTracker.getInstance().onUploadFinished();
        }
    }
}
