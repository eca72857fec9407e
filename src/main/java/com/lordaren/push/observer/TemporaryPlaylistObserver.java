package com.lordaren.push.observer;

/**
 * Changes of the temporary play list, delivered under
 * {@link EventKey#OBSERVER_TEMPORARY_PLAYLIST_CHANGE}.
 */
public interface TemporaryPlaylistObserver {
    default void onPlaylistChanged() {
    }
}
