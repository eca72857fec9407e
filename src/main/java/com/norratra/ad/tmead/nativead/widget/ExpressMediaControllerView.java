/*
 * Overlays a cover image, a centred play/pause icon and an optional bottom progress bar on a
 * VideoView-backed player, and turns player callbacks into UI changes and listener events.
 * setMediaPlayer registers videoEventListener, whose callbacks switch the cover, loading view and
 * icon and start polling on a WorkerHandler. The WorkerHandler runs on the player's own worker
 * looper or on a dedicated handler thread, polling progress every 100 ms and stalls every 500 ms.
 * The UiHandler, on the constructing thread's looper, hides the icon after 3 s and reports the
 * play position every 500 ms. Both handlers reach the view through a SoftReference and drop
 * messages once it is gone, and every outward event passes through ListenerWrapper.
 */
package com.norratra.ad.tmead.nativead.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norratra.ad.logging.CardLogger;
import com.norratra.ad.concurrent.ExecutorType;
import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.config2.PosConfigManager;
import com.norratra.ad.core.model.PosConfigBean;
import com.norratra.ad.core.player.MediaControllerListener;
import com.norratra.ad.core.player.MediaControllerRoot;
import com.norratra.ad.core.player.PlayerCore;
import com.norratra.ad.core.player.PlayerInfo;
import com.norratra.ad.core.player.VideoView;
import com.norratra.ad.cover.CoverFrameTask;
import com.norratra.ad.cover.CoverLoadListener;
import com.norratra.ad.image.ImageLoader;
import com.norratra.ad.integration.IHandlerThread;
import com.norratra.ad.loading.LoadingView;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.media.PlayerConfig;
import com.norratra.ad.player.AppContext;
import com.norratra.ad.player.VideoPlayerControl;
import com.norratra.ad.tmead.core.widget.LinearProgressBar;
import com.norratra.ad.util.ScreenUtils2;

import java.lang.ref.SoftReference;

/**
 * 用于模板渲染时使用的mediaController view
 */
