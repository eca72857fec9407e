package com.tencent.could.huiyansdk.api;

import com.tencent.could.huiyansdk.entity.ResultData;

/**
 * SDK结果数据回调
 * 
 * 
 */
public interface HuiYanResultDataCallBack {

    /**
     *  回调成功数据
     * 
     * @param data 请求回包数据
     */
    void onSuccessResultData(ResultData data);

    /**
     *  回调失败数据
     * 
     * @param data 请求回包数据
     */
    void onFailResultData(ResultData data);
}
