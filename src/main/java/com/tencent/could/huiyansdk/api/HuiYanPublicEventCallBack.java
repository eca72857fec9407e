package com.tencent.could.huiyansdk.api;

/**
 * 公共事件回调
 *
 */
public interface HuiYanPublicEventCallBack {

    /**
     *  主办方信息校验事件回调
     * 
     * @param tag 校验结果
     */
    void mainAuthEvent(String tag);
}
