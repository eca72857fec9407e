package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.media.AudioManager;

import com.qq.e.comm.managers.GDTADManager;

/**
 * Media volume of the device: the current music-stream volume, and whether it is muted.
 */
public class VolumeUtil {

    /** Current music-stream volume; -1 when it cannot be read. */
    public static int getCurrentVolume() {
        try {
            Context context = GDTADManager.getInstance().getAppContext();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable t) {
            return -1;
        }
    }

    /** 0 when the music stream is silent, 1 when it has volume, -1 when unknown. */
    public static int getVolumeState() {
        int volume = getCurrentVolume();
        if (volume < 0) {
            return -1;
        }
        return volume == 0 ? 0 : 1;
    }
}
