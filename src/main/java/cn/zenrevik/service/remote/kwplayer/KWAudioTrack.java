/*
 * Extends AudioTrack with a stored duration. Each constructor passes its arguments unchanged to
 * the matching AudioTrack constructor, which throws IllegalArgumentException for invalid
 * parameters.
 */
package cn.zenrevik.service.remote.kwplayer;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

public class KWAudioTrack extends AudioTrack {

    private long duration;

    public KWAudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) throws IllegalArgumentException {
        super(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
    }

    public KWAudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode, int sessionId) throws IllegalArgumentException {
        super(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode, sessionId);
    }

    public KWAudioTrack(AudioAttributes attributes, AudioFormat format, int bufferSizeInBytes, int mode, int sessionId) throws IllegalArgumentException {
        super(attributes, format, bufferSizeInBytes, mode, sessionId);
    }


    /**
     * Stores the value as given in a private field, with no unit conversion or range check.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
