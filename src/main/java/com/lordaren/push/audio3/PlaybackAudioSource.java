package com.lordaren.push.audio3;

import android.annotation.SuppressLint;
import android.app.Service;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.os.Build;

import com.lordaren.push.log.PushLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records what the device plays (media and game audio) through a MediaProjection, as 16-bit PCM,
 * 44.1 kHz stereo, into a file. ScreenRecordService hands it the projection; whoever asked for the
 * recording learns through the {@link Listener} whether it started.
 */
public final class PlaybackAudioSource {
    private static final String TAG = "PlaybackAudioSource";
    public static final int SAMPLE_RATE = 44100;

    /** Whether the recording could start. */
    public interface Listener {
        void onResult(boolean started);
    }

    private static final PlaybackAudioSource INSTANCE = new PlaybackAudioSource();

    private Listener listener;
    private File output;
    private AudioRecord record;
    private Thread worker;
    private volatile boolean recording;

    private PlaybackAudioSource() {
    }

    public static PlaybackAudioSource getInstance() {
        return INSTANCE;
    }

    /** Sets who is told the result and where the PCM goes. */
    public synchronized void prepare(File output, Listener listener) {
        this.output = output;
        this.listener = listener;
    }

    public synchronized void notifyResult(boolean started) {
        Listener l = listener;
        if (l != null) {
            l.onResult(started);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts recording the playback through projection; a null projection fails the request. */
    @SuppressLint("MissingPermission")
    public synchronized void createPlaybackRecorder(Service service, MediaProjection projection) {
        if (projection == null || Build.VERSION.SDK_INT < 29) {
            notifyResult(false);
            return;
        }
        stop();
        try {
            AudioPlaybackCaptureConfiguration config = new AudioPlaybackCaptureConfiguration.Builder(projection)
                    .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                    .addMatchingUsage(AudioAttributes.USAGE_GAME)
                    .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                    .build();
            AudioFormat format = new AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_IN_STEREO)
                    .build();
            int bufferSize = Math.max(4096, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT));
            record = new AudioRecord.Builder()
                    .setAudioFormat(format)
                    .setBufferSizeInBytes(bufferSize)
                    .setAudioPlaybackCaptureConfig(config)
                    .build();
            final File file = output != null ? output : new File(service.getCacheDir(), "playback_capture.pcm");
            final AudioRecord r = record;
            r.startRecording();
            recording = true;
            worker = new Thread(() -> pump(r, file, bufferSize), "playback-capture");
            worker.start();
            notifyResult(true);
        } catch (Throwable e) {
            PushLog.error(TAG, "capture not started: " + e);
            recording = false;
            notifyResult(false);
        }
    }

    private void pump(AudioRecord r, File file, int bufferSize) {
        byte[] buf = new byte[bufferSize];
        try (FileOutputStream out = new FileOutputStream(file)) {
            while (recording) {
                int n = r.read(buf, 0, buf.length);
                if (n > 0) {
                    out.write(buf, 0, n);
                } else if (n < 0) {
                    break;
                }
            }
        } catch (IOException e) {
            PushLog.error(TAG, "capture write failed: " + e);
        }
    }

    /** Ends the recording, if one runs. */
    public synchronized void stop() {
        recording = false;
        if (record != null) {
            try {
                record.stop();
            } catch (Throwable ignored) {
            }
            record.release();
            record = null;
        }
        worker = null;
    }
}
