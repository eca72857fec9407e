package com.lordaren.push.player;

/**
 * An observer under OBSERVER_PLAYCONTROL that plays audio itself and can be told to resume or
 * seek (ms).
 */
public interface AudioPlayer {
    void resume();

    void seekTo(int position);
}
