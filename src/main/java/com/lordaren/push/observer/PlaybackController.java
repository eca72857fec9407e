package com.lordaren.push.observer;

/**
 * Track skipping, asked of the observers attached under EventKey.OBSERVER_PLAYCONTROL that can do it.
 */
public interface PlaybackController {

    void playNext();

    void playPrevious();
}
