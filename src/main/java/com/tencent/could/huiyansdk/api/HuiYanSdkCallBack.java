package com.tencent.could.huiyansdk.api;

/** 
* 对外开放的后置回调，用于对sdk结果进行最终校验
 * 
 * 
 */
public interface HuiYanSdkCallBack {
    /**
     * 活体校验流程失败的回调接口
     *
     *  @param resultCode 失败返回码, int型
     * 
     * @param errorMsg 失败信息, String类型描述
     */
    void onFail(int resultCode, String errorMsg);

    /**
     *  标准活体校验成功的回调接口
     *
     * @param tag       SDK通用结果，base64类型
     * @param info      返回的额外信息，json类型，可为null
     */
    void onCompareSuccess(String tag, String info);

    /**
     *  以图搜图活体校验成功的回调接口
     *
     * @param tag       SDK通用结果，base64类型
     */
    void onSelectSuccess(String tag);
}
