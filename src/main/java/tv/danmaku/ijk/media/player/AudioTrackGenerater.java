/*
 * Callback interface through which a caller supplies how an AudioTrack is built from format
 * parameters.
 */
package tv.danmaku.ijk.media.player;

import android.media.AudioTrack;

public interface AudioTrackGenerater {
     AudioTrack create(int sampleRateInHz, int channelConfig, int audioFormat,
               int bufferSizeInBytes, int mode);
}
