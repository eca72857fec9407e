package com.qq.e.tg.tangram.action;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * What the host hands the landing pages of splash ads: its landing page callback and the reward
 * view shown over pages the user jumps out to (held weakly).
 */
public class TADLandingPageListenerHolder {
    /** The host's callback of landing pages. */
    public interface TADLandingPageListener {
    }

    private static final TADLandingPageListenerHolder INSTANCE = new TADLandingPageListenerHolder();

    private volatile TADLandingPageListener landingPageCustomCallback;
    private volatile WeakReference<View> jumpoutRewardView;

    public static TADLandingPageListenerHolder getInstance() {
        return INSTANCE;
    }

    public void setLandingPageCustomCallback(TADLandingPageListener callback) {
        this.landingPageCustomCallback = callback;
    }

    public TADLandingPageListener getLandingPageCustomCallback() {
        return landingPageCustomCallback;
    }

    public void setJumpoutRewardViewWeakReference(WeakReference<View> view) {
        this.jumpoutRewardView = view;
    }

    public WeakReference<View> getJumpoutRewardView() {
        return jumpoutRewardView;
    }
}
