/*
 * Reports whether music or other audio is playing on the device, using AudioManager.isMusicActive.
 */
package com.lordaren.push.eo;

import android.content.Context;
import android.media.AudioManager;

import com.lordaren.push.base.log.LogUtil;

public class SdkSwitch {

    public static boolean isMusicActive(Context context) {
        // Starting at false means a missing audio service or any thrown error is logged and
        // reported as no audio playing.
        boolean musicActive = false;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            musicActive = audioManager.isMusicActive();
        } catch (Throwable t) {
            LogUtil.e("MusicActiveStateUtil", "isMusicActive: ", t);
        }
        return musicActive;
    }
}
