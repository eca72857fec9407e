package com.qq.e.comm.plugin.base.media.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.qq.e.comm.plugin.proxy.VideoCacheProxyEventListener;

import com.tencent.ams.fusion.widget.alphaplayer.PlayInfo;

import com.qq.e.comm.util.GDTLogger;

import java.io.File;

/**
 * The SDK's video view: plays one video (a local path or url) in the system VideoView and keeps
 * what the ad reports need: whether it started, how far it was played, its length, whether it
 * completed. The listener hears preparation, start, completion and errors.
 */
public class GDTVideoView extends FrameLayout {

    /** Playback events of the view. */
    public interface VideoListener {
        void onVideoReady();

        void onVideoStart();

        void onVideoComplete();

        void onVideoError(int what, int extra);
    }

    /** All player events, for views that drive the player themselves (dynamic templates). */
    public interface MediaListener {
        void onVideoReady();

        void onSeekComplete(int position);

        void onVideoStart();

        void onBeforePrepare();

        void onVideoResume();

        void onVideoPause();

        void onVideoStop();

        void onVideoComplete();

        void onVideoError();

        /** @return whether the event was handled */
        boolean onFirstFrameRendered();
    }

    /** Play state changes of the view. */
    public interface VideoStateListener {
        void onVideoStart();

        void onVideoStop();

        void onVideoPause();

        void onVideoResume();

        void onVideoComplete();

        void onVideoError();

        void onVideoReady();
    }

    private final VideoView videoView;
    private MediaController mediaController;
    private boolean controlsEnabled = true;
    private VideoListener listener;
    private MediaListener mediaListener;
    private VideoStateListener stateListener;
    private VideoCacheProxyEventListener proxyListener;
    private boolean loop;
    private float volume = 1f;
    private int displayMode;
    private boolean customAllowPlayWithSound;
    private String videoPath;
    private String originVideoPath;
    private MediaPlayer player;
    private boolean prepared;
    private boolean started;
    private boolean completed;
    private boolean playWhenReady;
    private boolean muted;
    private int playedTime;
    private boolean stopped;
    private boolean paused;
    private boolean failed;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;

