/*
 * Callback reporting a resource download's success, or failure with a code and message.
 */
package com.tencent.could.huiyansdk.api;

/**
 * Res下载的后置接口,提供下载成功、失败的回调通知
 *
 */
public interface HuiYanResSyncCallBack {

    void onSuccess();

    void onFail(int resultCode, String resultMsg);
}
