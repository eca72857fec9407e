package com.lordaren.push.observer;

/**
 * App-wide events, delivered under {@link EventKey#OBSERVER_APP}.
 */
public interface AppObserver {
    /** The player modules are initialised (ConfigManager2.init). */
    default void onInitFinished() {
    }

    /** The app is exiting. */
    default void onAppExit() {
    }

    /** Bluetooth was switched on or off. */
    default void onBluetoothChanged() {
    }

    /** The network's connected or wifi state changed (cn.zenrevik.player.util.NetworkStateUtil). */
    default void onNetworkStateChanged(boolean connected, boolean wifi) {
    }
}
