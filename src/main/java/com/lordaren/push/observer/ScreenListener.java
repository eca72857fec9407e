package com.lordaren.push.observer;

import com.lordaren.push.listener.PlayerListener;

/**
 * Adapter for {@link ScreenObserver}: screen events are no-ops until overridden, and the user-present
 * event is handed on as {@link #onUnLock()}.
 */
public abstract class ScreenListener extends PlayerListener implements ScreenObserver {

    @Override
    public void onScreenOff() {
    }

    @Override
    public void onScreenOn() {
    }

    @Override
    public void onUserPresent() {
        onUnLock();
    }

    /** The device was unlocked. */
    public void onUnLock() {
    }
}
