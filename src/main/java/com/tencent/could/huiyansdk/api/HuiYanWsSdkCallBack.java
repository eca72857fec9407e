package com.tencent.could.huiyansdk.api;

import com.tencent.could.huiyansdk.entity.ReqApplyTokenEntity;

/**
 * WS-SDK结果数据回调
 * 
 * 
 */
public interface HuiYanWsSdkCallBack {

    /**
     * Receives the request entity used to apply for a token after the Turing step succeeds.
     */
    void getTuringSuccessReqApplyToken(ReqApplyTokenEntity Entity);

    /**
     * 回调结束码数据
     * 
     * @param code 结束码
     * @param msg 结束码信息
     */
    void onComplete(String code, String msg);

    /**
     * 回调失败
     * 
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onFail(int errorCode, String errorMsg);

    /**
     *  ws-sdk完成
     * 
     */
    void onWsEndLive();
}
