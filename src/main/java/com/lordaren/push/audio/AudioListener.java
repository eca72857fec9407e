package com.lordaren.push.audio;

/**
 * A part of the audio engine that is set up and torn down with the player.
 */
public interface AudioListener {
    void init();

    void release();
}
