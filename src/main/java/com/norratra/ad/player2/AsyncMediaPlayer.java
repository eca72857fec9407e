/*
 * Runs video player commands for one VideoView on a dedicated looper thread named after the token.
 * Callers post integer command codes through sendMessageWhat or sendEmptyMessageWhat.
 * WorkerHandler receives each one on that thread, resolves the view from the soft reference and
 * hands it to processMessage. processMessage switches on the code and calls into the view and its
 * player proxy. workerHandler must exist before anything can be posted: sendMessageWhat creates it
 * on demand, while the other senders only log and drop the command. Code 4 releases the player and
 * then the thread itself, clearing the view reference.
 */
package com.norratra.ad.player2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.norratra.ad.store.VideoCache;
import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.core.player.ReworkPerfSupplier;
import com.norratra.ad.core.player.PlayerEventForwarder;
import com.norratra.ad.core.player.VideoView;
import com.norratra.ad.core.player.VideoViewReworkController;
import com.norratra.ad.integration.IHandlerThread;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.performance.report.PerformanceReporter;
import com.norratra.ad.player.RestorePlayerPerfSupplier;
import com.norratra.ad.player.VideoH265Util;
import com.norratra.ad.player.VideoPlayerControl;
import com.norratra.ad.player.VideoPlaybackDispatchTask;
import com.norratra.ad.player.VideoStateDispatchTask;
import com.norratra.ad.player.VideoSurfaceDispatchTask;

import java.lang.ref.SoftReference;

public final class AsyncMediaPlayer {
    /**
     * Written last inside initThreadIfNeeded's lock, after workerHandler. Since both fields are
     * volatile, a reader that sees this as non-null also sees the handler. releaseThread resets
     * both to null.
     */
    public volatile IHandlerThread handlerThread;
    /**
     * Used here only to name the worker thread, as MediaPlayerThread- followed by this value.
     */
    public final String token;
    public volatile WorkerHandler workerHandler;
    /**
     * Held softly, so the view can be reclaimed under memory pressure. Once get() returns null, or
     * releaseThread nulls the field, every incoming message is logged and dropped.
     */
    public SoftReference<VideoView> videoViewRef;

    /**
     * Looper-bound handler that turns each message into a processMessage call against the
     * still-reachable VideoView.
     */
    public final class WorkerHandler extends Handler {
        WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public final void handleMessage(@NonNull android.os.Message message) {
            super.handleMessage(message);
            // Read on every message because releaseThread may null the field in between. A missing
            // reference or a collected view ends handling with a warning instead of an exception.
            SoftReference softReference = AsyncMediaPlayer.this.videoViewRef;
            if (softReference == null) {
                CoreLog.warn("AsyncMediaPlayer", "handleMessage, weakReference = null");
                return;
            }
            VideoView videoView = (VideoView) softReference.get();
            if (videoView == null) {
                CoreLog.warn("AsyncMediaPlayer", "handleMessage, videoView = null");
                return;
            }
            // Any Throwable from a command is logged and swallowed, so it never escapes the looper
            // and later commands still run.
            try {
                processMessage(AsyncMediaPlayer.this, message, videoView);
            } catch (Throwable t) {
                CoreLog.errorWithThrowable("AsyncMediaPlayer", "handleMessage error", t);
            }
        }
    }

    /**
     * Creates the worker thread eagerly, so commands can be posted right after construction. If
     * creation fails, the error is only logged and workerHandler stays null.
     */
    public AsyncMediaPlayer(String token, SoftReference softReference) {
        this.videoViewRef = softReference;
        this.token = token;
        initThreadIfNeeded();
    }

