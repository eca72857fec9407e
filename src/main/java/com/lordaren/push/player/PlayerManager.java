package com.lordaren.push.player;

import com.lordaren.push.equalizer.EqualizerControl;
import com.lordaren.push.equalizer.EqualizerManager;
import com.lordaren.push.playback.PlayControl;
import com.lordaren.push.playback.PlayControlImpl;

/**
 * Holds the app's one play control and one effect control; each is made and initialised on first
 * use.
 */
public final class PlayerManager {

    private static PlayControlImpl playControl;
    private static EqualizerManager effectControl;

    private PlayerManager() {
    }

    public static synchronized PlayControl getPlayControl() {
        if (playControl == null) {
            playControl = new PlayControlImpl();
            playControl.init();
        }
        return playControl;
    }

    /** The play control (same as {@link #getPlayControl()}). */
    public static PlayControl getInstance() {
        return getPlayControl();
    }

    public static synchronized EqualizerControl getEffectControl() {
        if (effectControl == null) {
            effectControl = new EqualizerManager();
            effectControl.init();
        }
        return effectControl;
    }

    /** Releases both controls; the next call makes new ones. */
    public static synchronized void release() {
        if (playControl != null) {
            playControl.release();
            playControl = null;
        }
        if (effectControl != null) {
            effectControl.release();
            effectControl = null;
        }
    }
}
