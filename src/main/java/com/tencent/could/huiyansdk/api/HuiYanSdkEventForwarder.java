/*
 * Relays every auth state, tips, transition and main-view event to the session's
 * HuiYanAuthEventCallBack. Each method reads session.authEventCallBack at call time, so a callback
 * set or cleared later affects the events that follow, and events are silently dropped while it is
 * null.
 */
package com.tencent.could.huiyansdk.api;

import android.view.View;

import com.tencent.could.huiyansdk.enums.HuiYanAuthEvent;
import com.tencent.could.huiyansdk.enums.HuiYanAuthTipsEvent;

/**
 * 事件转发器
 */
public class HuiYanSdkEventForwarder implements HuiYanSdkEventCallBack {

    /**
     * This is the only source of the target callback; nothing is cached in the forwarder.
     */
    public final HuiYanSdkSession session;

    public HuiYanSdkEventForwarder(HuiYanSdkSession session) {
        this.session = session;
    }

    // 状态的切换
    @Override
    public void onAuthEvent(HuiYanAuthEvent event) {
        // Read fresh on each event rather than stored at construction.
        HuiYanAuthEventCallBack callBack = session.authEventCallBack;
        if (null != callBack) {
            callBack.onAuthEvent(event);
        }
    }

    // 提示语可以在这里回调
    @Override
    public void onAuthTipsEvent(HuiYanAuthTipsEvent event) {
        HuiYanAuthEventCallBack callBack = session.authEventCallBack;
        if (null != callBack) {
            callBack.onAuthTipsEvent(event);
        }
    }

    @Override
    public void onBeginTransition() {
        HuiYanAuthEventCallBack callBack = session.authEventCallBack;
        if (null != callBack) {
            callBack.onBeginTransition();
        }
    }

    @Override
    public void onEndTransition() {
        HuiYanAuthEventCallBack callBack = session.authEventCallBack;
        if (null != callBack) {
            callBack.onEndTransition();
        }
    }

    @Override
    public void onMainViewCreate(View mainView) {
        HuiYanAuthEventCallBack callBack = session.authEventCallBack;
        if (null != callBack) {
            // The view is passed through unchanged; the forwarder keeps no reference to it.
            callBack.onMainViewCreate(mainView);
        }
    }

    @Override
    public void onMainViewDestroy() {
        HuiYanAuthEventCallBack callBack = session.authEventCallBack;
        if (null != callBack) {
            // Forwarded even though the forwarder never held the view.
            callBack.onMainViewDestroy();
        }
    }

}