    /** Executes one queued player command on the worker thread. */
    public static void processMessage(AsyncMediaPlayer player, Message message, VideoView videoView) {
        // Case 10 applies this volume: it stays 0 while the view is muted and becomes the view's
        // volume otherwise.
        float targetVolume = 0.0f;
        switch (message.what) {
            case 0:
                // Cases 0 and 15 read their arguments from getData(), which sendMessageWhat fills
                // when obj is a Bundle. A missing boolean key reads as false.
                android.os.Bundle extras = message.getData();
                videoView.initPlayerInThread(extras.getBoolean("useThumbPlayer"), extras.getBoolean("usePcdn"), extras.getBoolean("isStartOver"));
                break;
            case 1:
                videoView.setDataSourceInThread((String) message.obj);
                break;
            case 2:
                videoView.playInThread(((Boolean) message.obj).booleanValue());
                break;
            case 3:
                // Pauses playback. Audio focus is given up only when doPause returns 0, unlike
                // case 11, which pauses without touching focus.
                if (videoView.doPause() == 0) {
                    videoView.abandonAudioFocus();
                    break;
                }
                break;
            case 4:
                // Releases the player, then tears down this thread. releaseThread also nulls the
                // view reference, so a handler created later by sendMessageWhat finds no view and
                // drops every message.
                videoView.releasePlayerInThread(true);
                player.releaseThread();
                break;
            case 5:
                videoView.seekToInThread(((Integer) message.obj).intValue());
                break;
            case 6:
                try {
                    // Stop is refused with a log line in the states the messages name: 1 not
                    // initialized, 4 prepared, 6 stopped, 8 ended, 0 error. Any other state moves
                    // to 6.
                    if (videoView.videoState == 1) {
                        CoreLog.info("VideoView", "stop() was called but video is not initialized.");
                    } else if (videoView.videoState == 4) {
                        CoreLog.info("VideoView", "stop() was called but video is just prepared, not playing.");
                    } else if (videoView.videoState == 6) {
                        CoreLog.info("VideoView", "stop() was called but video already stopped.");
                    } else if (videoView.videoState == 8) {
                        CoreLog.info("VideoView", "stop() was called but video already ended.");
                    } else if (videoView.videoState == 0) {
                        CoreLog.info("VideoView", "stop() was called but video already encountered error.");
                    } else {
                        videoView.videoState = 6;
                        videoView.abandonAudioFocus();
                        videoView.playRequested = false;
                        PlayerEventForwarder listener = videoView.mediaPlayerListener;
                        if (listener != null) {
                            listener.onVideoStop();
                        }
                        // When the proxy is still playing, the position is moved to the end before
                        // pausing, and the pause is reported with the current position. For
                        // example, a 30000 ms clip is seeked to 30000 and then paused.
                        if (videoView.mediaPlayerProxy.isPlaying()) {
                            int duration = videoView.getDuration();
                            videoView.mediaPlayerProxy.seekTo(duration);
                            CoreLog.info("VideoView", "doStop pause, seekTo:" + duration);
                            videoView.mediaPlayerProxy.pause();
                            VideoPlayerControl videoPlayerControl = videoView.mediaController;
                            if (videoPlayerControl != null) {
                                videoPlayerControl.stopPlayback();
                            }
                            videoView.playing = false;
                            videoView.reportEvent(videoView.currentPosition, "pause");
                        }
                    }
                    break;
                } catch (Throwable t) {
                    CoreLog.errorWithThrowable("VideoView", "doStop error, ", t);
                    break;
                }
            case 7:
                try {
                    // With proxySet, the volume is applied unconditionally. Otherwise it is
                    // applied only when a proxy exists, the state is not 0 and the view is muted,
                    // so a repeated call just requests focus again.
                    videoView.outputMute = false;
                    if (videoView.proxySet) {
                        CoreLog.info("VideoView", "use player proxy, Set volume on.");
                        videoView.mediaPlayerProxy.setVolume(videoView.volume, videoView.volume);
                        videoView.muted = false;
                    } else if (videoView.mediaPlayerProxy != null && videoView.videoState != 0 && videoView.muted) {
                        CoreLog.info("VideoView", "Set volume on. autoGainFocus:" + videoView.autoGainAudioFocus);
                        if (videoView.playing && videoView.autoGainAudioFocus) {
                            CoreLog.info("VideoView", "request audio focus");
                            // Only marks that playback should hold focus; the actual request is
                            // made at the end of this case, whichever branch ran.
                            videoView.playWithAudioFocus = true;
                        }
                        videoView.mediaPlayerProxy.setVolume(videoView.volume, videoView.volume);
                        videoView.muted = false;
                        ExecutorUtils.runOnNonUIThread(new VideoStateDispatchTask(videoView), true);
                    }
                    videoView.requestAudioFocus();
                    break;
                } catch (Throwable t) {
                    CoreLog.errorWithThrowable("VideoView", "setVolumeOn error, ", t);
                    break;
                }
            case 8:
                try {
                    // Mirrors case 7: outputMute is set first even when the guards below skip the
                    // proxy, and the non-proxySet path also releases audio focus.
                    videoView.outputMute = true;
                    CoreLog.debug("VideoView", "setVolumeOffInThread, useMediaPlayerProxy = " + videoView.proxySet + ", mute = " + videoView.muted);
                    if (videoView.proxySet) {
                        CoreLog.info("VideoView", "use player proxy, Set volume off.");
                        videoView.mediaPlayerProxy.setVolume(0.0f, 0.0f);
                        videoView.muted = true;
                    } else if (videoView.mediaPlayerProxy != null && videoView.videoState != 0 && !videoView.muted) {
                        CoreLog.info("VideoView", "Set volume off.");
                        videoView.mediaPlayerProxy.setVolume(0.0f, 0.0f);
                        videoView.muted = true;
                        ExecutorUtils.runOnNonUIThread(new VideoSurfaceDispatchTask(videoView), true);
                        videoView.abandonAudioFocus();
                    }
                    break;
                } catch (Throwable t) {
                    CoreLog.errorWithThrowable("VideoView", "setVolumeOff error, ", t);
                    break;
                }
            case 9:
                try {
                    videoView.outputMute = false;
                    // Unlike case 7, nothing happens here unless a proxy exists, the state is not
                    // 0 and the view is muted. When all hold, playback resumes if it was stopped
                    // and focus is requested.
                    if (videoView.mediaPlayerProxy != null && videoView.videoState != 0 && videoView.muted) {
                        if (videoView.autoGainAudioFocus) {
                            CoreLog.info("VideoView", "Set volume on. request audio focus");
                            videoView.playWithAudioFocus = true;
                        }
                        videoView.mediaPlayerProxy.setVolume(videoView.volume, videoView.volume);
                        videoView.muted = false;
                        ExecutorUtils.runOnNonUIThread(new VideoPlaybackDispatchTask(videoView), true);
                        if (!videoView.playing) {
                            videoView.doPlay(false);
                        }
                        videoView.requestAudioFocus();
                    }
                    break;
                } catch (Throwable t) {
                    CoreLog.errorWithThrowable("VideoView", "setVolumeOnAndResume error, ", t);
                    break;
                }
            case 10:
                if (!videoView.muted) {
                    targetVolume = videoView.volume;
                }
                try {
                    // A missing proxy is rebuilt with the view's stored player flags before the
                    // volume and data source are applied again. If initialization still leaves it
                    // null, the following setVolume throws and lands in the catch.
                    if (videoView.mediaPlayerProxy == null) {
                        PerformanceReporter.reportAsync(videoView.playSeq, new RestorePlayerPerfSupplier());
                        videoView.initPlayerInThread(videoView.useThumbPlayer, videoView.usePcdn, false);
                    }
                    videoView.mediaPlayerProxy.setVolume(targetVolume, targetVolume);
                    // Preparation restarts from the stored path. A null or empty path leaves the
                    // rebuilt player with only its volume set.
                    if (videoView.videoPath != null && !videoView.videoPath.isEmpty()) {
                        videoView.mediaPlayerProxy.setDataSource(videoView.videoPath);
                        videoView.dataSourceSet = true;
                        videoView.prepareInThread();
                        break;
                    } else {
                        CoreLog.error("VideoView", videoView.hashCode() + " reInit failed, path is null");
                        break;
                    }
                } catch (Throwable t) {
                    CoreLog.errorWithThrowable("VideoView", "error: ", t);
                    break;
                }
            case 11:
                videoView.doPause();
                break;
            case 12:
                try {
                    // Surface failures are caught separately, so the pending-play check below
                    // still runs.
                    CoreLog.info("VideoView", "setSurfaceInThread, surface = " + videoView.surface);
                    if (videoView.mediaPlayerProxy == null) {
                        CoreLog.info("VideoView", "setSurfaceInThread, MediaPlayer is null, can't open video.");
                    } else if (videoView.surface == null) {
                        CoreLog.error("VideoView", "setSurfaceInThread, surface is null, can't open video.");
                    } else {
                        videoView.mediaPlayerProxy.setSurface(videoView.surface, videoView);
                    }
                } catch (Throwable t) {
                    CoreLog.errorWithThrowable("VideoView", "setSurface error ", t);
                }
                // A play request that arrived before the surface was ready is carried out here,
                // once a data source is set, play was requested and the surface texture is
                // available.
                if (videoView.dataSourceSet && videoView.playRequested && videoView.surfaceTextureAvailable) {
                    CoreLog.info("VideoView", "SurfaceTexture is available and play() was called.");
                    videoView.playInThread(false);
                    break;
                }
                break;
            case 13:
                videoView.setVolumeInThread((Float) message.obj);
                break;
            case 14:
                // Re-posts itself every 50 ms to keep polling the playback position.
                player.workerHandler.sendEmptyMessageDelayed(14, 50L);
                // The re-post above happens before this try, so even a failing poll keeps the loop
                // going. It ends only when messages are cleared by removeAllMessages,
                // scheduleStopCheck or releaseThread.
                try {
                    // Polls only in states 5, 6, 7 or 8. In state 8 the position is pinned to the
                    // duration; otherwise a negative position from the proxy is ignored, and a
                    // valid one is also saved to VideoCache under playSeq.
                    if (videoView.mediaPlayerProxy != null && (videoView.videoState == 5 || videoView.videoState == 7 || videoView.videoState == 6 || videoView.videoState == 8)) {
                        if (videoView.videoState == 8) {
                            videoView.currentPosition = videoView.getDuration();
                        } else {
                            int currentPosition = videoView.mediaPlayerProxy.getCurrentPosition();
                            if (currentPosition >= 0) {
                                videoView.currentPosition = currentPosition;
                                VideoCache.savePlayPosition(videoView.playSeq, currentPosition);
                            }
                        }
                    }
                    break;
                } catch (Throwable t) {
                    CoreLog.errorWithThrowable("VideoView", "updateCurrentPositionInThread error", t);
                    break;
                }
            case 15:
                // Rebuilds the player from Bundle arguments: missing flags default to false and a
                // missing path to an empty string.
                android.os.Bundle data = message.getData();
                boolean useThumbPlayer = data.getBoolean("useThumbPlayer", false);
                boolean usePcdn = data.getBoolean("usePcdn", false);
                String path = data.getString("videoPath", "");
                CoreLog.info("VideoView", "reworkInThread " + System.identityHashCode(videoView));
                // The release flag is false only when the current proxy reports player type 3;
                // with no proxy it is true.
                videoView.releasePlayerInThread(!(videoView.mediaPlayerProxy != null && videoView.mediaPlayerProxy.getPlayerType() == 3));
                videoView.initPlayerInThread(useThumbPlayer, usePcdn, false);
                // A path carrying the H265 flag is swapped for its mapped URL when one exists.
                // Otherwise the original path is kept and a warning is logged.
                if (VideoH265Util.hasH265Flag(path)) {
                    String h2645Url = VideoH265Util.getH265MappingUrl(path);
                    if (h2645Url != null && !h2645Url.isEmpty()) {
                        CoreLog.warn("VideoView", "reworkInThread, 重置url为h264：" + h2645Url);
                        path = h2645Url;
                    } else {
                        CoreLog.warn("VideoView", "reworkInThread, 没有找到h264链接去替换");
                    }
                }
                videoView.setDataSourceInThread(path);
                VideoViewReworkController reworkInfo = videoView.errorHandler;
                // When an error controller is present, its last what and extra codes, rework count
                // and error history are copied into a snapshot. The snapshot is reported together
                // with the final path.
                if (reworkInfo != null) {
                    int reworkCount = reworkInfo.reworkCount;
                    int errorWhat = reworkInfo.lastWhat;
                    int errorExtra = reworkInfo.lastExtra;
                    String reworkLogText = reworkInfo.errorHistory.toString();
                    VideoViewReworkController.VideoErrorInfo snapshot = new VideoViewReworkController.VideoErrorInfo(errorWhat, errorExtra, reworkCount, reworkLogText);
                    PerformanceReporter.reportAsync(videoView.playSeq, new ReworkPerfSupplier(snapshot, path));
                    break;
                }
                break;
            case 16:
                videoView.clearSurfaceInThread();
                break;
        }
    }

