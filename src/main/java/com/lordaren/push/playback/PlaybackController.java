package com.lordaren.push.playback;

import com.lordaren.push.player.PlayerManager;

/**
 * Playback state and resume for the reconnect check after the player service restarted.
 */
public final class PlaybackController {

    private static final PlaybackController INSTANCE = new PlaybackController();

    public static PlaybackController getInstance() {
        return INSTANCE;
    }

    /** The play state as a number: the PlayState ordinal (0 = INIT, the state after a restart). */
    public int getState() {
        return PlayerManager.getPlayControl().getPlayStatus().ordinal();
    }

    /** Continues the current song from where it was. */
    public boolean resume() {
        return PlayerManager.getPlayControl().canContinuePlay();
    }
}
