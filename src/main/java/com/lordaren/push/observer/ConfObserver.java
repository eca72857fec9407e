package com.lordaren.push.observer;

/**
 * Configuration changes, delivered under {@link EventKey#OBSERVER_CONF}.
 */
public interface ConfObserver {
    default void onConfigChanged(String key) {
    }
}