    /**
     * Double-checked creation: the unlocked check is the fast path, and the locked one stops two
     * racing callers from each starting a thread. workerHandler is assigned before handlerThread,
     * so a non-null handlerThread implies a usable handler. Any failure is logged and leaves both
     * null.
     */
    public final void initThreadIfNeeded() {
        if (this.handlerThread != null) {
            return;
        }
        CoreLog.debug("AsyncMediaPlayer", "initThreadIfNeeded this = " + this + ", handlerThread = " + this.handlerThread);
        try {
            synchronized (this) {
                if (this.handlerThread != null) {
                    CoreLog.info("AsyncMediaPlayer", "initThreadIfNeeded, already create");
                    return;
                }
                IHandlerThread createHandlerThread = ExecutorUtils.createHandlerThread("MediaPlayerThread-" + this.token, null);
                createHandlerThread.start();
                this.workerHandler = new WorkerHandler(createHandlerThread.getLooper());
                this.handlerThread = createHandlerThread;
            }
        } catch (Throwable t) {
            CoreLog.errorWithThrowable("AsyncMediaPlayer", "initThreadIfNeeded error", t);
        }
    }

    /**
     * Clears pending messages before quitting the looper, so commands already queued are discarded
     * rather than run by quitSafely. It then drops the thread, the handler and the view reference.
     * Case 4 reaches this on the worker thread itself; with no handler it only logs.
     */
    public final void releaseThread() {
        try {
            if (this.workerHandler != null) {
                this.workerHandler.removeCallbacksAndMessages(null);
                this.handlerThread.getLooper().quitSafely();
                CoreLog.info("AsyncMediaPlayer", "releaseAsyncThread ");
                this.handlerThread = null;
                this.workerHandler = null;
                this.videoViewRef.clear();
                this.videoViewRef = null;
            } else {
                CoreLog.info("AsyncMediaPlayer", "releaseAsyncHandler, skip, workerHandler is null");
            }
        } catch (Throwable t) {
            CoreLog.errorWithThrowable("AsyncMediaPlayer", "releaseAsyncThread", t);
        }
    }

