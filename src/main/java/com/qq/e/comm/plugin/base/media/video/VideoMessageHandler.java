/*
 * Serialises playback commands for a weakly held GDTVideoView onto one dedicated HandlerThread, so
 * the view's player calls run in the order they were issued and off the caller's thread. Public
 * command methods pack their arguments into a Message and post it: ints go in arg1/arg2 and richer
 * data in obj. handleMessage then unpacks each message on the worker thread and calls the matching
 * view method. The thread is started in the constructor and restarted lazily by any later send
 * after a destroy has torn it down. Query methods such as getDuration skip the queue and read the
 * view directly on the calling thread.
 */
package com.qq.e.comm.plugin.base.media.video;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.tencent.ams.fusion.widget.alphaplayer.PlayInfo;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoMessageHandler implements Handler.Callback, VideoController {

    /**
     * Queued first on every new thread, so the player can be created before any command message
     * runs.
     */
    private static final int MSG_WHAT_INIT_VIDEO = 100;

    /**
     * Command codes: each public command method maps to one, and handleMessage switches on them;
     * codes not in the switch are ignored.
     */
    private static final int MSG_WHAT_START = 200;
    private static final int MSG_WHAT_PAUSE = 201;
    private static final int MSG_WHAT_SET_FLAGS = 202;
    private static final int MSG_WHAT_SEEK_TO = 203;
    private static final int MSG_WHAT_STOP_PLAYBACK = 204;
    private static final int MSG_WHAT_RELEASE_PLAYER = 205;
    private static final int MSG_WHAT_DESTROY_VIDEO_VIEW = 206;
    private static final int MSG_WHAT_SET_DATA_SOURCE = 207;
    private static final int MSG_WHAT_SET_PLAYBACK_SPEED = 208;

    private static final int MSG_WHAT_RELOAD_VIDEO = 209;
    private static final int MSG_WHAT_DOWNLOADING_PLAY = 210;

    /**
     * Held weakly so queued messages do not keep the view alive; once it is collected, every
     * message is dropped.
     */
    private final WeakReference<GDTVideoView> viewRef;

    /**
     * Both fields are written by initVideoHandlerThread on the caller side and by
     * destroyVideoThread on the worker thread, so volatile makes each thread's writes visible to
     * the other.
     */
    private volatile Handler handler;
    private volatile HandlerThread handlerThread;

    public VideoMessageHandler(WeakReference<GDTVideoView> viewRef) {
        this.viewRef = viewRef;
        // Starting the thread here means INIT is already queued before the first command is sent.
        initVideoHandlerThread();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg == null) {
            GDTLogger.e("GDTVideoViewWithSingleThread handleMessage error : msg null");
            return false;
        }
        GDTLogger.i("GDTVideoViewWithSingleThread handleMessage :" + msg.what);
        // Resolved again for each message; if the view has been collected, the message is logged
        // and discarded.
        GDTVideoView gdtVideoView = viewRef != null ? viewRef.get() : null;
        if (gdtVideoView == null) {
            GDTLogger.e("GDTVideoViewWithSingleThread handleMessage error : mRealVideoView null");
            return false;
        }
        switch (msg.what) {
            case MSG_WHAT_INIT_VIDEO: {
                // Pre-initialisation happens only when the nativeVideoPreInitMediaPlayer switch is
                // on; otherwise this message does nothing.
                if (SwitchConfig.isSwitchOn("nativeVideoPreInitMediaPlayer", 0, 1)) {
                    GDTLogger.e("GDTVideoViewWithSingleThread new mediaPlayer");
                    gdtVideoView.preInitMediaPlayer();
                }
                break;
            }
            case MSG_WHAT_START: {
                gdtVideoView.play();
                break;
            }
            case MSG_WHAT_PAUSE: {
                gdtVideoView.pause();
                break;
            }
            case MSG_WHAT_SET_FLAGS: {
                // Decodes the 1/0 encoding from setPlaybackFlags: arg1 of 1 means playWhenReady is
                // true and arg2 of 1 means isFromUser is true, while any other value reads as
                // false.
                gdtVideoView.setPlaybackFlags(msg.arg1 == 1, msg.arg2 == 1);
                break;
            }
            case MSG_WHAT_SEEK_TO: {
                // arg1 carries the target position in milliseconds, as given to seekTo.
                gdtVideoView.seekTo(msg.arg1);
                break;
            }
            case MSG_WHAT_STOP_PLAYBACK:
                gdtVideoView.stop();
                break;
            case MSG_WHAT_RELEASE_PLAYER:
                gdtVideoView.release();
                break;
            case MSG_WHAT_DESTROY_VIDEO_VIEW:
                handleDestroy(gdtVideoView);
                break;
            case MSG_WHAT_RELOAD_VIDEO:
                handleReload(msg, gdtVideoView);
                break;
            case MSG_WHAT_SET_DATA_SOURCE:
                handleSetDataSource(msg, gdtVideoView);
                break;
            case MSG_WHAT_SET_PLAYBACK_SPEED: {
                handleSetPlaybackSpeed(msg, gdtVideoView);
                break;
            }
            case MSG_WHAT_DOWNLOADING_PLAY: {
                handleDownloadingPlay(msg, gdtVideoView);
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, and that does nothing
        // for the plain Handler built in initVideoHandlerThread.
        return false;
    }

    private void handleSetDataSource(@NonNull Message msg, GDTVideoView gdtVideoView) {
        if (msg == null || gdtVideoView == null) {
            return;
        }

        // Anything other than a SupportDownloadInfo in obj, including null, makes this a silent
        // no-op.
        SupportDownloadInfo supportDownloadInfo = null;
        Object obj = msg.obj;
        if (obj instanceof SupportDownloadInfo) {
            supportDownloadInfo = (SupportDownloadInfo) obj;
        }

        if (null == supportDownloadInfo) {
            return;
        }
        // This is the same instance that was passed to setSupportDownloadInfo, so its fields are
        // read now on the worker thread, not at send time.
        gdtVideoView.setDataSource(supportDownloadInfo.url, supportDownloadInfo.playInfo,
                supportDownloadInfo.supportDownloading);
    }

    private void handleReload(Message msg, GDTVideoView gdtVideoView) {
        if (msg == null || gdtVideoView == null) {
            return;
        }
        gdtVideoView.reloadVideo();
    }

    private void handleDownloadingPlay(Message msg, GDTVideoView gdtVideoView) {
        if (msg == null || gdtVideoView == null) {
            GDTLogger.e("GDTVideoViewWithSingleThread" +
                    "dealSetSupportDownloadingWithPlay, msg or gdtVideoView is null");
            return;
        }
        Object obj = msg.obj;
        // A wrong or null obj is only logged, and the view is left unchanged.
        if (obj instanceof DownloadingPlayInfo) {
            DownloadingPlayInfo playInfo = (DownloadingPlayInfo) obj;
            gdtVideoView.setDownloadingWithPlay(playInfo.url, playInfo.autoPlay, playInfo.loop, playInfo.cacheFile,
                    playInfo.playInfo);
        } else {
            GDTLogger.e("GDTVideoViewWithSingleThread" +
                    "msg.obj is not instanceof DownloadingWithPlayInfo");
        }
    }

    private void handleDestroy(GDTVideoView gdtVideoView) {
        if (gdtVideoView != null) {
            // The view is destroyed first, then every message still queued behind this one is
            // dropped so no command runs against a destroyed view, and only then does the thread
            // quit.
            gdtVideoView.destroyVideo();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // After this both fields are null, so the next send from any command method builds a fresh
        // thread and queues INIT again.
        destroyVideoThread();
    }

    private void handleSetPlaybackSpeed(@NonNull Message msg, GDTVideoView gdtVideoView) {
        if (msg == null || gdtVideoView == null) {
            return;
        }
        Float speed = null;
        Object obj = msg.obj;
        // the speed is passed as its string form
        String speedInfo = (obj instanceof String) ? (String) obj : null;
        try {
            // A null speedInfo makes parseFloat throw, and so does text that is not a number;
            // either way the error is logged and speed stays null, so nothing is applied.
            speed = Float.parseFloat(speedInfo);
        } catch (Throwable throwable) {
            GDTLogger.e("GDTVideoViewWithSingleThread", throwable);
        }
        if (speed != null) {
            gdtVideoView.setPlaybackSpeed(speed);
        }
    }

    private void initVideoHandlerThread() {
        try {
            // The thread is reused only when both fields are set; if either is null, a new thread
            // and handler replace the old references.
            if (handlerThread != null && handler != null) {
                GDTLogger.i("GDTVideoViewWithSingleThread mediaPlayerProcessThread exists");
                return;
            }
            handlerThread = new HandlerThread("GdtVideoViewThread");
            handlerThread.start();
            // Binding the handler to this thread's looper, with this object as the callback, is
            // what makes handleMessage run on the worker thread.
            handler = new Handler(handlerThread.getLooper(), this);
            GDTLogger.i("GDTVideoViewWithSingleThread initVideoHandlerThread finished");
            // Sent right after creation, so on a new thread INIT always comes before the command
            // that triggered the creation.
            handler.sendEmptyMessage(MSG_WHAT_INIT_VIDEO);
        } catch (Throwable t) {
            GDTLogger.e("initVideoHandlerThread error :", t);
            // On failure both fields are cleared, so senders see a null handler and drop their
            // message.
            handlerThread = null;
            handler = null;
        }
    }

    private void destroyVideoThread() {
        if (handlerThread != null) {
            try {
                // quitSafely lets messages that are already due be handled before the looper
                // stops; handleDestroy emptied the queue just before this call.
                handlerThread.quitSafely();
            } catch (Throwable t) {
                GDTLogger.e("GDTVideoViewWithSingleThread", t);
            }
            handlerThread = null;
            handler = null;
            GDTLogger.e("GDTVideoViewWithSingleThread destroyVideoThread finished");
        }
    }

    @Override
    public int getCurrentPosition() {
        // Query methods read the view directly on the calling thread instead of going through the
        // queue, and return 0 when the view is gone.
        GDTVideoView gdtVideoView = viewRef != null ? viewRef.get() : null;
        if (gdtVideoView != null) {
            return gdtVideoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        GDTVideoView gdtVideoView = viewRef != null ? viewRef.get() : null;
        if (gdtVideoView != null) {
            return gdtVideoView.getDuration();
        }
        return 0;
    }

    @Override
    public int getBufferPercent() {
        GDTVideoView gdtVideoView = viewRef != null ? viewRef.get() : null;
        if (gdtVideoView != null) {
            return gdtVideoView.getBufferPercent();
        }
        return 0;
    }

    @Override
    public boolean isCompleted() {
        // The boolean queries report false once the view has been collected.
        GDTVideoView gdtVideoView = viewRef != null ? viewRef.get() : null;
        if (gdtVideoView != null) {
            return gdtVideoView.isCompleted();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        GDTVideoView gdtVideoView = viewRef != null ? viewRef.get() : null;
        if (gdtVideoView != null) {
            return gdtVideoView.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        GDTVideoView gdtVideoView = viewRef != null ? viewRef.get() : null;
        if (gdtVideoView != null) {
            return gdtVideoView.isPrepared();
        }
        return false;
    }

    @Override
    public void play() {
        sendMessage(MSG_WHAT_START, 0, 0);
    }

    @Override
    public void pausePlayback() {
        sendMessage(MSG_WHAT_PAUSE, 0, 0);
    }

    public void setPlaybackFlags(boolean playWhenReady, boolean isFromUser) {
        // Example: setPlaybackFlags(true, false) sends arg1 = 1 and arg2 = 0.
        sendMessage(MSG_WHAT_SET_FLAGS, playWhenReady ? 1 : 0, isFromUser ? 1 : 0);
    }

    public void seekTo(int msec) {
        sendMessage(MSG_WHAT_SEEK_TO, msec, 0);
    }

    @Override
    public void stopPlayback() {
        sendMessage(MSG_WHAT_STOP_PLAYBACK, 0, 0);
    }

    @Override
    public void releasePlayer() {
        sendMessage(MSG_WHAT_RELEASE_PLAYER, 0, 0);
    }

    public void destroyVideoView() {
        sendMessage(MSG_WHAT_DESTROY_VIDEO_VIEW, 0, 0);
    }

    @Override
    public void setStateListener(GDTVideoView.VideoStateListener videoStateListener) {
        // Set directly rather than queued, so the listener is attached at once even while commands
        // are pending.
        GDTVideoView gdtVideoView = viewRef != null ? viewRef.get() : null;
        if (gdtVideoView != null) {
            gdtVideoView.setVideoStateListener(videoStateListener);
        }
    }

    private void sendMessage(int what, int arg1, int arg2) {
        initVideoHandlerThread();
        // Copied to a local so that a destroy on the worker thread nulling the field between the
        // check and the send cannot cause a NullPointerException.
        Handler currentHandler = handler;
        if (currentHandler == null) {
            GDTLogger.e("GDTVideoViewWithSingleThread processMessage error: mediaPlayerProcessHandler == null");
            return;
        }
        // The message targets this handler, so it joins the worker queue behind earlier sends in
        // call order.
        currentHandler.sendMessage(Message.obtain(currentHandler, what, arg1, arg2));
    }

    private void sendMessageWithObject(int what, int arg1, int arg2, Object object) {
        initVideoHandlerThread();
        Handler currentHandler = handler;
        if (currentHandler == null) {
            GDTLogger.e("GDTVideoViewWithSingleThread processMessage error: mediaPlayerProcessHandler == null");
            return;
        }
        currentHandler.sendMessage(Message.obtain(currentHandler, what, arg1, arg2, object));
    }

    public void reloadVideo() {
        // Reload carries no payload, so obj is null.
        sendMessageWithObject(MSG_WHAT_RELOAD_VIDEO, 0, 0, null);
    }

    public void requestDownloadingPlay(String url, boolean autoPlay, boolean loop, File cacheFile, PlayInfo playInfo) {
        // The arguments are captured in a DownloadingPlayInfo at call time and unpacked in
        // handleDownloadingPlay.
        sendMessageWithObject(MSG_WHAT_DOWNLOADING_PLAY, 0, 0,
                new DownloadingPlayInfo(url, autoPlay, loop, cacheFile, playInfo));
    }

    /**
     * The final fields fix the values as they were when requestDownloadingPlay was called.
     */
    public static class DownloadingPlayInfo {
        public final String url;
        public final boolean autoPlay;
        public final boolean loop;
        public final File cacheFile;
        public final PlayInfo playInfo;

        public DownloadingPlayInfo(String url, boolean autoPlay, boolean loop, File cacheFile, PlayInfo playInfo) {
            this.url = url;
            this.autoPlay = autoPlay;
            this.loop = loop;
            this.cacheFile = cacheFile;
            this.playInfo = playInfo;
        }
    }

    /**
     * Mutable holder: the caller fills in its fields and passes it to setSupportDownloadInfo.
     */
    public static class SupportDownloadInfo {
        public String url;
        public PlayInfo playInfo;
        public boolean supportDownloading;
    }

    public void setSupportDownloadInfo(SupportDownloadInfo info) {
        sendMessageWithObject(MSG_WHAT_SET_DATA_SOURCE, 0, 0, info);
    }

    public void setPlaybackSpeed(float speed) {
        // Example: 1.5f is sent as the string "1.5" and parsed back in handleSetPlaybackSpeed.
        sendMessageWithObject(MSG_WHAT_SET_PLAYBACK_SPEED, 0, 0, String.valueOf(speed));
    }
}
