/*
 * Runnable that uploads a recorded video. It reads the file at videoPath into a Base64 string,
 * POSTs it with the SDK and liveness tokens as gzipped JSON to the video report path, and then
 * queues a VideoFileTask for the same path on TaskExecutor. The upload's outcome is only logged.
 */
package com.tencent.could.huiyansdk.utils;

import android.text.TextUtils;

import com.tencent.could.component.common.ai.eventreport.entry.NetWorkParam;
import com.tencent.could.component.common.ai.net.HttpMethod;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.component.common.ai.net.TXCHttp;
import com.tencent.could.huiyansdk.entity.ReportTiJiDataReq;
import com.tencent.could.huiyansdk.exception.AuthException;
import com.tencent.could.huiyansdk.manager.SdkLogger;

public final class VideoReportTask implements Runnable {

    public final String videoPath;
    public final String sdkToken;
    public final String livenessToken;

    public VideoReportTask(String videoPath, String sdkToken, String livenessToken) {
        this.videoPath = videoPath;
        this.sdkToken = sdkToken;
        this.livenessToken = livenessToken;
    }

    @Override
    public void run() {
        // A null or empty path means there is nothing to upload, so no request is sent and no
        // VideoFileTask is queued.
        if (TextUtils.isEmpty(videoPath)) {
            SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "video is empty do not need!", true);
            return;
        }
        try {
            // A read failure throws AuthException, which skips both the request and the
            // VideoFileTask.
            String videoBase64 = HYPCommonUtils.readFileAndCreateRequestBase64(videoPath);
            ReportTiJiDataReq reportDataReq = new ReportTiJiDataReq();
            reportDataReq.setVideo(videoBase64);
            reportDataReq.setSdkToken(sdkToken);
            reportDataReq.setLivenessToken(livenessToken);
            com.tencent.youtu.sdkkitframework.liveness.common.JsonParser jsonParser =
                    new com.tencent.youtu.sdkkitframework.liveness.common.JsonParser();
            String json = jsonParser.toJson(reportDataReq, 1);
            // The URL is the host from getRequestConnectIp(false) plus the video report path, and
            // HTTPS host verification is checked against a fixed host name.
            NetWorkParam netWorkParam = NetWorkParam.NetWorkParamBuilder.newBuilder()
                    .setUrl(HYPCommonUtils.getRequestConnectIp(false).first + "/api/sdk/video/report")
                    .setHttpsVerifyHost("sdk.faceid.qq.com")
                    .setHttpMethod(HttpMethod.POST)
                    .setGzip(true)
                    .setRequestData(json)
                    .createNetWorkParam();
            // Neither callback changes any state; success and failure are only logged.
            TXCHttp.sendRequest(netWorkParam, new IJsonDataListener() {
                @Override
                public void onFailed(String s) {
                    SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "send video info to tian ji failed " + s, true);
                }
                @Override
                public void onSuccess(String s) {
                    SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "send video info to tian ji success " + s, true);
                }
            });
            // The VideoFileTask is queued after sendRequest returns, not from either callback, so
            // it does not depend on whether the upload succeeded.
            TaskExecutor.Holder.INSTANCE.execute(new VideoFileTask(videoPath));
        } catch (AuthException e) {
            SdkLogger.Holder.INSTANCE.log(2, "HuiYanSenderHelper", "readFileAndCreateRequestBase64 error: " + e.errorMsg, true);
        }
    }
}
