package com.lordaren.push.player;

import com.lordaren.push.observer.AppObserver;

/**
 * App events about audio output: interruptions (calls, other apps taking focus) and Bluetooth.
 * Registered under OBSERVER_APP.
 */
public interface AudioEventListener extends AppObserver {
    default void onInterruption(boolean began) {
    }
}
