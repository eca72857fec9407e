package com.tencent.could.huiyansdk.api;

import android.view.View;

import com.tencent.could.huiyansdk.enums.HuiYanAuthEvent;
import com.tencent.could.huiyansdk.enums.HuiYanAuthTipsEvent;

/**
 * SDK事件回调
 * 
 * 
 */
public interface HuiYanSdkEventCallBack {

    /**
     *  授权事件回调
     *
     * @param event 授权事件
     */
    void onAuthEvent(HuiYanAuthEvent event);

    /**
     * 错误事件回调
     *
     * @param event 错误事件
     */
    void onAuthTipsEvent(HuiYanAuthTipsEvent event);

    /**
     *  主页面显示完全后回调
     * 
     * @param view 主页面的View
     */
    void onMainViewCreate(View view);

    /**
     * 开始转场动画
     */
    void onBeginTransition();

    /**
     * 结束转场动画
     */
    void onEndTransition();

    /**
     * 主页面即将销毁时回调
     */
    void onMainViewDestroy();

}
