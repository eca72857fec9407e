package com.qq.e.tg.tangram.action;

public class TADLandingPageListenerHolder {
    public static com.qq.e.tg.tangram.action.TADLandingPageListenerHolder getInstance() { return null; }
    public java.lang.ref.WeakReference<android.view.View> getJumpoutRewardView() { return null; }
}
