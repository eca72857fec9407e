package com.lordaren.push.observer;

/**
 * Screen events delivered to the observers attached under EventKey.OBSERVER_SCREEN
 * (sent by LockScreenReceiver).
 */
public interface ScreenObserver {

    void onScreenOff();

    void onScreenOn();

    /** The user unlocked the device (ACTION_USER_PRESENT). */
    void onUserPresent();
}
