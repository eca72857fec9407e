/*
 * A TextureView that plays one video through an IMediaPlayerProxy, sizes itself or its content
 * transform to that video, handles audio focus and sends playback reports. Public calls such as
 * play, setDataSource, setVolume and reworkNow post numbered messages to an AsyncMediaPlayer
 * worker, while the methods named InThread act on the player directly. The player's prepared,
 * completion, error, seek, size and info callbacks then arrive back on this view. State is shared
 * through volatile fields, chiefly videoState, which is 1 after init, 3 after a data source is
 * set, 4 when prepared, 5 while playing, 7 when paused, 8 when ended and 0 on error. The required
 * order is init player, set data source, prepare, then play once prepared, visible and with a
 * surface; a play asked for earlier is remembered in playRequested and retried from onPrepared or
 * a visibility check.
 */
package com.norratra.ad.core.player;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norratra.ad.appcontext.AppUtils2;
import com.norratra.ad.player2.AsyncMediaPlayer;
import com.norratra.ad.report5.AttaReport;
import com.norratra.ad.report5.AttaReportManager;
import com.norratra.ad.base.performance.PerformanceInfo;
import com.norratra.ad.cache.proxy.CacheTask;
import com.norratra.ad.cache.proxy.VideoCacheProxyWrapper;
import com.norratra.ad.codec.AppCompatProbe;
import com.norratra.ad.logging.CardLogger;
import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.config.TmeConfigManager;
import com.norratra.ad.core.player.nativeanim.TMEVideoScaleInfo;
import com.norratra.ad.integration.IMediaPlayerProxy;
import com.norratra.ad.integration.MediaPlayerFactory;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.cache4.BooleanLogUtils;
import com.norratra.ad.cache4.StringJoinUtils;
import com.norratra.ad.http.StringLogger;
import com.norratra.ad.performance.report.PerformanceReporter;
import com.norratra.ad.player.DebugLogGate;
import com.norratra.ad.player.PlayAction;
import com.norratra.ad.player.PlayerMonitor;
import com.norratra.ad.player.VideoH265Util;
import com.norratra.ad.player.VideoPlayTimeMarker;
import com.norratra.ad.player.VideoPlayerControl;
import com.norratra.ad.player.VideoVisibilityCheckTask;
import com.norratra.ad.runtime.GlobalCache;
import com.norratra.ad.store.VideoCache;
import com.norratra.ad.text.MessageBuilder;
import com.norratra.ad.textutil.BoolLogger;
import com.norratra.ad.loader3.AdStringLogger;
import com.norratra.ad.tracking.ViewVisibilityCalculator;
import com.norratra.ad.util.BitmapUtils2;
import com.norratra.ad.util.NetworkUtils2;
import com.norratra.ad.util.ScreenUtils2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own surface-texture listener, registered in initView. It is also every player
 * callback listener, registered in initPlayerInThread, so one object receives both surface events
 * and player events.
 */