    public GDTVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            player = mp;
            prepared = true;
            mp.setLooping(loop);
            applyVolume();
            mp.setOnInfoListener((p, what, extra) -> what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                    && mediaListener != null && mediaListener.onFirstFrameRendered());
            if (listener != null) {
                listener.onVideoReady();
            }
            if (mediaListener != null) {
                mediaListener.onVideoReady();
            }
            if (stateListener != null) {
                stateListener.onVideoReady();
            }
            if (playWhenReady) {
                play();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            completed = true;
            playedTime = Math.max(playedTime, getDuration());
            if (listener != null) {
                listener.onVideoComplete();
            }
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
            if (stateListener != null) {
                stateListener.onVideoComplete();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            failed = true;
            if (listener != null) {
                listener.onVideoError(what, extra);
            }
            if (mediaListener != null) {
                mediaListener.onVideoError();
            }
            if (stateListener != null) {
                stateListener.onVideoError();
            }
            if (proxyListener != null) {
                proxyListener.onReceiveEvent(VideoCacheProxyEventListener.ERROR_EVENT);
            }
            return true;
        });
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideoStateListener(VideoStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Plays the url from the cache folder when its whole file (named as the downloader names it) is there,
     * otherwise straight from the url; player errors are passed to the proxy listener as
     * ERROR_EVENT.
     */
    public void setVideoPathWithCache(String url, boolean downloadingWithPlay, boolean partial, File cacheDir,
            VideoCacheProxyEventListener proxyListener) {
        this.proxyListener = proxyListener;
        this.originVideoPath = url;
        File cached = cacheDir == null || url == null ? null
                : new File(cacheDir, com.qq.e.comm.plugin.util.DynamicImageFileUtil.getFileName(url));
        if (cached != null && cached.exists() && cached.length() > 0 && !partial) {
            setVideoPath(cached.getAbsolutePath());
        } else {
            setVideoPath(url);
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (player != null) {
            try {
                player.setLooping(loop);
            } catch (IllegalStateException ignored) {
                // released player
            }
        }
    }

    /**
     * The system media controller shown over the video on touch (null for none); it is only
     * attached while controls are enabled.
     */
    public void setMediaController(MediaController controller) {
        this.mediaController = controller;
        videoView.setMediaController(controlsEnabled ? controller : null);
    }

    /** Whether the player's on-screen controls may show; off, no media controller is attached. */
    public void setControlsEnabled(boolean enabled) {
        this.controlsEnabled = enabled;
        videoView.setMediaController(enabled ? mediaController : null);
    }

    public boolean isLoop() {
        return loop;
    }

    /** Volume 0..1 used while not muted. */
    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
        applyVolume();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setCustomAllowPlayWithSound(boolean allow) {
        this.customAllowPlayWithSound = allow;
    }

    public boolean isCustomAllowPlayWithSound() {
        return customAllowPlayWithSound;
    }

    /** Width of the video in pixels, 0 before it is prepared. */
    public int getVideoWidth() {
        try {
            return player != null ? player.getVideoWidth() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getVideoHeight() {
        try {
            return player != null ? player.getVideoHeight() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void setVideoPath(String path) {
        if (mediaListener != null) {
            mediaListener.onBeforePrepare();
        }
        videoPath = path;
        prepared = false;
        completed = false;
        stopped = false;
        paused = false;
        failed = false;
        videoView.setVideoPath(path);
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** The url the video was set up with (before a cached file took its place). */
    public String getOriginVideoPath() {
        return originVideoPath != null ? originVideoPath : videoPath;
    }

    /** Starts (or goes on with) playback; before the video is prepared it starts once it is. */
    public void play() {
        if (!prepared) {
            playWhenReady = true;
            return;
        }
        playWhenReady = false;
        boolean first = !started;
        started = true;
        completed = false;
        paused = false;
        stopped = false;
        videoView.start();
        if (first && listener != null) {
            listener.onVideoStart();
        }
        if (mediaListener != null) {
            if (first) {
                mediaListener.onVideoStart();
            } else {
                mediaListener.onVideoResume();
            }
        }
        if (stateListener != null) {
            if (first) {
                stateListener.onVideoStart();
            } else {
                stateListener.onVideoResume();
            }
        }
    }

    public void pause() {
        playWhenReady = false;
        paused = started && !completed;
        notePosition();
        videoView.pause();
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
        if (stateListener != null) {
            stateListener.onVideoPause();
        }
    }

    public void stop() {
        stop(false);
    }

    /**
     * Stops playback. The stop is told to the listeners once: a second stop is silent unless
     * notifyAgain is set.
     */
    public void stop(boolean notifyAgain) {
        boolean wasStopped = stopped;
        playWhenReady = false;
        notePosition();
        videoView.stopPlayback();
        prepared = false;
        stopped = true;
        paused = false;
        if (wasStopped && !notifyAgain) {
            return;
        }
        if (mediaListener != null) {
            mediaListener.onVideoStop();
        }
        if (stateListener != null) {
            stateListener.onVideoStop();
        }
    }

    public void release() {
        stop();
        player = null;
        listener = null;
        mediaListener = null;
        stateListener = null;
        proxyListener = null;
    }

    public void mute() {
        muted = true;
        applyVolume();
    }

    public void unmute() {
        muted = false;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            float v = muted ? 0f : volume;
            try {
                player.setVolume(v, v);
            } catch (IllegalStateException ignored) {
                // released player
            }
        }
    }

    private void notePosition() {
        if (prepared) {
            playedTime = Math.max(playedTime, videoView.getCurrentPosition());
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public boolean isStopped() {
        return stopped;
    }

    /** One of the STATE_ constants: error, idle, preparing, prepared, playing, stopped, paused, completed. */
    public int getState() {
        if (failed) {
            return STATE_ERROR;
        }
        if (stopped) {
            return STATE_STOPPED;
        }
        if (completed) {
            return STATE_COMPLETED;
        }
        if (paused) {
            return STATE_PAUSED;
        }
        if (prepared) {
            return started && videoView.isPlaying() ? STATE_PLAYING : STATE_PREPARED;
        }
        return videoPath != null ? STATE_PREPARING : STATE_IDLE;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean hasStarted() {
        return started;
    }

    public boolean isCompleted() {
        return completed;
    }

    /** Length in milliseconds, 0 before the video is prepared. */
    public int getDuration() {
        return prepared ? Math.max(0, videoView.getDuration()) : 0;
    }

    public int getCurrentPosition() {
        return prepared ? videoView.getCurrentPosition() : 0;
    }

    /** The furthest point played, in milliseconds (the whole length once completed). */
    public int getPlayedTime() {
        notePosition();
        return playedTime;
    }

    public void seekTo(int positionMs) {
        videoView.seekTo(positionMs);
        if (mediaListener != null) {
            mediaListener.onSeekComplete(positionMs);
        }
    }

    /** Opens the set video again when its player was let go (stopped or released), so it is ready sooner. */
    public void preInitMediaPlayer() {
        if (videoPath != null && !prepared) {
            videoView.setVideoPath(videoPath);
        }
    }

    /** Opens the video again from its start. */
    public void reloadVideo() {
        if (videoPath != null) {
            setVideoPath(videoPath);
        }
    }

    /** playWhenReady: play now (or once prepared), else pause; isFromUser: the user asked for it. */
    public void setPlaybackFlags(boolean playWhenReady, boolean isFromUser) {
        GDTLogger.d("GDTVideoView: playWhenReady=" + playWhenReady + (isFromUser ? " (user)" : ""));
        if (playWhenReady) {
            play();
        } else {
            pause();
        }
    }

    /** Releases the player and takes the video surface out of the view; the view is not used again. */
    public void destroyVideo() {
        release();
        removeAllViews();
    }

    /**
     * Plays url with the play info's loop setting; with supportDownloading a complete local copy
     * named by the play info (its video path) is played instead when there is one.
     */
    public void setDataSource(String url, PlayInfo playInfo, boolean supportDownloading) {
        if (playInfo != null) {
            setLoop(playInfo.isLoopPlay());
        }
        String local = playInfo == null ? null : playInfo.getVideoPath();
        if (supportDownloading && local != null && new File(local).length() > 0) {
            setVideoPath(local);
        } else {
            setVideoPath(url);
        }
    }

    /** Plays cacheFile when it is complete there, else url while it downloads; autoPlay starts it once ready. */
    public void setDownloadingWithPlay(String url, boolean autoPlay, boolean loop, File cacheFile, PlayInfo playInfo) {
        setLoop(loop);
        if (cacheFile != null && cacheFile.exists() && cacheFile.length() > 0) {
            setVideoPath(cacheFile.getAbsolutePath());
        } else {
            setVideoPath(url);
        }
        if (playInfo != null) {
            playInfo.setVideoPath(getVideoPath());
            playInfo.setLoopPlay(loop);
        }
        if (autoPlay) {
            play();
        }
    }

    /** Playback speed (1 = normal); applies once the player exists. */
    public void setPlaybackSpeed(float speed) {
        if (player == null) {
            return;
        }
        try {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
        } catch (Throwable t) {
            GDTLogger.e("GDTVideoView: speed " + speed, t);
        }
    }

    /** How much of the video is buffered, in percent. */
    public int getBufferPercent() {
        return videoView.getBufferPercentage();
    }
}
