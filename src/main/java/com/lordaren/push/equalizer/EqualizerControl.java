/*
 * Equalizer contract that also listens for audio events: set or read the effect type, apply raw
 * band and channel values, fetch the current preset, and restore saved settings.
 */
package com.lordaren.push.equalizer;

import cn.zenrevik.effect.EqualizerItem;

import com.lordaren.push.audio.AudioListener;

public interface EqualizerControl extends AudioListener {
    void setEffectType(int value, String json);
    int getEffectType();
    boolean applyBands(int[] levels,int voiceChannel, int bassStrength, int virtualStrength, int leftChannelVolume,
                int rightChannelVolume, int semitone, int reverbMode);
    EqualizerItem getCurrentItem();
    void restore();
}
