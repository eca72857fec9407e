package com.tencent.could.huiyansdk.api;

/**
 *  SDK后置，用于提供扩展数据回调的接口
 * 
 * 
 */
public interface HuiYanExtraCallBack {
    /**
     *  用于收图标志
     * 
     * @param marker 图片回包数据
     */
    void onPrepare(HuiYanSdkExtraMarker marker);

    /**
     *  图片回包成功，回传数据，请结合对应的流程进行事件追踪
     * 
     * @param marker 图片回包数据
     */
    void doEventSuccess(int marker);

    /**
     *  图片回包失败，回传数据，请结合对应的流程进行事件追踪
     * 
     * @param marker 图片回包数据
     * @param tag    拓展字段
     */
    void doEventError(int marker, String tag);

    /**
     *  回传操作时间
     * 
     * @param actionName 事件类型
     * @param state      操作事件状态
     * @param time       时间标志
     * @param msg        事件结算信息
     */
    void onOperateTimeEvent(String actionName, int state, boolean time, String msg);

    /**
     *  传递一些数据到接入方
     * 
     * @param type  数据类型
     * @param state 状态
     * @param time  耗时
     * @param msg   扩展字段
     */
    void updateOperateInfo(String type, int state, long time, String msg);

    /**
     * Receives a result message for face data.
     */
    void onTuringFaceDataSuccess(String msg);

    /**
     * Receives a result message for stream risk data.
     */
    void onStreamRiskDataSuccess(String msg);
}