public class VideoView extends TextureView implements TextureView.SurfaceTextureListener, PlayerCore,
        IMediaPlayerProxy.OnSeekCompleteListener, IMediaPlayerProxy.OnPreparedListener,
        IMediaPlayerProxy.OnCompletionListener, IMediaPlayerProxy.OnErrorListener,
        IMediaPlayerProxy.OnVideoSizeChangedListener, IMediaPlayerProxy.OnPlayerInfoListener {
    /**
     * Target kept by seekToInThread when the player cannot seek yet; onPrepared applies it while
     * seekPending is set, and a seek that is actually issued resets it to 0.
     */
    public volatile int targetSeekPosition;
    /**
     * When true, doPlay skips both the visibility check and the SurfaceTexture check.
     */
    public volatile boolean playInBackground;
    /**
     * Stops dispatchTouchEvent from toggling the media controller.
     */
    public volatile boolean disableControllerVisibility;
    public VideoPlayerControl mediaController;
    public PlayerEventForwarder mediaPlayerListener;
    public VideoSizeListener videoSizeListener;
    /**
     * Read and written from several threads, hence volatile; doPause, doPlay, getDuration,
     * seekToInThread and requestAudioFocus each gate on particular values.
     */
    public volatile int videoState;
    public volatile String videoPath;
    /**
     * Replaced by initView and, after a release, by initAsyncMediaPlayerIfNeeded; each instance is
     * given this view only through a SoftReference.
     */
    public volatile AsyncMediaPlayer asyncMediaPlayer;
    /**
     * Report object that reportPlayEvent fills and sends; while it is null nothing is reported.
     */
    public AttaReport attaBean;
    /**
     * Video size from the player, 0 until known; onMeasure switches from ratio sizing to video
     * sizing once both sides are positive.
     */
    public volatile int videoWidth;
    public volatile int videoHeight;
    /**
     * Created on the first error or rework event and then reused, so its counts carry across later
     * errors of the same view.
     */
    public VideoViewReworkController errorHandler;
    public AudioManager audioManager;
    public AudioFocusRequest audioFocusRequest;
    public AudioFocusListener audioFocusListener;
    /**
     * Aspect ratio that onMeasure uses only while the video size is unknown; it takes effect only
     * when both parts are positive.
     */
    public volatile int ratioWidth;
    public volatile int ratioHeight;
    /**
     * True once setDataSourceInThread succeeds. Together with videoPath it turns a repeated
     * setDataSource for the same path into a seek to 0, and doPlay refuses to play without it.
     */
    public volatile boolean dataSourceSet;
    /**
     * Written by changeViewVisibleState and cleared when the SurfaceTexture is destroyed.
     */
    public volatile boolean viewVisible;
    public volatile boolean surfaceTextureAvailable;
    public volatile boolean prepared;
    /**
     * Remembers a play request made before playback could start, so onPrepared and the visibility
     * check task can act on it later; cleared when the SurfaceTexture is destroyed.
     */
    public volatile boolean playRequested;
    /**
     * A muted view never requests audio focus and refuses setVolumeInThread.
     */
    public boolean muted;
    /**
     * Handed to the player on every init and to the controller's setAutoPlay.
     */
    public boolean outputMute;
    /**
     * Set when a seek had to wait for the player; onPrepared checks it.
     */
    public volatile boolean seekPending;
    /**
     * Guards audioFocusDelayed and audioFocusLossTransient, which both requestAudioFocus and the
     * focus listener write.
     */
    public final Object focusLock = new Object();
    /**
     * On API 26 and later keeps at most one outstanding focus request: set after requesting,
     * cleared on abandon and on focus changes while playWithAudioFocus is on.
     */
    public final AtomicBoolean audioFocusRequested = new AtomicBoolean(false);
    /**
     * Reused by onMeasure for the content transform of the CENTER_CROP, CENTER_INSIDE and
     * FIT_START modes; each use starts with a reset.
     */
    public final Matrix transformMatrix = new Matrix();
    /**
     * Kept across detach so onSurfaceTextureAvailable can put the same texture back.
     */
    public volatile SurfaceTexture surfaceTexture = null;
    public volatile IMediaPlayerProxy mediaPlayerProxy = null;
    /**
     * Set whenever a proxy is supplied; releasePlayerInThread clears it.
     */
    public volatile boolean proxySet = false;
    /**
     * Marks a request that AudioManager answered as delayed, so the later grant can resume
     * playback.
     */
    public boolean audioFocusDelayed = false;
    /**
     * Marks a transient loss, so a later gain can resume playback.
     */
    public boolean audioFocusLossTransient = false;
    public volatile Surface surface = null;
    /**
     * When true, detaching drops the player listeners; when false, pauseOnDetach decides what a
     * detach does.
     */
    public boolean autoRelease = true;
    /**
     * Lets changeViewVisibleState time only the first time the view becomes visible.
     */
    public volatile boolean firstVisible = true;
    /**
     * Set while a seek is in flight; seekToInThread drops new seeks until onSeekComplete or
     * onError clears it.
     */
    public final AtomicBoolean seeking = new AtomicBoolean(false);
    public volatile boolean autoReplay = false;
    public volatile boolean showLastFrame = false;
    public volatile boolean playWithAudioFocus = true;
    /**
     * Lets releasePlayerInThread run only once per player init; initPlayerInThread clears it.
     */
    public final AtomicBoolean released = new AtomicBoolean(false);
    public ScaleType scaleType = ScaleType.CENTER_CROP;
    /**
     * Time of the last touch that toggled the controller, read by dispatchTouchEvent.
     */
    public volatile long lastTouchTime = 0L;
    /**
     * Set only when doPause really paused a playing player; doPlay treats it like state 7 and
     * resumes.
     */
    public volatile boolean paused = false;
    /**
     * Returned by getCurrentPosition and used as the time value of the play, start, buffering, end
     * and error reports.
     */
    public volatile int currentPosition = 0;
    public volatile boolean playing = false;
    /**
     * Cached by getDuration once nonzero.
     */
    public volatile int duration = 0;
    /**
     * URL used for cache lookups; onCompletion clears it after switching videoPath to a local
     * cache file.
     */
    public volatile String originUrl = "";
    /**
     * Remembered together with usePcdn so prepare retries, restarts and reworks build the same
     * kind of player.
     */
    public volatile boolean useThumbPlayer = false;
    public volatile boolean usePcdn = false;
    /**
     * Elapsed-realtime mark taken when buffering starts, read when it ends.
     */
    public long bufferStartTime = 0L;
    /**
     * Elapsed-realtime mark taken when a seek is issued, read by onSeekComplete.
     */
    public volatile long seekStartTime = 0L;
    /**
     * Lets reportPlayEvent send the play event only once.
     */
    public volatile Boolean firstReport = Boolean.TRUE;
    /**
     * Handed to the error controller when onError first creates it.
     */
    public volatile int errorRetryCount = 0;
    public final long createTime = System.currentTimeMillis();
    public volatile float volume = 1.0F;
    public volatile boolean firstPlay = true;
    /**
     * When true, a replay detaches the surface before the player is reset.
     */
    public boolean replayResetSurface = false;
    /**
     * Chooses between pausing through the worker and muting when audio focus is lost.
     */
    public boolean pauseAfterLossFocus = false;
    /**
     * Allows prepareInThread to retry after an IllegalStateException.
     */
    public boolean retryPrepare = false;
    /**
     * Number of failed prepares since the last successful one; onPrepared resets it.
     */
    public volatile int prepareRetryCount = 0;
    /**
     * Makes focus requests follow mute state instead of playWithAudioFocus alone.
     */
    public volatile boolean autoGainAudioFocus = false;
    /**
     * Makes onError give H265 paths one extra retry.
     */
    public volatile boolean retryWhenH265Fail = true;
    /**
     * Set by releaseInThread so the next play or setDataSource builds a fresh worker.
     */
    public volatile boolean needResetPlayer = false;
    /**
     * When true, doPlay skips the visibility check but still needs a SurfaceTexture.
     */
    public volatile boolean skipVisibleCheck = false;
    /**
     * Used only when autoRelease is off: a detach then pauses through the worker.
     */
    public volatile boolean pauseOnDetach = false;
    /**
     * Key for this playback in the time marker, GlobalCache, the seeking set and the cache
     * entries; it may be null, and several lookups skip their work when it is.
     */
    public volatile String playSeq;

    /** Ad position of the video, set by the page that shows it (for its log lines). */
    public volatile String posId;
    /**
     * Handed to each AsyncMediaPlayer and to PlayerMonitor records.
     */
    public volatile String playerId;

    /**
     * The constructors differ only in the number initView logs; this one leaves playSeq and
     * playerId null.
     */
    public VideoView(Context context) {
        super(context);
        initView(1);
    }

    /**
     * Result of a resume, read by playInThread where only 0 leads to a focus request. With
     * autoGainAudioFocus it is -1 when focus is off and the view is muted, else 0; without it, 1
     * when playWithAudioFocus is off and 0 otherwise.
     */
    private int getPlayReturnCode() {
        if (this.autoGainAudioFocus) {
            if (!this.playWithAudioFocus && this.muted) {
                return -1;
            }
            CoreLog.info("VideoView", "play() was called and try request audio focus");
            return 0;
        }
        return !this.playWithAudioFocus ? 1 : 0;
    }

    /**
     * The size is stored at once, but layout is requested on the main thread only when both sides
     * are nonzero, so the reset to 0x0 in initPlayerInThread does not trigger a layout pass;
     * onMeasure reads the stored size.
     */
    public final void changeVideoSize(int videoWidth, int videoHeight) {
        CardLogger.appendAndWarn(MessageBuilder.concat("changeVideoSize, width:", videoWidth, ", height:", videoHeight,
                ", origin value:").append(this.videoWidth).append(", "), this.videoHeight, "VideoView");
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        if (videoWidth != 0 && videoHeight != 0) {
            CoreLog.info("VideoView", "changeVideoSize, size changed ,request layout");
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    VideoView.this.requestLayout();
                }
            };
            ExecutorUtils.runOnMainThread(runnable, true);
        }
    }

    public final void setPlayInBackground(boolean playInBackground) {
        this.playInBackground = playInBackground;
    }

    /**
     * The listener hears the attempt before doPlay runs, whatever its outcome. Only a return of 0
     * leads to requestAudioFocus, which still requires state 5. With checkAutoReplay true, doPlay
     * will not restart an ended video unless autoReplay is on.
     */
    public final void playInThread(boolean checkAutoReplay) {
        BoolLogger.logWithFlag("playInThread, checkAutoReplay = ", checkAutoReplay, "VideoView");
        PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
        if (playerEventForwarder != null) {
            playerEventForwarder.onVideoPlay();
        }
        if (doPlay(checkAutoReplay) == 0) {
            requestAudioFocus();
        } else {
            CoreLog.info("VideoView", "tryRequestAudioFocus, false");
        }
    }

    /**
     * Rebuilds the worker first if a release marked it for reset, then posts message 2 with false.
     * The play report goes out at once, before the worker acts.
     */
    public final void play() {
        initAsyncMediaPlayerIfNeeded();
        this.asyncMediaPlayer.sendMessageWhat(2, Boolean.FALSE);
        reportEvent(this.currentPosition, "play");
    }

    /**
     * The event always reaches super; the throttle only limits how often the controller is
     * toggled.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // ignore touches that arrive within 100 ms of the last handled one
        if (System.currentTimeMillis() - this.lastTouchTime >= 100L) {
            this.lastTouchTime = System.currentTimeMillis();
            if (this.mediaController != null && !this.disableControllerVisibility) {
                // A shown controller gets stopPlayback and a hidden one gets startPlayback.
                if (this.mediaController.isShown()) {
                    VideoPlayerControl videoPlayerControl = this.mediaController;
                    if (videoPlayerControl != null) {
                        videoPlayerControl.stopPlayback();
                    }
                } else {
                    VideoPlayerControl videoPlayerControl = this.mediaController;
                    if (videoPlayerControl != null) {
                        videoPlayerControl.startPlayback();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Starts an asynchronous prepare whose result arrives in onPrepared or onError. Without a
     * proxy nothing happens and nothing is reported.
     */
    public final void prepareInThread() {
        try {
            if (this.mediaPlayerProxy != null) {
                CoreLog.info("VideoView", "prepareInThread\uff0cprepareAsync ");
                if (AppUtils2.isDebugMode()) {
                    CoreLog.info("ReflectProxyLogger", "VideoView >> prepare");
                }
                VideoPlayTimeMarker.markTime(this.playSeq, PlayAction.PLAY_PREPARE, System.currentTimeMillis());
                this.mediaPlayerProxy.prepareAsync();
                // The second argument mirrors a pending play request: false here, true from
                // onPrepared and playRequested from onSurfaceTextureAvailable.
                VideoVisibilityCheckTask checkTask = new VideoVisibilityCheckTask(this, false, 5);
                ExecutorUtils.runOnMainThread(checkTask, true);
                PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
                if (playerEventForwarder != null) {
                    playerEventForwarder.onVideoPrepare();
                }
            }
        } catch (IllegalArgumentException e) {
            CoreLog.error("VideoView", "error: ", e);
        } catch (SecurityException e) {
            CoreLog.error("VideoView", "error: ", e);
        } catch (IllegalStateException e) {
            CoreLog.error("VideoView", "error: ", e);
            // The counter rises before the check, so with retryPrepare on a failing prepare is
            // retried at counts 1 and 2 and given up at 3; onPrepared resets it to 0.
            this.prepareRetryCount++;
            if (this.retryPrepare && this.prepareRetryCount < 3) {
                CoreLog.info("VideoView", "prepareInThread, retry prepare");
                // The retry resets the held proxy and its listeners, then sets the stored path
                // again, which calls back into this method.
                initPlayerInThread(this.useThumbPlayer, this.usePcdn, false);
                setDataSourceInThread(this.videoPath);
            } else {
                CoreLog.debug("VideoView", "prepareInThread, no retry");
            }
        } catch (NullPointerException e) {
            CoreLog.error("VideoView", "error: ", e);
        }
    }

    /**
     * Called on detach when autoRelease is on. Only the completion, prepared, seek and error
     * listeners are unset; the player is not released here, and the worker is asked to schedule
     * its stop check.
     */
    public final void releaseListeners() {
        // The sequence leaves the shared seeking set first, because an in-flight seek will no
        // longer report completion to this view.
        VideoCache.seekingSequences.remove(this.playSeq);
        try {
            if (this.mediaPlayerProxy != null) {
                this.mediaPlayerProxy.setOnCompletionListener(null);
                this.mediaPlayerProxy.setOnPreparedListener(null);
                this.mediaPlayerProxy.setOnSeekCompleteListener(null);
                this.mediaPlayerProxy.setOnErrorListener(null);
            }
        } catch (Throwable th) {
            CoreLog.error("VideoView", "releaseListeners", th);
        }
        this.asyncMediaPlayer.scheduleStopCheck();
        CoreLog.info("VideoView", "release," + System.identityHashCode(this));
    }

    /**
     * Posts message 8 to the worker; the focus listener uses it when a loss should not pause.
     */
    public final void mute() {
        this.asyncMediaPlayer.sendEmptyMessageWhat(8);
    }

    /**
     * Returns the stored field, not a query to the player.
     */
    @Override
    public int getCurrentPosition() {
        return this.currentPosition;
    }

    /**
     * Caches the first nonzero duration. States 0 and 1 have no usable player, so 0 is returned
     * and the next call asks again. A player reporting -1 stores 0 and a later call retries; one
     * reporting 15000 is cached and returned from then on. Player errors are logged and give 0.
     */
    @Override
    public int getDuration() {
        try {
            if (this.duration != 0) {
                return this.duration;
            }
            if (this.mediaPlayerProxy != null && this.videoState != 0 && this.videoState != 1) {
                this.duration = this.mediaPlayerProxy.getDuration();
                if (this.duration < 0) {
                    this.duration = 0;
                }
                return this.duration;
            }
        } catch (Throwable th) {
            CoreLog.error("VideoView", "getDuration error", th);
        }
        return 0;
    }

    public String getOriginUrl() {
        return this.originUrl;
    }

    public String getPlaySeq() {
        return this.playSeq;
    }

    /**
     * 0 when no proxy is held; setMediaPlayerListener captures this value when it is called.
     */
    public int getPlayerType() {
        IMediaPlayerProxy iMediaPlayerProxy = this.mediaPlayerProxy;
        if (iMediaPlayerProxy != null) {
            return iMediaPlayerProxy.getPlayerType();
        }
        return 0;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    /**
     * Returns how the video maps into the measured view, or null until both sizes are positive.
     * CROP and CENTER_CROP scale by the larger ratio and report the overflow per side;
     * CENTER_INSIDE scales by the smaller ratio and reports the padding. For a 1080x1920 view and
     * a 1920x1080 video, scaleX is 0.5625 and scaleY 1.778; crop uses 1.778 with offsetX (3413 -
     * 1080) / 2, about 1167, and offsetY 0, while inside uses 0.5625 with offsetX 0 and offsetY
     * (1920 - 607.5) / 2, about 656.
     */
    public TMEVideoScaleInfo getVideoScaleInfo() {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        if (this.videoWidth > 0 && this.videoHeight > 0 && measuredWidth > 0 && measuredHeight > 0) {
            float width = measuredWidth;
            float scaleX = width * 1.0F / this.videoWidth;
            float height = measuredHeight;
            float scaleY = 1.0F * height / this.videoHeight;
            ScaleType type = this.scaleType;
            if (type != ScaleType.CENTER_CROP && type != ScaleType.CROP) {
                if (type == ScaleType.CENTER_INSIDE) {
                    float min = Math.min(scaleX, scaleY);
                    float offsetX = (width - this.videoWidth * min) / 2.0F;
                    float offsetY = (height - this.videoHeight * min) / 2.0F;
                    // The ordinal is passed on, so reordering ScaleType changes the value
                    // receivers get.
                    return new TMEVideoScaleInfo(min, min, offsetX, offsetY, this.scaleType.ordinal(), Float.valueOf(0.0F),
                            Float.valueOf(0.0F));
                }
                // FIT_START scales both axes by the width ratio with no offset; DEFAULT passes the
                // two ratios unchanged.
                if (type == ScaleType.FIT_START) {
                    return new TMEVideoScaleInfo(scaleX, scaleX, 0.0F, 0.0F, type.ordinal(), Float.valueOf(0.0F),
                            Float.valueOf(0.0F));
                }
                return new TMEVideoScaleInfo(scaleX, scaleY, 0.0F, 0.0F, type.ordinal(), Float.valueOf(0.0F),
                        Float.valueOf(0.0F));
            }
            float max = Math.max(scaleX, scaleY);
            float offsetX = (this.videoWidth * max - width) / 2.0F;
            float offsetY = (this.videoHeight * max - height) / 2.0F;
            return new TMEVideoScaleInfo(max, max, offsetX, offsetY, this.scaleType.ordinal(), Float.valueOf(0.0F),
                    Float.valueOf(0.0F));
        }
        return null;
    }

    @Override
    public int getVideoState() {
        return this.videoState;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    /**
     * Null until a worker exists; callers must check.
     */
    @Override
    public Handler getWorkerHandler() {
        if (this.asyncMediaPlayer != null) {
            return this.asyncMediaPlayer.workerHandler;
        }
        return null;
    }

    /**
     * On API 26 and later focus is abandoned only after a request was recorded, and the record is
     * cleared, so a repeat call does nothing; older APIs always abandon with the listener.
     * Platform exceptions are logged, not thrown.
     */
    public final void abandonAudioFocus() {
        if (this.audioManager != null) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    if (this.audioFocusRequested.get()) {
                        CoreLog.info("VideoView", "abandon audio focus");
                        this.audioManager.abandonAudioFocusRequest(this.audioFocusRequest);
                        this.audioFocusRequested.set(false);
                    }
                } else {
                    CoreLog.info("VideoView", "abandon audio focus");
                    this.audioManager.abandonAudioFocus(this.audioFocusListener);
                }
            } catch (Throwable th) {
                CoreLog.error("VideoView", "tryAbandonAudioFocus error", th);
            }
        }
    }

    /**
     * Requests focus only while playing in state 5, only when playWithAudioFocus or
     * autoGainAudioFocus is on, and only when the view is not muted. On API 26 and later the
     * request built in initView is sent at most once until the flag is cleared.
     */
    public final void requestAudioFocus() {
        if (this.videoState != 5) {
            CoreLog.info("VideoView", "tryRequestAudioFocus, not in play state, return");
            return;
        }
        if (!this.playWithAudioFocus && !this.autoGainAudioFocus) {
            CoreLog.info("VideoView", "tryRequestAudioFocus, playWithAudioFocus is disable, return");
            return;
        }
        if (this.audioManager != null && (this.audioFocusRequest != null || Build.VERSION.SDK_INT < 26) && !this.muted) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    if (!this.audioFocusRequested.get()) {
                        CoreLog.info("VideoView", "[tryRequestAudioFocus]");
                        int requestResult = this.audioManager.requestAudioFocus(this.audioFocusRequest);
                        // The flag is set whatever the result, so a denied request is not repeated
                        // until an abandon or a focus change clears it.
                        this.audioFocusRequested.set(true);
                        synchronized (this.focusLock) {
                            // 2 == AUDIOFOCUS_REQUEST_DELAYED
                            if (requestResult == 2) {
                                this.audioFocusDelayed = true;
                            }
                        }
                    }
                } else {
                    CoreLog.info("VideoView", "[tryRequestAudioFocus] low device");
                    // Stream 3 is STREAM_MUSIC and 2 is AUDIOFOCUS_GAIN_TRANSIENT, the same gain
                    // that the request built for newer APIs asks for.
                    this.audioManager.requestAudioFocus(this.audioFocusListener, 3, 2);
                }
            } catch (Throwable th) {
                CoreLog.error("VideoView", "tryRequestAudioFocus error", th);
            }
        } else {
            CoreLog.severe("VideoView",
                    "tryRequestAudioFocus, playWithAudioFocus is error audioManager or audioFocusRequest is null");
        }
    }

    /**
     * Asks the worker to drop pending stop messages when the view is attached again.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        VideoPlayTimeMarker.markTime(this.playSeq, PlayAction.VIEW_ATTACHED_WINDOW, System.currentTimeMillis());
        CoreLog.info("VideoView", hashCode() + " attached, iAsyncMediaPlayer = " + this.asyncMediaPlayer);
        this.asyncMediaPlayer.removeStopMessages();
    }

    /**
     * The state check lets only the first completion do the work; a repeat call only sends another
     * end report.
     */
    @Override
    public final void onCompletion(IMediaPlayerProxy iMediaPlayerProxy) {
        if (this.videoState != 8) {
            this.videoState = 8;
            CoreLog.info("VideoView", "Video is ended. mAutoReplay : " + this.autoReplay);
            abandonAudioFocus();
            String cacheFileUrl;
            boolean replacedWithCache;
            // For an http path on a player type other than 3, playback switches to the local cache
            // file when the cache proxy has one, and originUrl is cleared. The listener learns of
            // the switch through onVideoEnd(true).
            if (this.videoPath.startsWith("http") && getPlayerType() != 3
                    && !TextUtils.isEmpty(cacheFileUrl = VideoCacheProxyWrapper.getCacheFileUrl(this.originUrl))) {
                CoreLog.info("VideoView",
                        "replace videoPath to local cache file, videoPath:" + this.videoPath + ",cacheFileUrl:" + cacheFileUrl);
                this.videoPath = cacheFileUrl;
                this.originUrl = "";
                replacedWithCache = true;
            } else {
                replacedWithCache = false;
            }
            PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
            if (playerEventForwarder != null) {
                playerEventForwarder.onVideoEnd(replacedWithCache);
            }
            // Replay forgets the saved play position; with checkAutoReplay false, the ended-state
            // branch of doPlay restarts from the data source, which may now be the local file.
            if (this.autoReplay) {
                int playerType = getPlayerType();
                CoreLog.info("CoreLogger", "[Player]Replay-" + playerType + "-");
                VideoCache.removePlayPosition(this.playSeq);
                playInThread(false);
            } else if (this.showLastFrame) {
                int duration = getDuration();
                CoreLog.info("VideoView", "onCompletion, seekTo:" + duration);
                seekToInThread(duration);
                if (doPause() == 0) {
                    abandonAudioFocus();
                }
            }
        }
        reportEvent(this.currentPosition, "end");
    }

    /**
     * When neither autoRelease nor pauseOnDetach is set, the player keeps running after detach.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreLog.info("VideoView", hashCode() + " detach, iAsyncMediaPlayer = " + this.asyncMediaPlayer);
        this.currentPosition = getCurrentPosition();
        if (this.autoRelease) {
            releaseListeners();
        } else if (this.pauseOnDetach) {
            // Without auto release, a detached view is only paused (message 3).
            this.asyncMediaPlayer.sendEmptyMessageWhat(3);
        }
    }

    /**
     * The state check handles an error once per playback; an error arriving while already in state
     * 0 only clears the seek flag and is reported. previousState is saved first because the
     * controller and the report need the state that the error interrupted.
     */
    @Override
    public final boolean onError(int what, int extra) {
        int previousState = this.videoState;
        if (this.videoState != 0) {
            this.videoState = 0;
            CoreLog.severe("VideoView",
                    "onError, Video encountered error, what = " + what + ", extra = " + extra);
            if (this.errorHandler == null) {
                // An H265 path gets one more retry, counted here because the count is handed over
                // only when the controller is created.
                if (this.retryWhenH265Fail) {
                    if (VideoH265Util.hasH265Flag(this.videoPath)) {
                        CoreLog.severe("VideoView",
                                "onError, \u5f53\u524d\u662fH265\u94fe\u63a5\uff0c\u591a\u52a0\u4e00\u6b21\u5931\u8d25\u91cd\u8bd5");
                        this.errorRetryCount++;
                    }
                }
                this.errorHandler = new VideoViewReworkController(this, this.errorRetryCount);
            }
            VideoViewReworkController videoViewReworkController = this.errorHandler;
            // When the controller takes the error, the method returns here, so the listener's
            // onVideoError, the seek reset and the error report below are skipped. PlayerInfo
            // updates from the controller go to the listener.
            if (videoViewReworkController != null && videoViewReworkController.handleError(what, extra, previousState,
                    this.videoPath, false, new ValueCallback() {
                        @Override
                        public final void onReceiveValue(Object value) {
                            PlayerInfo info = (PlayerInfo) value;
                            PlayerEventForwarder playerEventForwarder = VideoView.this.mediaPlayerListener;
                            if (info != null && playerEventForwarder != null) {
                                playerEventForwarder.onInfoChanged(info);
                            }
                        }
                    })) {
                return true;
            }
            // Otherwise focus is given up and the error is forwarded.
            abandonAudioFocus();
            PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
            if (playerEventForwarder != null) {
                playerEventForwarder.onVideoError(what, extra);
            }
        }
        this.seeking.set(false);
        VideoCache.seekingSequences.remove(this.playSeq);
        reportPlayEvent("error", this.currentPosition, String.valueOf(extra), String.valueOf(what), previousState);
        // Every path returns true.
        return true;
    }

    /**
     * Only info codes in the configured rework list are acted on; others are ignored, and a null
     * list ignores all. A listed code reworks the stream through the controller, with true as the
     * fifth argument where onError passes false, and sends an error report with the current state.
     */
    @Override
    public final void onInfoChanged(int what, int extra) {
        ArrayList<Integer> reworkErrorCodes = TmeConfigManager.videoReworkErrorCodes;
        if (reworkErrorCodes != null && reworkErrorCodes.contains(what)) {
            CoreLog.info("VideoView", "what:" + what + " in error list, rework once");
            VideoViewReworkController videoViewReworkController = this.errorHandler;
            // References in NetworkUtils2.listeners that the loop matches to this controller's
            // network callback are removed before handleError runs again.
            if (videoViewReworkController != null) {
                VideoViewReworkController.NetworkCallback callback =
                        (VideoViewReworkController.NetworkCallback) videoViewReworkController.networkCallback.getValue();
                // Matches are collected first and removed after the loop, so the shared listener
                // collection is not changed while it is iterated.
                ArrayList<SoftReference<NetworkUtils2.NetworkStatusListener>> matching = new ArrayList<>();
                for (SoftReference<NetworkUtils2.NetworkStatusListener> reference : NetworkUtils2.listeners) {
                    if (Intrinsics.areEqual(reference != null ? reference.get() : null, callback)) {
                        matching.add(reference);
                    }
                }
                NetworkUtils2.listeners.removeAll(matching);
            }
            if (this.errorHandler == null) {
                // A controller first created here starts with count 1, not with errorRetryCount as
                // in onError.
                this.errorHandler = new VideoViewReworkController(this, 1);
            }
            this.errorHandler.handleError(what, extra, this.videoState, this.videoPath, true, new PlayerInfoCallback(this));
            reportPlayEvent("error", this.currentPosition, String.valueOf(extra), String.valueOf(what), this.videoState);
        }
    }

    /**
     * Sizes here are pixels taken from the measure specs. Errors are logged and swallowed.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int videoWidth = this.videoWidth;
            int videoHeight = this.videoHeight;
            // View.getDefaultSize returns the spec size for EXACTLY and AT_MOST, so these start as
            // the video size only under UNSPECIFIED.
            int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
            int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
            // The builder collects the inputs and numbered branch marks, logged once with the
            // result.
            StringBuilder sb = new StringBuilder("setMeasuredDimension, scaleType:");
            sb.append(this.scaleType);
            sb.append(",videoWidth:");
            sb.append(videoWidth);
            sb.append(",videoHeight:");
            sb.append(videoHeight);
            sb.append(",width:");
            sb.append(width);
            sb.append(",height:");
            sb.append(height);
            sb.append(",widthMeasureSpec:");
            sb.append(widthMeasureSpec);
            sb.append(",heightMeasureSpec:");
            sb.append(heightMeasureSpec);
            // Before the video size is known, a positive ratio fits the spec box by cutting down
            // the side that is too long. Spec 1000x1000 with ratio 16:9 gives 9000 < 16000, so
            // height becomes 9000 / 16 = 562; spec 1000x500 gives 9000 > 8000, so width becomes
            // 8000 / 9 = 888. A zero height spec falls to the height branch and takes its height
            // from the width.
            if (videoWidth <= 0 || videoHeight <= 0) {
                int ratioWidth = this.ratioWidth;
                int ratioHeight = this.ratioHeight;
                if (ratioWidth > 0 && ratioHeight > 0) {
                    width = View.MeasureSpec.getSize(widthMeasureSpec);
                    height = View.MeasureSpec.getSize(heightMeasureSpec);
                    sb.append("\n,14,width:" + width + ",height:" + height);
                    int widthByRatio = width * ratioHeight;
                    int heightByRatio = ratioWidth * height;
                    if (widthByRatio >= heightByRatio && height != 0) {
                        if (widthByRatio > heightByRatio || width == 0) {
                            width = heightByRatio / ratioHeight;
                            sb.append(",16");
                        }
                    } else {
                        height = widthByRatio / ratioWidth;
                        sb.append(",15");
                    }
                }
            } else {
                int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
                int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
                int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
                sb.append(",widthSpecMode:");
                sb.append(widthMode);
                sb.append(",widthSpecSize:");
                sb.append(widthSize);
                sb.append(",heightSpecMode:");
                sb.append(heightMode);
                sb.append(",heightSpecSize:");
                sb.append(heightSize);
                ScaleType type = this.scaleType;
                // CROP grows the view so it covers the spec box at the video aspect, which can
                // make it larger than the spec. Spec 1080x500 for a 1920x1080 video gives 1166400
                // > 960000, so height becomes 1166400 / 1920 = 607; spec 1080x1920 gives width
                // 3686400 / 1080 = 3413. Equal products keep the spec size.
                if (type == ScaleType.CROP && (widthSize != 0 || heightSize != 0)) {
                    int widthProduct = widthSize * videoHeight;
                    int heightProduct = videoWidth * heightSize;
                    if (widthProduct >= heightProduct && widthSize != 0) {
                        if (widthProduct <= heightProduct && heightSize != 0) {
                            sb.append(",3");
                        } else {
                            heightSize = widthProduct / videoWidth;
                            sb.append(",2");
                        }
                    } else {
                        widthSize = heightProduct / videoHeight;
                        sb.append(",1");
                    }
                    // The result is then limited by the device screen read from the context.
                    int screenWidth = ScreenUtils2.getScreenWidth(getContext());
                    int screenHeight = BitmapUtils2.getRealScreenHeight(getContext());
                    if (widthSize > screenHeight) {
                        sb.append(",4");
                        widthSize = screenWidth;
                    }
                    // A height above the real screen height is replaced by it, and the width stays
                    // as computed.
                    if (heightSize > screenHeight) {
                        sb.append(",5");
                        width = widthSize;
                        height = screenHeight;
                    } else {
                        width = widthSize;
                        height = heightSize;
                    }
                } else if (type == ScaleType.CENTER_CROP) {
                    float scaleX = width * 1.0F / videoWidth;
                    float scaleY = height * 1.0F / videoHeight;
                    float max = Math.max(scaleX, scaleY);
                    int pivotX = width / 2;
                    int pivotY = height / 2;
                    this.transformMatrix.reset();
                    this.transformMatrix.setScale(max / scaleX, max / scaleY, pivotX, pivotY);
                    setTransform(this.transformMatrix);
                    sb.append("\n,6,scaleX:" + scaleX + ",scaleY:" + scaleY + ",maxScale:" + max);
                } else if (type == ScaleType.CENTER_INSIDE) {
                    this.transformMatrix.reset();
                    this.transformMatrix.preTranslate((width - videoWidth) / 2.0F, (height - videoHeight) / 2.0F);
                    // The pre-scale divides by the view size, so it is skipped when the view has a
                    // zero side.
                    if (width != 0 && height != 0) {
                        this.transformMatrix.preScale(videoWidth * 1.0F / width, videoHeight * 1.0F / height);
                    }
                    float viewWidth = width;
                    float scaleX = viewWidth * 1.0F / videoWidth;
                    float viewHeight = height;
                    float scaleY = 1.0F * viewHeight / videoHeight;
                    if (scaleX >= scaleY) {
                        this.transformMatrix.postScale(scaleY, scaleY, viewWidth / 2.0F, viewHeight / 2.0F);
                    } else {
                        this.transformMatrix.postScale(scaleX, scaleX, viewWidth / 2.0F, viewHeight / 2.0F);
                    }
                    setTransform(this.transformMatrix);
                    sb.append("\n,7,scaleX:" + scaleX + ",scaleY:" + scaleY);
                } else if (type == ScaleType.FIT_START) {
                    this.transformMatrix.reset();
                    float scaleX = width * 1.0F / videoWidth;
                    float scaleY = height * 1.0F / videoHeight;
                    this.transformMatrix.setScale(1.0F, scaleX / scaleY);
                    setTransform(this.transformMatrix);
                    sb.append("\n,7.1,scaleX:" + scaleX + ",scaleY:" + scaleY);
                } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                    int heightProduct = videoWidth * heightSize;
                    int widthProduct = widthSize * videoHeight;
                    if (heightProduct < widthProduct) {
                        width = heightProduct / videoHeight;
                        sb.append(",8");
                        height = heightSize;
                    } else {
                        if (heightProduct > widthProduct) {
                            height = widthProduct / videoWidth;
                            sb.append(",9");
                        } else {
                            height = heightSize;
                        }
                        width = widthSize;
                    }
                } else if (widthMode == View.MeasureSpec.EXACTLY) {
                    height = widthSize * videoHeight / videoWidth;
                    if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                        sb.append(",10");
                        height = heightSize;
                    }
                    width = widthSize;
                } else if (heightMode != View.MeasureSpec.EXACTLY) {
                    if (heightMode == View.MeasureSpec.AT_MOST && videoHeight > heightSize) {
                        width = heightSize * videoWidth / videoHeight;
                        sb.append(",12");
                        height = heightSize;
                    } else {
                        width = videoWidth;
                        height = videoHeight;
                    }
                    if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                        height = widthSize * videoHeight / videoWidth;
                        sb.append(",13");
                        width = widthSize;
                    }
                } else {
                    width = heightSize * videoWidth / videoHeight;
                    if (widthMode != View.MeasureSpec.AT_MOST) {
                        height = heightSize;
                    } else if (width <= widthSize) {
                        height = heightSize;
                    } else {
                        sb.append(",11");
                        height = heightSize;
                        width = widthSize;
                    }
                }
            }
            CoreLog.info("VideoView",
                    sb.append("\nresult:,width:").append(width).append(",height:").append(height).toString());
            setMeasuredDimension(width, height);
            VideoSizeListener listener = this.videoSizeListener;
            // The listener hears the video and measured sizes on every measure pass once the video
            // size is known.
            if (listener != null && videoWidth > 0 && videoHeight > 0) {
                listener.onVideoSize(videoWidth, videoHeight, width, height);
            }
        } catch (Throwable th) {
            CoreLog.error("VideoView", "onMeasure, error: ", th);
        }
    }

    /**
     * Runs when prepareAsync finishes. The player is marked ready first, so the seek and play that
     * follow pass their state checks; then a seek stored while preparing is applied, and finally a
     * requested play is started.
     */
    @Override
    public final void onPrepared(IMediaPlayerProxy iMediaPlayerProxy) {
        if (DebugLogGate.isOpen("VideoView", "tag", "prepared", "msg")) {
            CoreLog.info("ReflectProxyLogger", "VideoView >> prepared");
        }
        VideoPlayTimeMarker.markTime(this.playSeq, PlayAction.PLAY_PREPARED, System.currentTimeMillis());
        this.videoState = 4;
        this.prepared = true;
        this.prepareRetryCount = 0;
        // Called for its side effect: the duration is cached now that state 4 allows the query.
        getDuration();
        CoreLog.info("VideoView", "Video is prepared. asyncMediaPlayer = " + this.asyncMediaPlayer);
        try {
            changeVideoSize(iMediaPlayerProxy.getVideoWidth(), iMediaPlayerProxy.getVideoHeight());
            CoreLog.info("VideoView", "Video is prepared. videoWidth:" + this.videoWidth + ", videoHeight:" + this.videoHeight);
        } catch (Throwable th) {
            CoreLog.error("VideoView", "Video is prepared. error: ", th);
        }
        PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
        if (playerEventForwarder != null) {
            playerEventForwarder.onVideoReady();
        }
        if (this.seekPending) {
            CardLogger.appendAndWarn(new StringBuilder("Player is prepared and seekTo() was called. targetPosition:"),
                    this.targetSeekPosition, "VideoView");
            seekToInThread(this.targetSeekPosition);
        }
        // A requested play starts at once only when the view is already visible; otherwise a
        // main-thread visibility check carrying true is queued instead.
        if (this.playRequested) {
            if (this.viewVisible) {
                CoreLog.info("VideoView", "Player is prepared and play() was called.");
                playInThread(false);
            } else {
                CoreLog.info("VideoView", "Player is prepared, but view not visible");
                VideoVisibilityCheckTask checkTask = new VideoVisibilityCheckTask(this, true, 6);
                ExecutorUtils.runOnMainThread(checkTask, true);
            }
        }
    }

    /**
     * Clears the in-flight seek so seekToInThread accepts the next one, and reports the seek time
     * measured from seekStartTime with elapsedRealtime. The report is built inside the function
     * given to reportAsync and reads the fields when it is invoked.
     */
    @Override
    public final void onSeekComplete(IMediaPlayerProxy iMediaPlayerProxy) {
        this.seeking.set(false);
        VideoCache.seekingSequences.remove(this.playSeq);
        PerformanceReporter.reportAsync(this.playSeq, new Function0() {
            @Override
            public final Object invoke() {
                PerformanceInfo info = new PerformanceInfo("seek_complete").setResLink(VideoView.this.videoPath)
                        .setCostTime(SystemClock.elapsedRealtime() - VideoView.this.seekStartTime)
                        .setResourceType((long) VideoView.this.getPlayerType());
                AttaReport attaReport = VideoView.this.attaBean;
                return info.setPosId(attaReport != null ? attaReport.getPosId() : "");
            }
        });
    }

    /**
     * When a texture from an earlier attach is still held, it is put back on the view in place of
     * the new one, so the existing Surface stays valid; otherwise the new texture is kept. A
     * Surface is built only when none exists, then message 12 is posted, and a view not yet
     * visible also gets a visibility check carrying the pending play request.
     */
    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        CoreLog.info("VideoView",
                "onSurfaceTextureAvailable:this = " + this + ", " + System.identityHashCode(this)
                + "this.surfaceTexture = " + this.surfaceTexture + ", surfaceTexture = " + surfaceTexture
                + ", surface = " + this.surface);
        try {
            this.surfaceTextureAvailable = true;
            if (this.surfaceTexture == null) {
                this.surfaceTexture = surfaceTexture;
            } else {
                CoreLog.info("VideoView", "onSurfaceTextureAvailable, setSurfaceTexture");
                setSurfaceTexture(this.surfaceTexture);
            }
            if (this.surfaceTexture == null) {
                CoreLog.info("VideoView", "SurfaceTexture is not available, can't open video.");
            } else {
                if (this.surface == null) {
                    this.surface = new Surface(this.surfaceTexture);
                }
                if (!this.viewVisible) {
                    boolean playRequested = this.playRequested;
                    VideoVisibilityCheckTask checkTask = new VideoVisibilityCheckTask(this, playRequested, 7);
                    ExecutorUtils.runOnMainThread(checkTask, true);
                }
                this.asyncMediaPlayer.sendEmptyMessageWhat(12);
            }
        } catch (Throwable th) {
            CoreLog.error("VideoView", "onSurfaceTextureAvailable", th);
        }
    }

    /**
     * Marks this sequence in GlobalCache, drops any pending play, marks the view invisible, then
     * tells the player.
     */
    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        CoreLog.info("VideoView", "onSurfaceTextureDestroyed");
        GlobalCache.put(this.playSeq, Boolean.TRUE);
        this.playRequested = false;
        changeViewVisibleState(3, false);
        this.surfaceTextureAvailable = false;
        if (this.mediaPlayerProxy != null) {
            this.mediaPlayerProxy.onSurfaceTextureDestroyed();
        }
        // Under the TextureView contract false means this class releases the texture itself, which
        // releaseInThread, clearSurfaceInThread and onSurfaceTextureUpdated do; with the support
        // library present it is always kept. Otherwise true is returned only when no texture is
        // held.
        if (AppCompatProbe.isSupportLibraryPresent()) {
            return false;
        }
        return this.surfaceTexture == null;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        StringLogger.logConcat("onSurfaceTextureSizeChanged, width:", width, ", height:", height, "VideoView");
    }

    /**
     * Runs for each new frame; keeps the field pointing at the live texture and, with the support
     * library present, releases a different texture held before.
     */
    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        try {
            this.surfaceTextureAvailable = true;
            if (AppCompatProbe.isSupportLibraryPresent() && surfaceTexture != null && this.surfaceTexture != surfaceTexture
                    && this.surfaceTexture != null) {
                this.surfaceTexture.release();
            }
            this.surfaceTexture = surfaceTexture;
        } catch (Throwable th) {
            CoreLog.error("VideoView", "onSurfaceTextureUpdated", th);
        }
    }

    /**
     * Reports the stall length as the time value: buffering from 10000 ms to 10750 ms elapsed
     * gives 750.
     */
    @Override
    public final void onVideoBufferingEnd() {
        if (DebugLogGate.isOpen("VideoView", "tag", "onVideoBufferingEnd", "msg")) {
            CoreLog.info("ReflectProxyLogger", "VideoView >> onVideoBufferingEnd");
        }
        PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
        if (playerEventForwarder != null) {
            playerEventForwarder.onVideoBufferingEnd();
        }
        reportEvent((int) (SystemClock.elapsedRealtime() - this.bufferStartTime), "playable");
    }

    /**
     * The report carries the position; the start mark is taken after it, for onVideoBufferingEnd.
     */
    @Override
    public final void onVideoBufferingStart() {
        if (DebugLogGate.isOpen("VideoView", "tag", "onVideoBufferingStart", "msg")) {
            CoreLog.info("ReflectProxyLogger", "VideoView >> onVideoBufferingStart");
        }
        PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
        if (playerEventForwarder != null) {
            playerEventForwarder.onVideoBufferingStart();
        }
        reportEvent(this.currentPosition, "buffering");
        this.bufferStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Handled like a listed rework info code but without checking the config list: the
     * controller's network callback is unregistered, the stream is reworked with the true flag,
     * and an error report is sent.
     */
    @Override
    public final void onVideoNotPlay(int what, int extra) {
        if (DebugLogGate.isOpen("VideoView", "tag", "onVideoNotPlay", "msg")) {
            CoreLog.info("ReflectProxyLogger", "VideoView >> onVideoNotPlay");
        }
        VideoViewReworkController videoViewReworkController = this.errorHandler;
        if (videoViewReworkController != null) {
            VideoViewReworkController.NetworkCallback callback =
                    (VideoViewReworkController.NetworkCallback) videoViewReworkController.networkCallback.getValue();
            ArrayList<SoftReference<NetworkUtils2.NetworkStatusListener>> matching = new ArrayList<>();
            for (SoftReference<NetworkUtils2.NetworkStatusListener> reference : NetworkUtils2.listeners) {
                if (Intrinsics.areEqual(reference != null ? reference.get() : null, callback)) {
                    matching.add(reference);
                }
            }
            NetworkUtils2.listeners.removeAll(matching);
        }
        if (this.errorHandler == null) {
            this.errorHandler = new VideoViewReworkController(this, 1);
        }
        this.errorHandler.handleError(what, extra, this.videoState, this.videoPath, true, new PlayerInfoCallback(this));
        reportPlayEvent("error", this.currentPosition, String.valueOf(extra), String.valueOf(what), this.videoState);
    }

    @Override
    public final void onVideoSizeChanged(int width, int height) {
        try {
            CoreLog.info("VideoView", "onVideoSizeChanged, changeVideoSize");
            changeVideoSize(width, height);
        } catch (Throwable th) {
            CoreLog.error("VideoView", "onVideoSizeChanged get widht/height error", th);
        }
    }

    /**
     * On the first rendered frame, records how many bytes the player had read for this sequence,
     * then notifies, reports the start and starts the position updates.
     */
    @Override
    public final void onVideoStarted() {
        VideoPlayTimeMarker.markTime(this.playSeq, PlayAction.RENDER_FIRST, System.currentTimeMillis());
        String playSeq = this.playSeq;
        String originUrl = this.originUrl;
        if (playSeq != null) {
            VideoCacheProxyWrapper.VideoPlayerRenderStartInfo record = VideoCacheProxyWrapper.cacheEntries.get(playSeq);
            // Only one render per entry is recorded: a positive stored value skips it, and the
            // proxy reference is cleared once read. When the cache task reports no bytes, the
            // cached file length for originUrl is stored instead.
            if (record != null && record.getRenderStartPlayerReadBytes() <= 0L) {
                Reference readerRef = record.getVideoCacheProxy();
                if (readerRef != null) {
                    CacheTask tracker = (CacheTask) readerRef.get();
                    if (tracker != null) {
                        record.setVideoCacheProxy(null);
                        long readBytes = tracker.getCacheSize();
                        long fileSize;
                        if (readBytes <= 0L) {
                            fileSize = VideoCacheProxyWrapper.getCachedFileLength(originUrl == null ? "" : originUrl);
                        } else {
                            fileSize = -1L;
                        }
                        StringBuilder sb = StringJoinUtils.concatBuilder("catchPlayerReadBytesWhenVideoRenderStart,playSeq:",
                                playSeq, ", ");
                        StringBuilder detail;
                        if (readBytes <= 0L) {
                            detail = new StringBuilder("\u6570\u636e\u6765\u81ea\u6587\u4ef6\u5927\u5c0f:");
                            detail.append(fileSize);
                        } else {
                            detail = new StringBuilder("\u6570\u636e\u6765\u81ea\u64ad\u653e\u5668\u8bfb\u53d6\u4f4d\u7f6e\u8bb0\u5f55:");
                            detail.append(readBytes);
                        }
                        AdStringLogger.appendAndLog(sb, detail.toString(), "VideoCacheProxyWrapper");
                        record.setRenderStartPlayerReadBytes(readBytes <= 0L ? fileSize : readBytes);
                    }
                }
            }
        }
        if (DebugLogGate.isOpen("VideoView", "tag", "onVideoStarted", "msg")) {
            CoreLog.info("ReflectProxyLogger", "VideoView >> onVideoStarted");
        }
        CoreLog.info("VideoView", "video started now");
        if (AppUtils2.isDebugMode()) {
            VideoPlayTimeMarker.printTimeInfo(this.playSeq, this.originUrl);
        }
        PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
        if (playerEventForwarder != null) {
            playerEventForwarder.onVideoStarted();
        }
        reportEvent(this.currentPosition, "start");
        // Message 14 is posted only when none is queued, so repeated starts do not queue
        // duplicates.
        AsyncMediaPlayer player = this.asyncMediaPlayer;
        if (player.workerHandler != null && !player.workerHandler.hasMessages(14)) {
            CoreLog.debug("AsyncMediaPlayer", "startUpdatePosition");
            player.sendEmptyMessageWhat(14);
        }
    }

    public void setAttaBean(AttaReport attaReport) {
        this.attaBean = attaReport;
    }

    public void setAutoGainAudioFocus(boolean autoGainAudioFocus) {
        this.autoGainAudioFocus = autoGainAudioFocus;
    }

    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    public void setAutoReplay(boolean autoReplay) {
        BooleanLogUtils.logBoolean("autoReplay = ", autoReplay, "VideoView");
        this.autoReplay = autoReplay;
    }

    public void setCheckWindowFocus(boolean checkWindowFocus) {}

    /**
     * Sets the path on the player and prepares at once; videoPath and the state change only after
     * the player accepted the path. On any failure the state becomes 0 and error -1, 0 goes to the
     * listener, with no error report sent.
     */
    public void setDataSourceInThread(String path) {
        try {
            CoreLog.info("VideoView", "setDataSourceInThread, path: " + path);
            if (this.mediaPlayerProxy == null) {
                CoreLog.warn("VideoView", "setDataSourceInThread, mediaPlayer is null");
                return;
            }
            this.mediaPlayerProxy.setDataSource(path);
            this.dataSourceSet = true;
            this.videoPath = path;
            this.videoState = 3;
            prepareInThread();
        } catch (Throwable th) {
            CoreLog.error("VideoView", "setDataSource, error: ", th);
            this.videoState = 0;
            PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
            if (playerEventForwarder != null) {
                playerEventForwarder.onVideoError(-1, 0);
            }
        }
    }

    public void setDisableChangeControllerVisibility(boolean disableControllerVisibility) {
        this.disableControllerVisibility = disableControllerVisibility;
    }

    /**
     * The controller is stopped first, then given this view as its player.
     */
    public void setMediaController(VideoPlayerControl videoPlayerControl) {
        this.mediaController = videoPlayerControl;
        if (videoPlayerControl != null) {
            videoPlayerControl.stopPlayback();
        }
        VideoPlayerControl videoPlayerControl2 = this.mediaController;
        if (videoPlayerControl2 != null) {
            videoPlayerControl2.setMediaPlayer(this);
        }
    }

    /**
     * The forwarder is built with the player type at this moment, 0 when no proxy is held yet, and
     * replaces any earlier listener.
     */
    @Override
    public void setMediaPlayerListener(PlaybackListener playbackListener) {
        this.mediaPlayerListener = new PlayerEventForwarder(playbackListener, getPlayerType());
    }

    /**
     * The first non-null proxy wins and a later call only logs, though proxySet is still set; a
     * null proxy is not recorded with PlayerMonitor.
     */
    public void setMediaPlayerProxy(IMediaPlayerProxy iMediaPlayerProxy) {
        this.proxySet = true;
        if (this.mediaPlayerProxy != null) {
            CoreLog.warn("VideoView", "[setMediaPlayerProxy] player is not null");
            return;
        }
        this.mediaPlayerProxy = iMediaPlayerProxy;
        CoreLog.info("VideoView", "use media player proxy");
        if (iMediaPlayerProxy != null) {
            PlayerMonitor.recordCreate(System.identityHashCode(iMediaPlayerProxy), this.playerId);
        }
    }

    public void setNetworkErrorRetryCount(int errorRetryCount) {
        this.errorRetryCount = errorRetryCount;
    }

    public void setOnVideoSizeListener(VideoSizeListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }

    public void setOriginUrl(@NotNull String originUrl) {
        this.originUrl = originUrl;
    }

    public void setPauseAfterLossAudioFocus(boolean pauseAfterLossFocus) {
        this.pauseAfterLossFocus = pauseAfterLossFocus;
    }

    public void setPlayWithAudioFocus(boolean playWithAudioFocus) {
        this.playWithAudioFocus = playWithAudioFocus;
    }

    public void setReplayResetSurface(boolean replayResetSurface) {
        this.replayResetSurface = replayResetSurface;
    }

    public void setResumeVideoWhenCompleted(boolean resumeVideoWhenCompleted) {}

    public void setPauseOnDetach(boolean pauseOnDetach) {
        this.pauseOnDetach = pauseOnDetach;
    }

    public void setRetryPrepare(boolean retryPrepare) {
        this.retryPrepare = retryPrepare;
    }

    public void setRetryWhenH265Fail(Boolean retryWhenH265Fail) {
        this.retryWhenH265Fail = retryWhenH265Fail;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setShowLastFrame(boolean showLastFrame) {
        this.showLastFrame = showLastFrame;
    }

    public void setSkipVisibleCheck(boolean skipVisibleCheck) {
        this.skipVisibleCheck = skipVisibleCheck;
    }

    /**
     * Posts message 13 with the volume straight to the worker handler; before the worker thread
     * exists nothing happens.
     */
    public void setVolume(float volume) {
        if (this.asyncMediaPlayer != null) {
            AsyncMediaPlayer player = this.asyncMediaPlayer;
            if (player.workerHandler != null) {
                Message message = player.workerHandler.obtainMessage(13, Float.valueOf(volume));
                player.workerHandler.sendMessage(message);
            }
        }
    }

    /**
     * The volume is applied only strictly between 0 and 1, and only when not muted and not in
     * state 0. 0.5 is applied and stored; 0 and 1.0 are only logged and the stored volume keeps
     * its value.
     */
    public void setVolumeInThread(float volume) {
        try {
            if (this.mediaPlayerProxy == null) {
                CoreLog.warn("VideoView", "setVolumeInThread, mediaPlayer is null");
                return;
            }
            if (!this.muted && this.videoState != 0 && volume > 0.0F && volume < 1.0F) {
                this.mediaPlayerProxy.setVolume(volume, volume);
                this.volume = volume;
            } else {
                CoreLog.info("VideoView", "mute : " + this.muted + ", state : " + this.videoState + ", volume : " + volume);
            }
        } catch (Throwable th) {
            CoreLog.error("VideoView", "setVolumeInThread, error: ", th);
        }
    }

    /**
     * Returns 0 only when the state moves to 7 (paused). The state changes even if the player was
     * not playing. Only an actual pause sets paused and clears playing.
     */
    public final int doPause() {
        try {
            // Of the states this class sets, only 3 and 5 get past these checks.
            if (this.videoState == 1) {
                CoreLog.info("VideoView", "pause() was called but video is not initialized.");
                return -1;
            }
            if (this.videoState == 4) {
                CoreLog.info("VideoView", "pause() was called but video is just prepared, not playing.");
                return -1;
            }
            if (this.videoState == 7) {
                CoreLog.info("VideoView", "pause() was called but video already paused.");
                return -1;
            }
            if (this.videoState == 6) {
                CoreLog.info("VideoView", "pause() was called but video already stopped.");
                return -1;
            }
            if (this.videoState == 8) {
                CoreLog.info("VideoView", "pause() was called but video already ended.");
                return -1;
            }
            if (this.videoState == 0) {
                CoreLog.info("VideoView", "pause() was called but video already error.");
                return -1;
            }
            this.videoState = 7;
            if (this.mediaPlayerProxy.isPlaying()) {
                this.paused = true;
                this.playing = false;
                CoreLog.info("VideoView", "doPause, pause " + System.identityHashCode(this));
                this.mediaPlayerProxy.pause();
            }
            PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
            if (playerEventForwarder != null) {
                playerEventForwarder.onVideoPause();
            }
            return 0;
        } catch (Throwable th) {
            CoreLog.error("VideoView", "doPause error, ", th);
            return -1;
        }
    }

    /**
     * Full teardown. needResetPlayer makes the next play or setDataSource build a new worker, the
     * player is reset and released, and focus is given up with its listener and request dropped,
     * so on API 26 and later requestAudioFocus only logs until initView runs again.
     */
    public final void releaseInThread(boolean retrievePlayer) {
        CoreLog.info("VideoView", "release VideoView, retrievePlayer =" + retrievePlayer + " iAsyncMediaPlayer =" + this.asyncMediaPlayer);
        try {
            this.needResetPlayer = true;
            releasePlayerInThread(retrievePlayer);
            GlobalCache.put(this.playSeq, Boolean.TRUE);
            abandonAudioFocus();
            this.audioFocusListener = null;
            this.audioFocusRequest = null;
            // With the support library present, the texture and Surface kept across detach are
            // released here, matching onSurfaceTextureDestroyed returning false in that case.
            if (AppCompatProbe.isSupportLibraryPresent()) {
                if (this.surfaceTexture != null) {
                    this.surfaceTexture.release();
                    this.surfaceTexture = null;
                }
                if (this.surface != null) {
                    this.surface.release();
                    this.surface = null;
                }
            }
            // The controller's network callback is taken out of NetworkUtils2.listeners the same
            // way as in onInfoChanged.
            VideoViewReworkController videoViewReworkController = this.errorHandler;
            if (videoViewReworkController != null) {
                VideoViewReworkController.NetworkCallback callback =
                        (VideoViewReworkController.NetworkCallback) videoViewReworkController.networkCallback.getValue();
                ArrayList<SoftReference<NetworkUtils2.NetworkStatusListener>> matching = new ArrayList<>();
                for (SoftReference<NetworkUtils2.NetworkStatusListener> reference : NetworkUtils2.listeners) {
                    if (Intrinsics.areEqual(reference != null ? reference.get() : null, callback)) {
                        matching.add(reference);
                    }
                }
                NetworkUtils2.listeners.removeAll(matching);
            }
        } catch (Throwable th) {
            CoreLog.error("VideoView", "releaseInThread", th);
        }
    }

    /**
     * Acts only after releaseInThread: the old worker thread is released and a new worker is built
     * on a SoftReference to this view; otherwise the current worker is kept.
     */
    public final void initAsyncMediaPlayerIfNeeded() {
        if (this.needResetPlayer) {
            CoreLog.info("VideoView", "initAsyncMediaPlayerIfNeeded reset asyncMediaPlayer");
            if (this.asyncMediaPlayer != null) {
                this.asyncMediaPlayer.releaseThread();
            }
            SoftReference reference = new SoftReference<>(this);
            this.asyncMediaPlayer = new AsyncMediaPlayer(this.playerId, reference);
            this.needResetPlayer = false;
        }
    }

    /**
     * Runs from every constructor. Any earlier worker is released before a new one is made, then
     * the focus listener, AudioManager and, on API 26 and later, the focus request are built, and
     * this view registers for surface events; errors there are logged.
     */
    public final void initView(int source) {
        CardLogger.concatAndWarn("initView:", source, "VideoView");
        if (this.asyncMediaPlayer != null) {
            this.asyncMediaPlayer.releaseThread();
        }
        SoftReference reference = new SoftReference<>(this);
        this.asyncMediaPlayer = new AsyncMediaPlayer(this.playerId, reference);
        try {
            this.audioFocusListener = new AudioFocusListener(new SoftReference<>(this));
            this.audioManager = (AudioManager) getContext().getApplicationContext().getSystemService("audio");
            if (Build.VERSION.SDK_INT >= 26) {
                // Usage 1 is USAGE_MEDIA and builder argument 2 is AUDIOFOCUS_GAIN_TRANSIENT; the
                // same listener gets changes on every API level.
                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(1).build();
                this.audioFocusRequest = new AudioFocusRequest.Builder(2).setAudioAttributes(attributes)
                        .setOnAudioFocusChangeListener(this.audioFocusListener).build();
            }
            // From here on, surface callbacks reach this view.
            setSurfaceTextureListener(this);
            VideoPlayTimeMarker.markTime(this.playSeq, PlayAction.VIEW_CREATE, this.createTime);
        } catch (Throwable th) {
            CoreLog.error("VideoView", "initView, error: ", th);
        }
        int playerType = getPlayerType();
        CoreLog.info("CoreLogger", "[Player]Init-" + playerType + "-");
    }

    /**
     * Seeks at once when a proxy exists and the state is 4, 5, 7 or 8; otherwise the target is
     * stored for onPrepared. While a seek is in flight new calls are dropped, not queued: seeks to
     * 3000 and then 5000 before completion leave only 3000.
     */
    public final void seekToInThread(int position) {
        try {
            if (this.seeking.get()) {
                CoreLog.info("VideoView",
                        System.identityHashCode(this) + ",seekTo return, isSeeking, " + position);
                return;
            }
            if (this.mediaPlayerProxy != null
                    && (this.videoState == 4 || this.videoState == 7 || this.videoState == 5 || this.videoState == 8)) {
                this.seeking.set(true);
                // A seek to 0 stays out of the shared seeking set; any other target is added under
                // playSeq until completion, error, listener release or rework removes it.
                if (position != 0) {
                    String seq = this.playSeq;
                    if (seq != null) {
                        VideoCache.seekingSequences.add(seq);
                    }
                }
                this.seekStartTime = SystemClock.elapsedRealtime();
                // The two-argument seek exists only from API 26, and mode 3 is passed there; older
                // APIs use the plain seek.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.mediaPlayerProxy.seekTo(position, 3);
                } else {
                    this.mediaPlayerProxy.seekTo(position);
                }
                CoreLog.info("VideoView", "seekTo1:" + position);
                // A seek issued now cancels any stored target.
                this.seekPending = false;
                this.targetSeekPosition = 0;
            } else {
                this.seekPending = true;
                this.targetSeekPosition = position;
                CoreLog.info("VideoView", "seekTo2:" + position);
            }
        } catch (Throwable th) {
            CoreLog.error("VideoView", "seekToInThread error, ", th);
        }
    }

    /**
     * The compare-and-set lets only the first call after an init release the player; later calls
     * only log. retrievePlayer decides whether the reference is dropped, and recorded with
     * PlayerMonitor, so the next init builds a proxy from the factory, or kept so that init reuses
     * it. The state returns to 1 and the data-source and proxy flags clear.
     */
    public final void releasePlayerInThread(boolean retrievePlayer) {
        try {
            if (this.released.compareAndSet(false, true)) {
                IMediaPlayerProxy iMediaPlayerProxy = this.mediaPlayerProxy;
                if (iMediaPlayerProxy != null) {
                    PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
                    if (playerEventForwarder != null) {
                        playerEventForwarder.onVideoRelease();
                    }
                    CoreLog.info("VideoView", "releasePlayerInThread mediaPlayer.reset();");
                    iMediaPlayerProxy.reset();
                    iMediaPlayerProxy.release();
                    if (retrievePlayer) {
                        PlayerMonitor.recordRelease(System.identityHashCode(iMediaPlayerProxy), this.playerId);
                        this.mediaPlayerProxy = null;
                    }
                    String seq = this.playSeq;
                    if (seq != null) {
                        try {
                            // Timing and cache entries for the sequence are removed so they
                            // describe only one playback.
                            VideoPlayTimeMarker.markInfos.remove(seq);
                            VideoCacheProxyWrapper.cacheEntries.remove(seq);
                        } catch (Throwable th) {
                            CoreLog.error("VideoPlayTimeMarker", "remove error", th);
                        }
                    }
                    this.videoState = 1;
                    this.dataSourceSet = false;
                    this.proxySet = false;
                } else {
                    CoreLog.info("VideoView", "releasePlayerInThread, player proxy is null");
                }
            } else {
                CoreLog.info("VideoView", "releasePlayerInThread, has released");
            }
        } catch (Throwable th) {
            CoreLog.error("VideoView", "releasePlayer error, ", th);
        }
    }

    /**
     * Stores the player options, removes pending stop messages, then posts message 0 with the
     * options and isStartOver false.
     */
    public final void initPlayerAsync(boolean useThumbPlayer, boolean usePcdn) {
        this.useThumbPlayer = useThumbPlayer;
        this.usePcdn = usePcdn;
        AsyncMediaPlayer player = this.asyncMediaPlayer;
        boolean thumbPlayer = this.useThumbPlayer;
        boolean pcdn = this.usePcdn;
        player.initThreadIfNeeded();
        if (player.workerHandler != null) {
            player.removeStopMessages();
            CoreLog.debug("AsyncMediaPlayer",
                    "initPlayerAsync, remove release messages, asyncMediaPlayer = " + player);
            Bundle bundle = new Bundle();
            bundle.putBoolean("useThumbPlayer", thumbPlayer);
            bundle.putBoolean("usePcdn", pcdn);
            bundle.putBoolean("isStartOver", false);
            player.sendMessageWhat(0, bundle);
        }
    }

    /**
     * Proxy and ids are set before initView, so the worker is built with this playerId; a non-null
     * proxy is recorded as created and marks proxySet.
     */
    public VideoView(Context context, IMediaPlayerProxy iMediaPlayerProxy, String playSeq, String playerId) {
        super(context);
        this.mediaPlayerProxy = iMediaPlayerProxy;
        if (iMediaPlayerProxy != null) {
            this.proxySet = true;
            PlayerMonitor.recordCreate(System.identityHashCode(iMediaPlayerProxy), playerId);
        }
        this.playSeq = playSeq;
        this.playerId = playerId;
        initView(2);
    }

    /**
     * Creates a player from the factory if none is held, else resets the held one; with
     * replayResetSurface, a replay that is not a start over also detaches the surface first. Then
     * the flags of the last playback clear, the state becomes 1, this view registers for all six
     * callbacks and the current Surface, if any, is attached.
     */
    public final void initPlayerInThread(boolean useThumbPlayer, boolean usePcdn, boolean isStartOver) {
        try {
            CoreLog.info("VideoView", "this = + " + this + ",initPlayerInThread, isStartOver = " + isStartOver);
            if (this.mediaPlayerProxy == null) {
                CoreLog.debug("VideoView", "media proxy is null");
                IMediaPlayerProxy proxy = this.mediaPlayerProxy = MediaPlayerFactory.INSTANCE.createMediaPlayer(useThumbPlayer, usePcdn);
                PlayerMonitor.recordCreate(System.identityHashCode(proxy), this.playerId);
            } else {
                if (this.replayResetSurface && !isStartOver) {
                    CoreLog.info("VideoView", "mediaPlayer reset null");
                    this.mediaPlayerProxy.setSurface(null, null);
                }
                this.mediaPlayerProxy.reset();
            }
            this.mediaPlayerProxy.setOutputMute(this.outputMute);
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    VideoView view = VideoView.this;
                    VideoPlayerControl videoPlayerControl = view.mediaController;
                    if (videoPlayerControl != null) {
                        videoPlayerControl.setAutoPlay(view.outputMute);
                    }
                }
            };
            // The controller update runs on the main thread.
            ExecutorUtils.runOnMainThread(runnable, true);
            this.released.set(false);
            this.seeking.set(false);
            // 0x0 clears the stored size without requesting layout.
            changeVideoSize(0, 0);
            this.prepared = false;
            this.seekPending = false;
            this.targetSeekPosition = 0;
            this.videoState = 1;
            this.mediaPlayerProxy.setOnPreparedListener(this);
            this.mediaPlayerProxy.setOnCompletionListener(this);
            this.mediaPlayerProxy.setOnErrorListener(this);
            this.mediaPlayerProxy.setOnSeekCompleteListener(this);
            this.mediaPlayerProxy.setOnVideoSizeChangedListener(this);
            this.mediaPlayerProxy.setOnPlayerInfoListener(this);
            Surface surface = this.surface;
            if (surface != null) {
                this.mediaPlayerProxy.setSurface(surface, this);
            }
        } catch (Throwable th) {
            CoreLog.error("VideoView", "initPlayer, error: ", th);
        }
    }

    /**
     * Plays {@code url} on a fresh player (the rework after a playback error): the data source counts
     * as unset, so setDataSource re-inits even for the same path.
     */
    public final void reInit(String url) {
        this.dataSourceSet = false;
        setDataSource(url, false);
    }

    /**
     * The same path with a data source already set is a replay: the saved position is removed and
     * message 5 with 0 is posted, without reinit. Otherwise the same message 0 that
     * initPlayerAsync posts goes to the worker, now with isStartOver, followed by message 1 with
     * the path.
     */
    public final void setDataSource(String path, boolean isStartOver) {
        if (path.equals(this.videoPath) && this.dataSourceSet) {
            CoreLog.info("VideoView", "setDataSource but already has set data source, just replay");
            VideoCache.removePlayPosition(this.playSeq);
            try {
                if (this.mediaPlayerProxy != null) {
                    this.asyncMediaPlayer.sendMessageWhat(5, Integer.valueOf(0));
                }
            } catch (Throwable th) {
                CoreLog.error("VideoView", "seekTo, error: ", th);
            }
            return;
        }
        initAsyncMediaPlayerIfNeeded();
        CoreLog.info("VideoView",
                "setDataSource, isStartOver = " + isStartOver + ", asyncMediaPlayer = " + this.asyncMediaPlayer + ", path = " + path);
        AsyncMediaPlayer player = this.asyncMediaPlayer;
        boolean useThumbPlayer = this.useThumbPlayer;
        boolean usePcdn = this.usePcdn;
        player.initThreadIfNeeded();
        if (player.workerHandler != null) {
            player.removeStopMessages();
            CoreLog.debug("AsyncMediaPlayer",
                    "initPlayerAsync, remove release messages, asyncMediaPlayer = " + player);
            Bundle bundle = new Bundle();
            bundle.putBoolean("useThumbPlayer", useThumbPlayer);
            bundle.putBoolean("usePcdn", usePcdn);
            bundle.putBoolean("isStartOver", isStartOver);
            player.sendMessageWhat(0, bundle);
        }
        // The path message is posted after the init message on the same worker.
        AsyncMediaPlayer dataSourcePlayer = this.asyncMediaPlayer;
        dataSourcePlayer.initThreadIfNeeded();
        if (dataSourcePlayer.workerHandler != null) {
            dataSourcePlayer.removeStopMessages();
            CoreLog.debug("AsyncMediaPlayer", "setDataSourceAsync, remove release messages");
            dataSourcePlayer.sendMessageWhat(1, path);
        }
    }

    /**
     * Constructor for inflation from layout; playSeq and playerId stay null.
     */
    public VideoView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(3);
    }

    /**
     * The flag is always stored; only the first change to visible marks the VIEW_VISIBLE time.
     */
    public final void changeViewVisibleState(int source, boolean visible) {
        this.viewVisible = visible;
        CardLogger.concatAndWarn("changeViewVisibleState, source:", source, "VideoView");
        if (visible && this.firstVisible) {
            this.firstVisible = false;
            if (DebugLogGate.isOpen("VideoView", "tag", "view visible", "msg")) {
                CoreLog.info("ReflectProxyLogger", "VideoView >> view visible");
            }
            VideoPlayTimeMarker.markTime(this.playSeq, PlayAction.VIEW_VISIBLE, System.currentTimeMillis());
        }
    }

    /**
     * Checks in order: data source, prepared, then, unless playInBackground, visibility and
     * SurfaceTexture, then the state. Each failed check returns -1 while playRequested stays set,
     * so onPrepared or a visibility check can retry. A 0 result makes playInThread request focus;
     * a resume returns getPlayReturnCode.
     */
    public final int doPlay(boolean checkAutoReplay) {
        try {
            VideoPlayTimeMarker.markTime(this.playSeq, PlayAction.PLAY_TRY_START, System.currentTimeMillis());
            this.playRequested = true;
            if (!this.dataSourceSet) {
                CoreLog.warn("VideoView", "play() was called but video data source was not set.");
                return -1;
            }
            if (!this.prepared) {
                CoreLog.warn("VideoView", "play() was called but video is not prepared yet, waiting.");
                return -1;
            }
            if (this.playInBackground) {
                CoreLog.info("VideoView", "doPlay, enablePlayInBackground");
            } else {
                if (this.skipVisibleCheck) {
                    CoreLog.info("VideoView", "doPlay, skipVisibleCheck");
                } else {
                    // A view not yet marked visible is measured now and needs at least half its
                    // area showing: a ratio of 0.42 is 42 percent, so play waits, while 0.5 counts
                    // as visible.
                    if (!this.viewVisible) {
                        double visiblePercent = ViewVisibilityCalculator.getVisibleRatio(this, false, null) * 100.0;
                        boolean visible = visiblePercent >= 50.0;
                        changeViewVisibleState(2, visible);
                        CoreLog.info("VideoView",
                                "doPlay, viewIsVisible = " + visible + ", visiblePercent:" + visiblePercent);
                    }
                    if (!this.viewVisible) {
                        CoreLog.warn("VideoView", "play() was called but view is not visible yet, waiting.");
                        return -1;
                    }
                }
                if (!this.surfaceTextureAvailable) {
                    CoreLog.warn("VideoView", "play() was called but SurfaceTexture is not available yet, waiting.");
                    return -1;
                }
            }
            // States 0 and 1 have no usable player.
            if (this.mediaPlayerProxy != null && this.videoState != 0 && this.videoState != 1) {
                if (this.videoState == 5) {
                    CoreLog.warn("VideoView", "play() was called but video is already playing.");
                    return -1;
                }
                if (!this.paused && this.videoState != 7) {
                    if (this.videoState != 8 && this.videoState != 6) {
                        CoreLog.info("VideoView", "doPlay, start play video" + System.identityHashCode(this));
                        this.playing = true;
                        this.videoState = 5;
                        if (this.firstPlay) {
                            this.firstPlay = false;
                            VideoPlayTimeMarker.markTime(this.playSeq, PlayAction.PLAY_START_FIRST, System.currentTimeMillis());
                        } else {
                            VideoPlayTimeMarker.markTime(this.playSeq, PlayAction.PLAY_START_LAST, System.currentTimeMillis());
                        }
                        if (AppUtils2.isDebugMode()) {
                            CoreLog.info("ReflectProxyLogger", "VideoView >> doPlay 2");
                        }
                        this.mediaPlayerProxy.start();
                        PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
                        if (playerEventForwarder != null) {
                            playerEventForwarder.onVideoStart();
                        }
                        // With autoGainAudioFocus, a muted fresh start skips the focus request.
                        if (this.autoGainAudioFocus) {
                            return !this.muted ? 0 : -1;
                        }
                        return 0;
                    }
                    // An ended or stopped video restarts unless the caller checks autoReplay and
                    // it is off.
                    if (checkAutoReplay && !this.autoReplay) {
                        CoreLog.warn("VideoView", "play() was called but video already ended/stopped and not auto replay");
                        return -1;
                    }
                    CoreLog.warn("VideoView", "play() was called but video already ended/stopped, starting over.");
                    // dataSourceSet is cleared first so setDataSource reinitialises instead of
                    // taking its same-path replay branch; playRequested lets onPrepared start the
                    // new playback, and -1 holds off the focus request until then.
                    this.dataSourceSet = false;
                    seekToInThread(0);
                    setDataSource(this.videoPath, true);
                    this.playRequested = true;
                    return -1;
                }
                CoreLog.info("VideoView", "play() was called but video is paused, resuming.");
                this.playing = true;
                this.videoState = 5;
                this.paused = false;
                CoreLog.info("VideoView", "doPlay, start");
                if (this.firstPlay) {
                    this.firstPlay = false;
                    VideoPlayTimeMarker.markTime(this.playSeq, PlayAction.PLAY_START_FIRST, System.currentTimeMillis());
                } else {
                    VideoPlayTimeMarker.markTime(this.playSeq, PlayAction.PLAY_START_LAST, System.currentTimeMillis());
                }
                if (AppUtils2.isDebugMode()) {
                    CoreLog.info("ReflectProxyLogger", "VideoView >> doPlay 1");
                }
                this.mediaPlayerProxy.start();
                PlayerEventForwarder playerEventForwarder = this.mediaPlayerListener;
                if (playerEventForwarder != null) {
                    playerEventForwarder.onVideoResume();
                }
                return getPlayReturnCode();
            }
            CoreLog.warn("VideoView", "play() was called but not in playbackstate.");
            return -1;
        } catch (Throwable th) {
            CoreLog.error("VideoView", "doPlay error ", th);
            return -1;
        }
    }

    /**
     * Constructor with a default style attribute; playSeq and playerId stay null.
     */
    public VideoView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(4);
    }

    /**
     * Every queued worker message is dropped so stale commands do not run against the reworked
     * player, then message 15 is posted with the player options and the path to play.
     */
    public final void reworkNow(@NonNull String videoPath) {
        VideoCache.seekingSequences.remove(this.playSeq);
        AsyncMediaPlayer player = this.asyncMediaPlayer;
        boolean useThumbPlayer = this.useThumbPlayer;
        boolean usePcdn = this.usePcdn;
        player.removeAllMessages();
        Bundle bundle = new Bundle();
        bundle.putBoolean("useThumbPlayer", useThumbPlayer);
        bundle.putBoolean("usePcdn", usePcdn);
        bundle.putString("videoPath", videoPath);
        player.sendMessageWhat(15, bundle);
        CoreLog.info("VideoView", "rework now," + System.identityHashCode(this));
    }

    /**
     * Releases the Surface and then the texture, but only while the Surface is valid; an invalid
     * Surface leaves both fields as they are.
     */
    public final void clearSurfaceInThread() {
        try {
            CoreLog.info("VideoView", "video resetInThread");
            if (this.surface != null && this.surface.isValid()) {
                this.surface.release();
                this.surface = null;
                if (this.surfaceTexture != null) {
                    this.surfaceTexture.release();
                    this.surfaceTexture = null;
                }
            }
        } catch (Throwable th) {
            CoreLog.error("VideoView", "clearSurfaceInThread", th);
        }
    }

    /**
     * Plain event report with empty codes and the current state.
     */
    public final void reportEvent(int timeCost, String subAction) {
        reportPlayEvent(subAction, timeCost, "", "", this.videoState);
    }

    /**
     * The shared attaBean fields are overwritten before each send, so the object always holds the
     * last event. For errors on an H265 path one field records whether H265 retry is on, and the
     * controller's rework count becomes retryTimes. isNetworkUrl is true for any path starting
     * with http, https included.
     */
    public final void reportPlayEvent(String subAction, int timeCost, String extraCode, String whatCode, int state) {
        if (this.attaBean == null) {
            return;
        }
        // the "play" event is reported only once
        if ("play".equals(subAction)) {
            if (!this.firstReport) {
                return;
            }
            this.firstReport = Boolean.FALSE;
        }
        this.attaBean.timeCost = (long) timeCost;
        this.attaBean.action = "play";
        AttaReport attaReport = this.attaBean;
        attaReport.subAction = subAction;
        attaReport.extraCode = extraCode;
        attaReport.whatCode = whatCode;
        attaReport.playerState = (long) state;
        this.attaBean.playerType = (long) getPlayerType();
        String seq = this.playSeq;
        if (seq != null) {
            VideoCacheProxyWrapper.cacheEntries.containsKey(seq);
        }
        if ("error".equals(subAction)) {
            if (VideoH265Util.hasH265Flag(this.videoPath)) {
                this.attaBean.ticket = this.retryWhenH265Fail ? "265_normal" : "265_splash";
            }
        }
        if (!TextUtils.isEmpty(this.videoPath)) {
            boolean startsWith = this.videoPath.startsWith("http");
            this.attaBean.isNetworkUrl = startsWith;
        }
        if ("error".equals(subAction)) {
            VideoViewReworkController videoViewReworkController = this.errorHandler;
            if (videoViewReworkController != null) {
                int retryCount = videoViewReworkController.reworkCount;
                String lastErrorMsg = videoViewReworkController.errorHistory.toString();
                this.attaBean.retryTimes = (long) retryCount;
            }
        }
        AttaReportManager.report(this.attaBean);
    }

    /**
     * Events the view reports through PlayerEventForwarder; onVideoEnd gets true when the path was
     * just switched to a local cache file.
     */
    public interface PlaybackListener {
        void onVideoPlay();

        void onVideoEnd(boolean replacedWithCache);

        void onVideoPrepare();

        void onInfoChanged(PlayerInfo info);

        void onVideoBufferingEnd();

        void onVideoBufferingStart();

        void onVideoError(int what, int extra);

        void onVideoPause();

        void onVideoReady();

        void onVideoRelease();

        void onVideoResume();

        void onVideoStart();

        void onVideoStarted();

        void onVideoStop();
    }

    /**
     * CROP resizes the view; CENTER_CROP, CENTER_INSIDE and FIT_START keep the measured size and
     * transform the content; DEFAULT fits the view to the video aspect.
     */
    public enum ScaleType {
        DEFAULT,
        CROP,
        CENTER_CROP,
        CENTER_INSIDE,
        FIT_START
    }

    /**
     * Holds the view only softly, so this listener, which AudioManager keeps, does not keep the
     * view alive; once the view is collected, callbacks are ignored.
     */
    public static final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public final SoftReference<VideoView> viewRef;

        public AudioFocusListener(SoftReference<VideoView> viewRef) {
            this.viewRef = viewRef;
        }

        @Override
        public final void onAudioFocusChange(int focusChange) {
            VideoView view = this.viewRef.get();
            if (view != null) {
                CardLogger.concatAndWarn("onAudioFocusChange, focusChange = ", focusChange, "VideoView");
                // -2 is AUDIOFOCUS_LOSS_TRANSIENT, -1 AUDIOFOCUS_LOSS and 1 AUDIOFOCUS_GAIN; other
                // values, such as a loss that allows ducking, fall through without action.
                if (focusChange != -2) {
                    if (focusChange != -1) {
                        // A gain resumes only after a delayed grant or a transient loss, and only
                        // when nothing is playing and the window has focus; the flags clear first,
                        // so a second gain does nothing.
                        if (focusChange == 1 && (view.audioFocusDelayed || view.audioFocusLossTransient)) {
                            synchronized (view.focusLock) {
                                view.audioFocusDelayed = false;
                                view.audioFocusLossTransient = false;
                                if (view.playWithAudioFocus) {
                                    // Clearing the request flag lets requestAudioFocus ask again.
                                    view.audioFocusRequested.set(false);
                                }
                            }
                            if (!view.playing && view.hasWindowFocus()) {
                                CoreLog.info("VideoView", "onAudioFocusChange, focus gain, resume play");
                                view.doPlay(false);
                            }
                        }
                    } else {
                        CoreLog.info("VideoView", "onAudioFocusChange, focus loss, pause");
                        // A full loss pauses through the worker with message 11 when so
                        // configured, otherwise gives up focus and mutes; unlike a transient loss
                        // this happens even when not playing.
                        if (view.pauseAfterLossFocus) {
                            view.asyncMediaPlayer.sendEmptyMessageWhat(11);
                        } else {
                            CoreLog.info("VideoView", "focus loss, abandon focus and set mute");
                            view.abandonAudioFocus();
                            view.mute();
                        }
                        synchronized (view.focusLock) {
                            view.audioFocusDelayed = false;
                            view.audioFocusLossTransient = false;
                            if (view.playWithAudioFocus) {
                                view.audioFocusRequested.set(false);
                            }
                        }
                    }
                } else {
                    if (view.playing) {
                        CoreLog.info("VideoView", "onAudioFocusChange, focus transient loss, pause");
                        if (view.pauseAfterLossFocus) {
                            view.asyncMediaPlayer.sendEmptyMessageWhat(11);
                        } else {
                            CoreLog.info("VideoView", "focus loss transient, abandon focus and set mute");
                            view.abandonAudioFocus();
                            view.mute();
                        }
                    }
                    synchronized (view.focusLock) {
                        // This mark is what lets a later gain resume playback.
                        view.audioFocusLossTransient = true;
                        view.audioFocusDelayed = false;
                        if (view.playWithAudioFocus) {
                            view.audioFocusRequested.set(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from onMeasure with the video size and the measured view size.
     */
    public interface VideoSizeListener {
        void onVideoSize(int videoWidth, int videoHeight, int width, int height);
    }
}
