package com.lordaren.push.observer;

/**
 * Keys of the observer lists kept by {@link com.lordaren.push.thread.TaskScheduler}. Observers attach
 * under a key; notifications sent under a key reach every observer attached under it.
 */
public enum EventKey {
    OBSERVER_APP,
    OBSERVER_CONF,
    OBSERVER_LYRICS,
    OBSERVER_PLAYCONTROL,
    OBSERVER_SCREEN,
    OBSERVER_TEMPORARY_PLAYLIST_CHANGE
}