    /**
     * Cancels only pending code-4 messages, such as the delayed release posted by
     * scheduleStopCheck, and leaves other queued commands in place.
     */
    public final void removeStopMessages() {
        try {
            if (this.workerHandler == null) {
                CoreLog.warn("AsyncMediaPlayer", "removeMessages fail, workerHandler is null. what:4");
            } else {
                this.workerHandler.removeMessages(4);
            }
        } catch (Throwable t) {
            CoreLog.errorWithThrowable("AsyncMediaPlayer", "removeMessages error, what:4", t);
        }
    }

    /**
     * Drops every pending message and callback, including the self-reposting code-14 position
     * poll.
     */
    public final void removeAllMessages() {
        try {
            if (this.workerHandler == null) {
                CoreLog.warn("AsyncMediaPlayer", "removeCallbacksAndMessages fail, workerHandler is null. token:null");
            } else {
                this.workerHandler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable t) {
            CoreLog.errorWithThrowable("AsyncMediaPlayer", "removeCallbacksAndMessages error, token:null", t);
        }
    }

    /**
     * Replaces the whole queue with a pause (code 3) and, if the worker thread is alive, a release
     * (code 4) due 1000 ms later. Calling removeStopMessages within that second cancels the
     * release. Neither step calls initThreadIfNeeded, so after a release both are only logged.
     */
    public final void scheduleStopCheck() {
        removeAllMessages();
        sendEmptyMessageWhat(3);
        try {
            if (this.workerHandler == null) {
                CoreLog.warn("AsyncMediaPlayer", "sendEmptyMessageDelayed fail, workerHandler is null. what:4");
            } else if (this.handlerThread != null && this.handlerThread.getLooper().getThread().isAlive()) {
                this.workerHandler.sendEmptyMessageDelayed(4, 1000L);
            }
        } catch (Throwable t) {
            CoreLog.errorWithThrowable("AsyncMediaPlayer", "removeMessages error, what:4", t);
        }
    }

    /**
     * Posts a bare command code without creating the thread, so with no handler the command is
     * logged and lost.
     */
    public final void sendEmptyMessageWhat(int what) {
        try {
            if (this.workerHandler == null) {
                CoreLog.warn("AsyncMediaPlayer", "sendEmptyMessage fail, workerHandler is null. what:" + what);
            } else {
                this.workerHandler.sendEmptyMessage(what);
            }
        } catch (Throwable t) {
            CoreLog.errorWithThrowable("AsyncMediaPlayer", "sendEmptyMessage error, what:" + what, t);
        }
    }

    /**
     * Creates the thread first if needed, then sends obj as the message object. A Bundle is also
     * attached as the message data, because cases 0 and 15 read getData() rather than obj.
     */
    public final void sendMessageWhat(int what, Object obj) {
        try {
            initThreadIfNeeded();
            if (this.workerHandler == null) {
                CoreLog.warn("AsyncMediaPlayer", "sendMessage fail, workerHandler is null. what:" + what);
            } else {
                android.os.Message message = this.workerHandler.obtainMessage(what, obj);
                if (obj instanceof android.os.Bundle) {
                    message.setData((android.os.Bundle) obj);
                }
                this.workerHandler.sendMessage(message);
            }
        } catch (Throwable t) {
            CoreLog.errorWithThrowable("AsyncMediaPlayer", "sendMessage error, what:" + what, t);
        }
    }
}
