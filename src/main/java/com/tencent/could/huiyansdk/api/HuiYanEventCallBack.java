package com.tencent.could.huiyansdk.api;

/**
 * 对外开放的事件回调
 * 
 * 
 */
public interface HuiYanEventCallBack {
    /**
     * 远端校验成功
     * 
     */
    void onCheckRemoteConfigSuccess();
}