public class ExpressMediaControllerView extends FrameLayout
        implements MediaControllerRoot.ControllerView, VideoPlayerControl {
    public static final int ZERO = 0;
    public final Context appContext;
    public ImageView playIcon;
    /**
     * Stays null until setMediaControllerListener runs, so every forwarding site checks it first.
     */
    public ListenerWrapper listenerWrapper;
    public LinearProgressBar progressBar;
    /**
     * Must be a VideoView at runtime, because the icon, hide timer and polling code cast it to
     * read its playing flag.
     */
    public PlayerCore player;
    /**
     * Volatile because the cover URL can be set from outside, and setDataSource reads it to decide
     * whether a cover still has to be produced.
     */
    public volatile String coverImageUrl;
    public LoadingView loadingView;
    /**
     * Time of the last touch that counted, on the elapsedRealtime clock, used to throttle
     * dispatchTouchEvent to one control refresh per second.
     */
    public long lastTouchTime;
    public boolean needProgressBar;
    /**
     * True while the play/pause controls count as showing. startPlayback sets it and stopPlayback
     * clears it, and isShown returns it.
     */
    public boolean controlVisible;
    /**
     * Once lockControls sets this, nothing here clears it, and clicks and touches stop showing or
     * toggling the controls.
     */
    public boolean controlsLocked;
    /**
     * Fixed at construction. It decides whether initViews shows the cover straight away and
     * whether setDataSource may start a cover task.
     */
    public final boolean autoShowCover;
    public VideoCoverImageView coverView;
    public boolean coverEnabled = true;
    public static final int MSG_PERIODICALLY_UPDATE_DOWNLOAD_PLAY_PROGRESS = 10009;
    public boolean autoPlay = false;
    /**
     * When non-null and not recycled, onSizeChanged sets it on the cover view again after each
     * size change.
     */
    public Bitmap coverBitmap = null;
    public boolean showPlayPauseButton = false;
    public int playIconSize;
    /**
     * When true, setCoverViewShown keeps the cover visible whatever it is asked, and setDataSource
     * skips the cover task.
     */
    public boolean alwaysShowCover;
    /**
     * Volatile because the worker thread reads it in the loading check. It is set once rendering
     * starts and never cleared here.
     */
    public volatile boolean videoStarted = false;
    public volatile boolean videoError = false;

    //视频播放失败后是否展示封面
    public boolean showCoverOnError = true;

    /**
     * MSG_HIDE_CONTROL, MSG_DISABLE_CONTROLLER_VIEW, MSG_DISPATCH_SHOW_LOAD_VIEW_FAILED and the
     * download-progress code go to uiHandler. The progress, jank and loading-check codes go to
     * workerHandler.
     */
    private static final int MSG_HIDE_CONTROL = 10001;
    private static final int MSG_DISABLE_CONTROLLER_VIEW = 10003;
    private static final int MSG_DISPATCH_PLAYER_PROGRESS = 10002;
    private static final int MSG_MONITOR_VIDEO_WEIRD_JANK = 10007;
    public static final int MSG_CHECK_AND_SHOW_LOADING = 10008;
    public static final int MSG_DISPATCH_SHOW_LOAD_VIEW_FAILED = 10005;

    //避免上层View持有ExpressMediaControllerView造成的内存泄漏
    public final UiHandler uiHandler = new UiHandler(new SoftReference<ExpressMediaControllerView>(this));
    /**
     * Starts at -1 to mean no sample yet. Otherwise it holds the last polled position, and 100 is
     * written as a finished marker that stops the jank monitor.
     */
    public volatile int lastPosition = -1;
    public volatile long lastPositionTime = 0;
    public volatile long lastJankPosition = 0;

    /**
     * Created lazily by initWorker and cleared by releaseWorker. Volatile because it is read
     * without the lock from callbacks and helpers.
     */
    public volatile WorkerHandler workerHandler;
    public volatile IHandlerThread workerThread;
    /**
     * Guards creation and release of workerHandler and workerThread, so two racing callers cannot
     * each start a polling thread.
     */
    public final Object workerLock = new Object();
    public final String posId;

    /**
     * Ignored while controls are locked. Otherwise it toggles the player: a playing VideoView has
     * its flag cleared, gets what-code 3 on its async player and a "pause" event at its current
     * position, and a stopped one gets play().
     */
    public final View.OnClickListener playPauseClickListener = view -> {
        if (ExpressMediaControllerView.this.controlsLocked) {
            return;
        }

        ExpressMediaControllerView controllerView = ExpressMediaControllerView.this;
        if (controllerView.player == null) {
            CoreLog.error("ExpressMediaControllerView", "player is null in doPauseResume");
        } else {
            // The flag is cleared before the message is posted, so updatePlayIcon just below
            // already sees the paused state and shows the play drawable.
            if (((VideoView) controllerView.player).playing) {
                VideoView videoView = (VideoView) controllerView.player;
                videoView.playing = false;
                videoView.asyncMediaPlayer.sendEmptyMessageWhat(3);
                videoView.reportEvent(videoView.currentPosition, "pause");
            } else {
                ((VideoView) controllerView.player).play();
            }
            controllerView.updatePlayIcon();
        }
        // Runs even when player is null, so the icon shows and the 3 s hide timer restarts after
        // each click.
        ExpressMediaControllerView.this.startPlayback();
    };

    /**
     * Registered on the player by setMediaPlayer. Each callback updates this view's state, cover,
     * loading view or icon, and most forward to listenerWrapper.
     */
    public final VideoView.PlaybackListener videoEventListener = new VideoView.PlaybackListener() {
        @Override
        public void onVideoPrepare() {
            CoreLog.info("ExpressMediaControllerView", "onPrepareStart");
            videoError = false;
            // Two timers start when preparation begins. If the player isn't ready in 3 s the UI
            // handler reports a jank, and every 500 ms it reports the play position. onVideoReady
            // cancels both.
            uiHandler.sendEmptyMessageDelayed(ExpressMediaControllerView.MSG_DISPATCH_SHOW_LOAD_VIEW_FAILED, 3000);
            uiHandler.sendEmptyMessageDelayed(MSG_PERIODICALLY_UPDATE_DOWNLOAD_PLAY_PROGRESS, 500);
        }

        @Override
        public void onVideoReady() {
            CoreLog.info("ExpressMediaControllerView", "onVideoReady");
            uiHandler.removeMessages(ExpressMediaControllerView.MSG_DISPATCH_SHOW_LOAD_VIEW_FAILED);
            uiHandler.removeMessages(MSG_PERIODICALLY_UPDATE_DOWNLOAD_PLAY_PROGRESS);
            if (listenerWrapper != null) {
                listenerWrapper.onVideoReady();
            }
            // Shows the controls on ready unless the player is in state 0 or 1. startPlayback
            // repeats this check and also goes ahead when player is null.
            if (player == null || !(player.getVideoState() == 0
                    || player.getVideoState() == 1)) {
                startPlayback();
            }
        }

        @Override
        public void onVideoStart() {
            CoreLog.info("ExpressMediaControllerView", "onVideoStart");
            if (listenerWrapper != null) {
                listenerWrapper.onVideoStart();
            }
            // Hides the icon once playback starts, then starts jank and progress polling on the
            // worker.
            ExpressMediaControllerView.this.stopPlayback();
            ExpressMediaControllerView.this.startCheckProgress();
            updatePlayIcon();
        }

        @Override
        public void onVideoResume() {
            CoreLog.info("ExpressMediaControllerView", "onVideoResume");
            if (loadingView != null && loadingView.isVisible()) {
                loadingView.hide();
            }
            // Restarts the progress loop that onVideoPause removed. Jank monitoring is restarted
            // only by onVideoStart or onVideoStarted.
            if (workerHandler != null) {
                workerHandler.sendEmptyMessage(MSG_DISPATCH_PLAYER_PROGRESS);
            }
            if (listenerWrapper != null) {
                listenerWrapper.onVideoResume();
            }
            stopPlayback();
            updatePlayIcon();
        }

        @Override
        public void onVideoStarted() {
            CoreLog.info("ExpressMediaControllerView", "onVideoStarted");
            videoStarted = true;
            videoError = false;
            if (loadingView != null) {
                loadingView.hide();
            }
            if (coverView != null) {
                // Rendering has begun, so the cover is hidden, unless alwaysShowCover keeps it.
                applyCoverShown(ExpressMediaControllerView.this, false);
            }
            if (listenerWrapper != null) {
                listenerWrapper.onVideoRenderingStart();
            }
            startCheckProgress();
        }

        @Override
        public void onVideoStop() {
            CoreLog.info("ExpressMediaControllerView", "onVideoStop");
            // Writing 100 makes rescheduleDetectFrozen return on its next run, which ends the jank
            // loop. The bar is also set to full.
            lastPosition = 100;
            if (workerHandler != null) {
                workerHandler.removeMessages(MSG_DISPATCH_PLAYER_PROGRESS);
            }
            if (progressBar != null) {
                progressBar.setProgress(100);
            }
            if (listenerWrapper != null) {
                listenerWrapper.onVideoStop();
            }
        }

        @Override
        public void onVideoRelease() {
            CoreLog.info("ExpressMediaControllerView", "onVideoRelease");
            if (listenerWrapper != null) {
                listenerWrapper.onVideoRelease();
            }
            releaseWorker();
        }

        @Override
        public void onVideoPause() {
            CoreLog.info("ExpressMediaControllerView", "onVideoPause");
            if (workerHandler != null) {
                workerHandler.removeMessages(MSG_DISPATCH_PLAYER_PROGRESS);
            }
            if (listenerWrapper != null) {
                listenerWrapper.onVideoPause();
            }
            if (workerHandler != null) {
                workerHandler.removeMessages(MSG_MONITOR_VIDEO_WEIRD_JANK);
            }
        }

        @Override
        public void onVideoEnd(boolean loop) {
            CoreLog.info("ExpressMediaControllerView", "onVideoComplete");
            lastPosition = 100;
            if (workerHandler != null) {
                workerHandler.removeMessages(MSG_DISPATCH_PLAYER_PROGRESS);
            }
            if (progressBar != null) {
                progressBar.setProgress(100);
            }
            if (listenerWrapper != null) {
                // Passes the player's duration as the first argument. Needs player set, which
                // holds because this listener is only registered through setMediaPlayer.
                listenerWrapper.onVideoComplete(player.getDuration(), loop);
            }
        }

        @Override
        public void onVideoError(int what, int extra) {
            CoreLog.info("ExpressMediaControllerView", "onVideoError");
            videoError = true;
            // Posted instead of done inline, so disabling the view and hiding the loading view run
            // on uiHandler's looper.
            uiHandler.sendEmptyMessage(MSG_DISABLE_CONTROLLER_VIEW);
            if (listenerWrapper != null) {
                listenerWrapper.onVideoError(what, extra);
            }
            CoreLog.warn("ExpressMediaControllerView",
                    "onVideoError, show cover when play error = " + showCoverOnError);
            // With showCoverOnError false and alwaysShowCover false, the cover is hidden and the
            // failed video surface stays in view.
            applyCoverShown(ExpressMediaControllerView.this, showCoverOnError);
            // Stops every worker poll after an error. A later start callback recreates the worker
            // through initWorker.
            releaseWorker();
        }

        @Override
        public void onVideoBufferingStart() {
            CoreLog.info("ExpressMediaControllerView", "onVideoBufferingStart");
            // The visibility check keeps repeated buffering callbacks from calling show() on a
            // loading view that is already up.
            if (loadingView != null && !loadingView.isVisible()) {
                loadingView.show();
            }
            if (listenerWrapper != null) {
                listenerWrapper.onVideoBufferingStart();
            }
        }

        @Override
        public void onVideoBufferingEnd() {
            CoreLog.info("ExpressMediaControllerView", "onVideoBufferingEnd");
            if (loadingView != null && loadingView.isVisible()) {
                loadingView.hide();
            }
            if (listenerWrapper != null) {
                listenerWrapper.onVideoBufferingEnd();
            }
        }

        @Override
        public void onVideoPlay() {
            startLoadingViewOnPlayVideoIfNeeded();
        }

        @Override
        public void onInfoChanged(PlayerInfo playerInfo) {
            CoreLog.info("ExpressMediaControllerView", "onInfoChanged");
            if (listenerWrapper != null) {
                listenerWrapper.onInfoChanged(playerInfo);
            }
        }
    };


    // 播放进度写入
    public static final class WorkerHandler extends Handler {

        public final SoftReference<ExpressMediaControllerView> viewRef;

        public WorkerHandler(Looper looper, SoftReference<ExpressMediaControllerView> viewRef) {
            super(looper);
            this.viewRef = viewRef;
        }

        /**
         * Runs on the worker looper. It does nothing if the view has been reclaimed or has no
         * player, so a stray message after teardown is harmless.
         */
        @Override
        public final void handleMessage(@NonNull Message msg) {
            ExpressMediaControllerView view = viewRef.get();
            if (view == null) {
                return;
            }

            PlayerCore player = view.player;
            if (player == null) {
                return;
            }

            switch (msg.what) {
                case MSG_DISPATCH_PLAYER_PROGRESS: {

                    // The SoftReference and player are read again here, so the progress step works
                    // on the latest player even if it changed since the checks above.
                    ExpressMediaControllerView controllerView = viewRef.get();
                    if (controllerView != null) {
                        PlayerCore updatePlayer = controllerView.player;
                        if (updatePlayer != null) {
                            int currentPosition = updatePlayer.getCurrentPosition();
                            int duration = controllerView.player.getDuration();

                            if (duration > 0) {
                                // Integer percent, e.g. position 4500 ms of 15000 ms gives 450000
                                // / 15000 = 30. A zero or negative duration skips the update and
                                // still lets the loop re-arm.
                                int progress = 100 * currentPosition / duration;
                                ExecutorUtils.runNow(
                                        new ProgressUpdateTask(controllerView, progress, currentPosition,
                                                duration));
                            }

                            // Re-posts itself every 100 ms only while the VideoView is playing. A
                            // pause ends the loop until onVideoResume or startCheckProgress posts
                            // it again.
                            if (controllerView.player != null && ((VideoView) controllerView.player).playing) {
                                sendMessageDelayed(obtainMessage(MSG_DISPATCH_PLAYER_PROGRESS), 100);
                            }
                        }
                    }
                }
                break;
                case MSG_MONITOR_VIDEO_WEIRD_JANK: {
                    // The jank monitor re-arms itself inside rescheduleDetectFrozen, so one posted
                    // message keeps it running until playback finishes or the worker is released.
                    rescheduleDetectFrozen(view, player);
                }
                break;
                case MSG_CHECK_AND_SHOW_LOADING: {
                    int position = player.getCurrentPosition();
                    CardLogger.logValue("MSG_CHECK_AND_SHOW_LOADING, position=", position,
                            "ExpressMediaControllerView");
                    // Runs the loading task only if rendering hasn't started and the player is
                    // still at or before position 0 when the 300 ms delay ends.
                    if (!view.videoStarted && position <= 0) {
                        CoreLog.info("ExpressMediaControllerView", "video is not playing, start show loading");
                        ExecutorUtils.runNow(new ProgressCheckTask(view));
                    }
                }
                break;
                default:
                    break;
            }
        }

        /**
         * Samples the position every 500 ms while playing. A change records the position and time.
         * An unchanged position held for 3 s or more counts as a jank and is reported once per
         * stalled position.
         */
        private void rescheduleDetectFrozen(ExpressMediaControllerView view, PlayerCore player) {
            // The 100 written by onVideoStop or onVideoEnd ends the loop here without re-arming.
            if (view.lastPosition == 100) {
                CoreLog.info("ExpressMediaControllerView", "play finished");
                return;
            }
            // While paused, nothing is sampled, but the loop still re-arms below. The paused time
            // can then make the first unchanged sample after resuming reach the 3 s limit.
            if (((VideoView) view.player).playing) {
                int pos = player.getCurrentPosition();
                if (view.lastPosition != pos) {
                    view.lastPosition = pos;
                    view.lastPositionTime = SystemClock.elapsedRealtime();
                } else {
                    // 1、长时间进度不更新，认为出现了卡顿
                    long jankDuration = SystemClock.elapsedRealtime() - view.lastPositionTime;
                    // Example: the position sticks at 5200 from t=10000 ms. The sample at t=13000
                    // reports a jank and stores 5200 in lastJankPosition, and later samples still
                    // at 5200 report nothing more.
                    if (jankDuration >= 3000) {
                        CoreLog.info("ExpressMediaControllerView", "onVideoPlayJank");
                        // 2、避免相连的几次都认为是卡顿，相邻的判定成一次卡顿
                        if (view.listenerWrapper != null && pos != view.lastJankPosition) {
                            view.listenerWrapper.onVideoPlayJank();
                            view.lastJankPosition = pos;
                        }
                    }
                }
            }
            // Re-arms in every case except the finished one above, whether or not the player is
            // playing.
            sendEmptyMessageDelayed(MSG_MONITOR_VIDEO_WEIRD_JANK, 500);
        }
    }

    // 回调给外部各种事件
    public static final class ListenerWrapper implements ExpressControllerListener {

        /**
         * May be null, and every forwarding method checks it.
         */
        @Nullable
        public final MediaControllerListener listener;

        public ListenerWrapper(@Nullable MediaControllerListener listener) {
            this.listener = listener;
        }

        /**
         * The four Express-only callbacks reach the listener only if it also implements
         * ExpressControllerListener. Otherwise they are dropped silently.
         */
        @Override
        public final void onCoverClicked(View view) {
            if (listener != null && listener instanceof ExpressControllerListener) {
                ((ExpressControllerListener) listener).onCoverClicked(view);
            }
        }

        @Override
        public final void onCoverLongClicked(View view) {
            if (listener != null && listener instanceof ExpressControllerListener) {
                ((ExpressControllerListener) listener).onCoverLongClicked(view);
            }
        }

        @Override
        public final void onCloseButtonClicked() {
            if (listener != null && listener instanceof ExpressControllerListener) {
                ((ExpressControllerListener) listener).onCloseButtonClicked();
            }
        }

        @Override
        public final void onUpdateVolumeOnOff(boolean isSound) {
            if (listener != null && listener instanceof ExpressControllerListener) {
                ((ExpressControllerListener) listener).onUpdateVolumeOnOff(isSound);
            }
        }

        /**
         * The remaining callbacks belong to the base MediaControllerListener and go to any
         * non-null listener unchanged.
         */
        @Override
        public final void onReplayButtonClicked() {
            if (listener != null) {
                listener.onReplayButtonClicked();
            }
        }

        @Override
        public final void onADButtonClicked() {
            if (listener != null) {
                listener.onADButtonClicked();
            }
        }

        @Override
        public final void onEnterFSButtonClicked() {
            if (listener != null) {
                listener.onEnterFSButtonClicked();
            }
        }

        @Override
        public final void onProgressUpdate(int progress, int position, int duration) {
            if (listener != null) {
                listener.onProgressUpdate(progress, position, duration);
            }
        }

        @Override
        public final void onVideoStart() {
            if (listener != null) {
                listener.onVideoStart();
            }
        }

        @Override
        public final void onVideoComplete(int percent, boolean loop) {
            if (listener != null) {
                listener.onVideoComplete(percent, loop);
            }
        }

        @Override
        public final void onVideoViewAttached() {
            if (listener != null) {
                listener.onVideoViewAttached();
            }
        }

        @Override
        public final void onVideoResume() {
            if (listener != null) {
                listener.onVideoResume();
            }
        }

        @Override
        public final void onVideoReady() {
            if (listener != null) {
                listener.onVideoReady();
            }
        }

        @Override
        public final void onVideoStop() {
            if (listener != null) {
                listener.onVideoStop();
            }
        }

        @Override
        public final void onVideoPause() {
            if (listener != null) {
                listener.onVideoPause();
            }
        }

        @Override
        public final void onVideoRenderingStart() {
            if (listener != null) {
                listener.onVideoRenderingStart();
            }
        }

        @Override
        public final void onVideoPlayJank() {
            if (listener != null) {
                listener.onVideoPlayJank();
            }
        }

        @Override
        public final void onVideoBufferingStart() {
            if (listener != null) {
                listener.onVideoBufferingStart();
            }
        }

        @Override
        public final void onVideoBufferingEnd() {
            if (listener != null) {
                listener.onVideoBufferingEnd();
            }
        }

        @Override
        public final void onVideoError(int what, int extra) {
            if (listener != null) {
                listener.onVideoError(what, extra);
            }
        }

        @Override
        public final void onVideoRelease() {
            if (listener != null) {
                listener.onVideoRelease();
            }
        }

        @Override
        public final void onVideoViewDetached() {
            if (listener != null) {
                listener.onVideoViewDetached();
            }
        }

        @Override
        public final void updateDownloadPlayProgress(int currentProgress) {
            if (listener != null) {
                listener.updateDownloadPlayProgress(currentProgress);
            }
        }

        @Override
        public final void onInfoChanged(PlayerInfo playerInfo) {
            if (listener != null) {
                listener.onInfoChanged(playerInfo);
            }
        }
    }

    public static final class UiHandler extends Handler {

        public final SoftReference<ExpressMediaControllerView> viewRef;

        /**
         * The no-argument Handler constructor binds to the looper of the thread that creates the
         * view, because uiHandler is a field initializer. That thread must have a looper.
         */
        public UiHandler(SoftReference<ExpressMediaControllerView> viewRef) {
            this.viewRef = viewRef;
        }


        @Override
        public final void handleMessage(Message msg) {
            ExpressMediaControllerView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    // Hides the icon only while the video plays. If it is paused or stopped, the
                    // message re-posts itself every 3 s, so the icon stays until playback resumes.
                    case MSG_HIDE_CONTROL:
                        if (view.player != null && ((VideoView) view.player).playing) {
                            view.stopPlayback();
                        } else {
                            Message hideMessage = obtainMessage(MSG_HIDE_CONTROL);
                            removeMessages(MSG_HIDE_CONTROL);
                            sendMessageDelayed(hideMessage, 3000);
                        }
                        break;
                    case MSG_DISABLE_CONTROLLER_VIEW:
                        // Disables this view after a video error and hides any loading view still
                        // showing.
                        view.setEnabled(false);
                        if (view.loadingView != null) {
                            view.loadingView.hide();
                        }
                        break;
                    case MSG_DISPATCH_SHOW_LOAD_VIEW_FAILED:
                        // Reached only when onVideoPrepare's 3 s timer was not cancelled by
                        // onVideoReady, so a slow start is reported as a jank.
                        if (view.listenerWrapper != null) {
                            view.listenerWrapper.onVideoPlayJank();
                        }
                        break;
                    case MSG_PERIODICALLY_UPDATE_DOWNLOAD_PLAY_PROGRESS:
                        // Reads the player unguarded, so this message must only be posted after
                        // setMediaPlayer has run.
                        if (view.listenerWrapper != null) {
                            int position = view.player.getCurrentPosition();
                            view.listenerWrapper.updateDownloadPlayProgress(position);
                        }
                        // Keeps the 500 ms report running only while the window is visible and the
                        // video plays. Otherwise the loop ends until onVideoPrepare starts it
                        // again.
                        if (view.getWindowVisibility() == View.VISIBLE && ((VideoView) view.player).playing) {
                            sendEmptyMessageDelayed(MSG_PERIODICALLY_UPDATE_DOWNLOAD_PLAY_PROGRESS, 500);
                        }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reads all flags from the config and builds the child views right away, so later setters that
     * change cover or icon options don't rebuild children already added.
     */
    public ExpressMediaControllerView(Context context, String url, boolean enableCover, PlayerConfig config,
            String posId) {
        super(context);
        coverImageUrl = url;
        // The progress bar is enabled by the config's keep-screen-on flag, and the play/pause
        // button by its allow-seek flag, as read here.
        needProgressBar = config.getKeepScreenOn();
        coverEnabled = enableCover;
        autoPlay = config.getAutoPlay();
        appContext = context.getApplicationContext();
        showPlayPauseButton = config.getAllowSeek();
        // The cover shows on its own unless auto-play is on and network monitoring is off. E.g.
        // autoPlay true with monitorNetwork false gives false, and every other combination gives
        // true.
        autoShowCover = !(autoPlay && !config.getMonitorNetwork());
        showCoverOnError = config.getControlsVisible();
        this.posId = posId;
        CoreLog.debug("ExpressMediaControllerView", "showCoverWhenPlayError = " + showCoverOnError);
        initDimensions();
        initViews();
    }

    /**
     * Static bridge to the private setter, used by the anonymous player listener.
     */
    public static void applyCoverShown(ExpressMediaControllerView view, boolean show) {
        view.setCoverViewShown(show);
    }

    private void setCoverViewShown(boolean shown) {
        if (coverView == null) {
            return;
        }
        if (alwaysShowCover) {
            CoreLog.info("ExpressMediaControllerView", "setCoverViewShown, alwaysShowCover");
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the play/pause icon and clears controlVisible. It doesn't act on the player, and it
     * does nothing when the controls are already hidden or there is no icon.
     */
    @Override
    public final void stopPlayback() {
        if (controlVisible && playIcon != null) {
            playIcon.setVisibility(View.GONE);
            controlVisible = false;
        }
    }

    public final void lockControls() {
        controlsLocked = true;
    }

    /**
     * Converts the 46 dp icon size to pixels for this device.
     */
    public final void initDimensions() {
        ScreenUtils2.dpToPx(appContext, 12F);
        ScreenUtils2.dpToPx(appContext, 12F);
        playIconSize = ScreenUtils2.dpToPx(appContext, 46F);

        ScreenUtils2.dpToPx(appContext, 56F);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        long now = SystemClock.elapsedRealtime();
        // Throttle: after a counted touch at t=5000 ms, touches until t=6000 are passed on without
        // refreshing the controls. The event always reaches super.
        if (now - lastTouchTime > 1000L) {
            lastTouchTime = now;
            if (!controlsLocked) {
                startPlayback();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing unless the bar is enabled. Creates the bar on first use, with a total of 100 to
     * match the percent values from the progress loop.
     */
    public final void initProgressBar() {
        if (!needProgressBar) {
            return;
        }
        if (progressBar == null) {
            progressBar = new LinearProgressBar(getContext());
            progressBar.setTotalProgress(100);
        }
        progressBar.setVisibility(needProgressBar ? VISIBLE : INVISIBLE);
        // The bar fills the full width and is 3 dp high, pinned to the bottom.
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(appContext, 3F));
        lps.gravity = Gravity.BOTTOM;
        // Added to this layout on every call, so callers only reach here while the bar is not yet
        // attached: initViews once, and setNeedProgressBar only when the bar is null.
        addView(progressBar, lps);
    }

    /**
     * The cover is built only if a URL existed at construction, and the icon only if the
     * play/pause option was on then. Child order sets drawing order, so the icon and bar draw over
     * the cover.
     */
    public final void initViews() {
        if (coverView == null && coverImageUrl != null) {
            LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The cover is centered and fills the parent.
            lps.gravity = Gravity.CENTER;
            coverView = new VideoCoverImageView(getContext());
            addView(coverView, lps);
            if (coverEnabled) {
                if (autoShowCover) {
                    CoreLog.debug("ExpressMediaControllerView", "video and enable cover, show cover");
                    coverView.setVisibility(VISIBLE);
                } else {
                    coverView.setVisibility(GONE);
                }
                // The cover image is loaded only when covers are enabled. With autoShowCover false
                // the view stays GONE until something calls setCoverViewShown.
                ImageLoader.getInstance().displayWithListener(coverImageUrl, coverView, new CoverLoadListener(this),
                        Boolean.TRUE);
            } else {
                coverView.setVisibility(GONE);
            }
            // The click listener is attached even when the cover is disabled.
            coverView.setOnClickListener(new CoverClickListener(this));
        }

        if (showPlayPauseButton) {
            if (playIcon == null) {
                playIcon = new ImageView(getContext());
                // The drawable id is looked up by name in the package of AppContext's context, but
                // it is decoded with this view's application resources.
                Context resContext = AppContext.INSTANCE.getAppContext();
                int identifier = resContext.getResources()
                        .getIdentifier("gdt_ic_express_play", "drawable", resContext.getPackageName());
                playIcon.setImageBitmap(BitmapFactory.decodeResource(appContext.getResources(), identifier));
                playIcon.setOnClickListener(playPauseClickListener);
            }
            LayoutParams layoutParams = new LayoutParams(playIconSize, playIconSize);
            layoutParams.gravity = Gravity.CENTER;
            // Starts invisible, and startPlayback makes it visible.
            playIcon.setVisibility(INVISIBLE);
            addView(playIcon, layoutParams);
        }
        initProgressBar();
    }

    /**
     * Returns early if a worker exists. If the position config sets playerThreadImprove to 1, it
     * reuses the player's worker looper, or calls createWorker when the player has none. Otherwise
     * it starts its own handler thread.
     */
    public final void initWorker() {
        if (workerHandler != null) {
            CoreLog.warn("ExpressMediaControllerView", "initWorkerIfNeeded, workerHandler != null");
            return;
        }

        PosConfigBean auctionConfig = PosConfigManager.getPosConfig(posId);
        if (auctionConfig != null) {
            int playerThreadImprove = auctionConfig.getExtraValueInt("playerThreadImprove", 0);
            CoreLog.info("ExpressMediaControllerView",
                    "initWorkerIfNeeded, posId = +" + posId + ", playerThreadImprove = " + playerThreadImprove);

            if (playerThreadImprove == 1) {
                Handler playerHandler = player != null ? player.getWorkerHandler() : null;
                CoreLog.info("ExpressMediaControllerView", "initWorkerIfNeeded, handler = " + playerHandler);
                if (playerHandler != null) {
                    // Shares the player's looper, so workerThread stays null and releaseWorker
                    // won't quit a thread this view doesn't own.
                    workerHandler = new WorkerHandler(playerHandler.getLooper(),
                            new SoftReference<>(this));
                } else {
                    createWorker();
                }
                return;
            }
        }
        // 原有逻辑兜底
        synchronized (workerLock) {
            // Checked again under the lock, so concurrent callers create only one
            // "video_start_polling" thread.
            if (workerHandler == null) {
                IHandlerThread thread = ExecutorUtils.createHandlerThread("video_start_polling", null);
                thread.start();
                workerHandler = new WorkerHandler(thread.getLooper(), new SoftReference<>(this));
                workerThread = thread;
            }
        }
    }

    // 原有逻辑兜底
    public final void createWorker() {
        // Fallback when the player offers no handler. Same locked create-once steps as the default
        // branch of initWorker.
        synchronized (workerLock) {
            if (workerHandler == null) {
                IHandlerThread thread = ExecutorUtils.createHandlerThread("video_start_polling", null);
                thread.start();
                workerHandler = new WorkerHandler(thread.getLooper(), new SoftReference<>(this));
                workerThread = thread;
            }
        }
    }

    /**
     * Clears only this handler's messages, which is needed when it shares the player's looper. It
     * then quits the thread only if this view started it.
     */
    public final void releaseWorker() {
        CoreLog.info("ExpressMediaControllerView", "releaseWorker");
        synchronized (workerLock) {
            if (workerHandler != null) {
                workerHandler.removeCallbacksAndMessages(null);
                workerHandler = null;
            }
            if (workerThread != null) {
                workerThread.quit();
                workerThread = null;
            }
        }
    }

    /**
     * Returns whether the play/pause controls are showing, not View's usual check of visibility up
     * the hierarchy.
     */
    @Override
    public final boolean isShown() {
        return controlVisible;
    }

    /**
     * 已设置播放器时展示封面，否则隐藏封面
     */
    public final void updateCoverVisibility() {
        // Goes through setCoverViewShown, so alwaysShowCover still forces the cover visible when
        // player is null.
        if (coverView != null) {
            if (player != null) {
                setCoverViewShown(true);
            } else {
                setCoverViewShown(false);
            }
        }
    }

    /**
     * Shows the pause drawable while the VideoView plays and the play drawable otherwise. Only
     * when an icon exists and the play/pause option is still on.
     */
    public final void updatePlayIcon() {
        if (playIcon == null) {
            return;
        }
        if (showPlayPauseButton) {
            if (player != null && ((VideoView) player).playing) {
                Context resContext = AppContext.INSTANCE.getAppContext();
                int identifier = resContext.getResources()
                        .getIdentifier("gdt_ic_express_pause", "drawable", resContext.getPackageName());
                playIcon.setImageBitmap(BitmapFactory.decodeResource(appContext.getResources(), identifier));
            } else {
                Context resContext = AppContext.INSTANCE.getAppContext();
                int identifier = resContext.getResources()
                        .getIdentifier("gdt_ic_express_play", "drawable", resContext.getPackageName());
                playIcon.setImageBitmap(BitmapFactory.decodeResource(appContext.getResources(), identifier));
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listenerWrapper != null) {
            listenerWrapper.onVideoViewAttached();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listenerWrapper != null) {
            listenerWrapper.onVideoViewDetached();
        }
    }

    /**
     * The stored cover bitmap is set on the cover view again after each size change.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverView.setImageBitmap(coverBitmap);
        }
    }

    /**
     * Takes effect on the next cover visibility change, not immediately.
     */
    public void setAlwaysShowCover(boolean alwaysShowCover) {
        this.alwaysShowCover = alwaysShowCover;
    }

    public void setCoverImageScaleTpe(int type) {
        if (coverView != null) {
            coverView.setScaleType(type);
        }
    }

    /**
     * Only stores the URL. The cover view was already decided in the constructor, so this mainly
     * affects the empty-URL check in setDataSource.
     */
    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setCustomLoadingView(@NonNull LoadingView loadView) {
        loadingView = loadView;
    }

    /**
     * Builds a cover from the video only when the URL is non-empty, the cover shows on its own, it
     * isn't forced on, a cover view exists and no cover image URL is set. CoverFrameTask then runs
     * on the URGENT executor.
     */
    public void setDataSource(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!autoShowCover || alwaysShowCover) {
            return;
        }
        if (coverView != null && TextUtils.isEmpty(coverImageUrl)) {
            ExecutorUtils.execute(ExecutorType.URGENT, new CoverFrameTask(this, url));
        }
    }

    /**
     * Changes whether the icon is shown and refreshed. The icon itself exists only if this option
     * was on during construction.
     */
    public void setEnablePlayPauseButton(boolean enableBtn) {
        showPlayPauseButton = enableBtn;
    }

    public void setMediaAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Each call wraps the new listener, replacing any earlier one. Passing null is allowed and
     * leaves every event unforwarded.
     */
    public void setMediaControllerListener(MediaControllerListener listener) {
        listenerWrapper = new ListenerWrapper(listener);
    }

    /**
     * The player must be non-null, since its listener is set right away. Registering
     * videoEventListener here is what links player events to this view.
     */
    @Override
    public void setMediaPlayer(PlayerCore player) {
        this.player = player;
        player.setMediaPlayerListener(videoEventListener);
        updatePlayIcon();
    }

    /**
     * Turning the bar on when none exists creates and attaches it. Turning it off only hides an
     * existing bar.
     */
    public void setNeedProgressBar(boolean needProgressBar) {
        this.needProgressBar = needProgressBar;
        if (progressBar != null) {
            progressBar.setVisibility(needProgressBar ? VISIBLE : INVISIBLE);
        } else {
            initProgressBar();
        }
    }

    public void setVideoLoadingProgress(int percent) {
        if (loadingView != null) {
            loadingView.setProgress(percent);
        }
    }

    /**
     * Shows the controls and (re)arms the 3 s hide message, except while the player is in state 0
     * or 1. Removing the pending message first restarts the timer instead of adding a second one.
     */
    @Override
    public final void startPlayback() {
        if (player != null && (player.getVideoState() == 0
                || player.getVideoState() == 1)) {
            return;
        }

        // controlVisible turns true whenever an icon exists, but the icon is only made visible if
        // the play/pause option is on.
        if (!controlVisible) {
            if (playIcon != null) {
                controlVisible = true;
                if (showPlayPauseButton) {
                    playIcon.setVisibility(VISIBLE);
                }
            }
        }
        updatePlayIcon();
        final Message msg = uiHandler.obtainMessage(MSG_HIDE_CONTROL);
        uiHandler.removeMessages(MSG_HIDE_CONTROL);
        uiHandler.sendMessageDelayed(msg, 3000);
    }

    /**
     * Despite the method name, forwards the flag only as the Express listener's volume callback.
     */
    @Override
    public final void setAutoPlay(boolean isSound) {
        if (listenerWrapper != null) {
            listenerWrapper.onUpdateVolumeOnOff(isSound);
        }
    }

    /**
     * Makes sure a worker exists, then starts the jank and progress loops. Any failure, such as
     * the thread not starting, is logged and playback goes on without polling.
     */
    private void startCheckProgress() {
        try {
            initWorker();
            Handler handler = workerHandler;
            if (handler != null) {
                handler.sendEmptyMessage(MSG_MONITOR_VIDEO_WEIRD_JANK);
                handler.sendEmptyMessage(MSG_DISPATCH_PLAYER_PROGRESS);
            }
        } catch (Throwable e) {
            CoreLog.errorWithThrowable("ExpressMediaControllerView", "startCheckProgress", e);
        }
    }

    /**
     * Arms a delayed loading check only before rendering starts, with no error, and with a loading
     * view present but hidden.
     */
    private void startLoadingViewOnPlayVideoIfNeeded() {

        CoreLog.debug("ExpressMediaControllerView",
                "[startLoadingViewOnPlayVideoIfNeeded] videoStartChecked=" + videoStarted);
        if (videoStarted) {
            CoreLog.debug("ExpressMediaControllerView", "video was played");
        } else if (videoError) {
            CoreLog.debug("ExpressMediaControllerView", "video was play error");
        } else {
            if (loadingView != null && !loadingView.isVisible()) {
                CoreLog.info("ExpressMediaControllerView", "start to check and show playLoadingView");
                initWorker();
                // Skips posting if a check is already pending, so repeated play callbacks within
                // 300 ms give one check.
                if (workerHandler != null && !workerHandler.hasMessages(
                        MSG_CHECK_AND_SHOW_LOADING)) {
                    workerHandler.sendEmptyMessageDelayed(MSG_CHECK_AND_SHOW_LOADING, 300);
                }
            }
        }
    }

    /**
     * Adds the cover-click, long-click, close and volume callbacks that ListenerWrapper forwards
     * only to listeners implementing this interface.
     */
    public interface ExpressControllerListener extends MediaControllerListener {

        void onCloseButtonClicked();

        void onCoverClicked(View view);

        void onCoverLongClicked(View view);

        void onUpdateVolumeOnOff(boolean isSound);
    }
}
