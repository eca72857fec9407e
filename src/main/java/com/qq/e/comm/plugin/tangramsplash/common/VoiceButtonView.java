package com.qq.e.comm.plugin.tangramsplash.common;

/**
 * The sound switch of a splash ad. Only its listener type is here: the splash views in this tree
 * show no sound button, the easter egg wrapper listens for its mute changes.
 */
public final class VoiceButtonView {
    private VoiceButtonView() {
    }

    /** Told when the user mutes (true) or unmutes (false) the splash. */
    public interface OnVolumeChangeListener {
        void onVolumeChanged(boolean isMute);
    }
}
