package com.lordaren.push.thumbplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.Surface;

import com.lordaren.push.utils.EventSinkHolder;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.tencent.thumbplayer.api.TPPlayerFactory;
import com.tencent.thumbplayer.utils.TPLogUtil;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One video player drawn into a Flutter texture: owns the core player, the texture's surface and the player's
 * event channel, on which every player callback goes to Dart as a map with an "event" name.
 */
public class PlayerWrapper {
    private static final String TAG = "PlayerWrapper";

    private final ITPPlayer player;
    private final EventChannel eventChannel;
    private final TextureRegistry.SurfaceTextureEntry textureEntry;
    private final EventSinkHolder eventSink = new EventSinkHolder();
    private final Surface surface;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private boolean volumeUIVisible;
    private int reportInfo;
    private boolean prepared;
    private boolean playWhenPrepared;

    public PlayerWrapper(Context context, EventChannel eventChannel, TextureRegistry.SurfaceTextureEntry textureEntry) {
        this.eventChannel = eventChannel;
        this.textureEntry = textureEntry;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.player = TPPlayerFactory.createTPPlayer(context);
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                eventSink.setEventSink(events);
            }

            @Override
            public void onCancel(Object arguments) {
                eventSink.setEventSink(null);
            }
        });
        surface = new Surface(textureEntry.surfaceTexture());
        player.setSurface(surface);
        player.setOnPreparedListener(p -> {
            prepared = true;
            Map<String, Object> event = event("onPrepared");
            event.put("duration", p.getDurationMs());
            event.put("width", p.getVideoWidth());
            event.put("height", p.getVideoHeight());
            eventSink.success(event);
            if (playWhenPrepared) {
                playWhenPrepared = false;
                p.start();
            }
        });
        player.setOnCompletionListener(p -> eventSink.success(event("onCompletion")));
        player.setOnSeekCompleteListener(p -> {
            Map<String, Object> event = event("onSeekComplete");
            event.put("position", p.getCurrentPositionMs());
            eventSink.success(event);
        });
        player.setOnErrorListener((p, errorType, errorCode, arg1, arg2) -> {
            Map<String, Object> event = event("onError");
            event.put("errorType", errorType);
            event.put("errorCode", errorCode);
            event.put("arg1", arg1);
            event.put("arg2", arg2);
            event.put("reportInfo", reportInfo);
            eventSink.success(event);
        });
        player.setOnInfoListener((p, what, arg1, arg2, extraObject) -> {
            Map<String, Object> event = event("onInfo");
            event.put("what", what);
            event.put("arg1", arg1);
            event.put("arg2", arg2);
            eventSink.success(event);
        });
        player.setOnVideoSizeChangedListener((p, width, height) -> {
            Map<String, Object> event = event("onVideoSizeChanged");
            event.put("width", width);
            event.put("height", height);
            eventSink.success(event);
        });
        player.setOnPlayerStateChangeListener((preState, curState) -> {
            Map<String, Object> event = event("onStateChange");
            event.put("preState", preState);
            event.put("curState", curState);
            eventSink.success(event);
        });
    }

    private static Map<String, Object> event(String name) {
        Map<String, Object> event = new HashMap<>();
        event.put("event", name);
        return event;
    }

    public ITPPlayer getPlayer() {
        return player;
    }

    /** Starts playing; called before the player is prepared, it starts as soon as preparing ends. */
    public void play() {
        if (prepared) {
            player.start();
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        playWhenPrepared = false;
        player.pause();
    }

    /** Forgets what the wrapper knew of the media after the core player was reset. */
    public void resetState() {
        prepared = false;
        playWhenPrepared = false;
    }

    public void setVolumeUIVisible(Boolean visible) {
        volumeUIVisible = visible != null && visible;
    }

    /** Sets the media stream volume (0..1); the system volume panel shows when Dart asked for it. */
    public void setVolume(float volume) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int index = Math.round(Math.max(0f, Math.min(1f, volume)) * max);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index,
                volumeUIVisible ? AudioManager.FLAG_SHOW_UI : 0);
    }

    /** The media stream volume as a fraction of its maximum. */
    public double getVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0d : (double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }

    public void setReportInfo(int reportInfo) {
        this.reportInfo = reportInfo;
    }

    /** Takes the media audio focus; losing it for good pauses the player, losing it for a while pauses too. */
    public void requestAudioFocus(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (focusListener == null) {
            focusListener = focusChange -> {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                        || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    pause();
                }
                Map<String, Object> event = event("onAudioFocusChange");
                event.put("focusChange", focusChange);
                eventSink.success(event);
            };
        }
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus() {
        if (focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /** Captures the frame on screen into a PNG in the cache folder and tells Dart its path, or the failure code. */
    public void captureVideo(Context context) {
        player.captureVideo(new ITPPlayer.OnCaptureListener() {
            @Override
            public void onCaptureSucceed(Bitmap frame) {
                File file = new File(context.getCacheDir(), "capture_" + textureEntry.id() + "_"
                        + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                    Map<String, Object> event = event("onCaptureVideoSuccess");
                    event.put("path", file.getAbsolutePath());
                    eventSink.success(event);
                } catch (IOException e) {
                    TPLogUtil.e(TAG, e, "captureVideo: saving the frame failed");
                    onCaptureFailed(-1);
                }
            }

            @Override
            public void onCaptureFailed(int errorCode) {
                Map<String, Object> event = event("onCaptureVideoFailed");
                event.put("errorCode", errorCode);
                eventSink.success(event);
            }
        });
    }

    /** Stops the player and gives back its texture, surface, audio focus and event channel. */
    public void release() {
        abandonAudioFocus();
        player.release();
        surface.release();
        textureEntry.release();
        eventChannel.setStreamHandler(null);
        eventSink.setEventSink(null);
    }
}
