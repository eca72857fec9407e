/*
 * Forwards playback events (buffering, real start, progress, track change, stop, pause, resume,
 * errors, finished downloads, seeks and FFT data) to one AIDLPlayDelegate set through setDelegate,
 * and logs each attempt through PushLog. Each notify method skips the callback when the delegate
 * is null or, for most methods, when AppManager reports shutdown. Each also catches any Throwable
 * the delegate throws, so a failing callback never reaches the player code. The buffering, start,
 * pause, resume and download-finished callbacks are dropped when the given state is STOP. A
 * version counter shared by all instances only tags log lines, and incVersion advances it.
 */
package cn.zenrevik.service.remote.kwplayer;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.service.PlayDelegate;

import com.lordaren.push.app.AppManager;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.log.PushLog;

import java.io.File;

//播放时的事件通知方法
public class PlayStateNotify {
    private static final String TAG = "PlayStateNotify";

    /**
     * The single receiver of every callback. It is null until setDelegate runs, and while it is
     * null each notification is logged or skipped instead of delivered.
     */
    private AIDLPlayDelegate delegate = null;
    /**
     * Static, so every PlayStateNotify instance shares it. The shown code only uses it as a log
     * prefix, and it stays 0 until incVersion first runs.
     */
    private static int currentNotifyVersion = 0;
    /**
     * The value that the next incVersion copies into currentNotifyVersion. Starting from 100, the
     * first call sets current to 100 and this field to 101. The second call sets current to 101
     * and this field to 102.
     */
    private static int nextNotifyVersion = 100;

    public PlayStateNotify() {
        PushLog.info(TAG, "new PlayStateNotify");
    }

    /**
     * Copying before incrementing means current takes the old next value, so successive versions
     * run 100, 101, 102 and so on.
     */
    public void incVersion() {
        currentNotifyVersion = nextNotifyVersion;
        nextNotifyVersion++;
        PushLog.debug(TAG, "currentNotifyVersion=" + currentNotifyVersion);
    }

    // 开始播放（有缓冲）

    public void notifyBuffering(ConfigStore.PlayState status) {
        // Tells the delegate that playback is waiting on buffering. A STOP status suppresses the
        // callback and falls through to the failure log instead.
        if (delegate == null) {
            PushLog.error(TAG, currentNotifyVersion + " notifyBuffering fail delegate==null");
            return;
        }
        if (AppManager.isShuttingDown()) {
            PushLog.error(TAG, currentNotifyVersion + " notifyBuffering fail app is not exiting");
            return;
        }
        // Reading the field into a local makes the null test and the call use one reference even
        // if setDelegate replaces the field meanwhile. The second null test covers a delegate
        // cleared after the first check.
        AIDLPlayDelegate delegate = this.delegate;
        if (delegate != null && status != ConfigStore.PlayState.STOP) {
            try {
                delegate.PlayDelegate_WaitForBuffering();
            } catch (Throwable e) {
                PushLog.errorThrowable(TAG, e);
            }
        } else
            PushLog.error(TAG, "notifyBuffering fail currentNotifyVersion" + currentNotifyVersion);
    }

    /**
     * Uses the same guards as notifyBuffering but takes no status, so the finish callback is sent
     * whenever a delegate exists and shutdown has not begun.
     */
    public void notifyBufferingFinish() {
        if (delegate == null) {
            PushLog.error(TAG, currentNotifyVersion
                    + " notifyBufferingFinish fail delegate==null");
            return;
        }
        if (AppManager.isShuttingDown()) {
            PushLog.error(TAG, currentNotifyVersion
                    + " notifyBufferingFinish fail app is not exiting");
            return;
        }
        AIDLPlayDelegate delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.PlayDelegate_WaitForBufferingFinish();
            } catch (Throwable e) {
                PushLog.errorThrowable(TAG, e);
            }
        } else
            PushLog.error(TAG, "notifyBufferingFinish fail currentNotifyVersion"
                    + currentNotifyVersion);
    }

    // 开始实时播放（无缓冲）

    public void notifyStart(ConfigStore.PlayState status, long timeMs, boolean isRetry,
                            boolean isChangeTask, String scene) {
        // Unlike its siblings, this method has no early delegate check. It writes the log line
        // first, and the delegate null test happens together with the STOP test below.
        PushLog.info(TAG, currentNotifyVersion + " notifyStart status:" + status + scene);
        // A timeMs of 0 is replaced with System.currentTimeMillis(), so the delegate gets the time
        // of this call instead of 0.
        if (timeMs == 0)
            timeMs = System.currentTimeMillis();
        if (AppManager.isShuttingDown()) {
            PushLog.error(TAG, "notifyStart fail app is not exiting");
            return;
        }
        AIDLPlayDelegate delegate = this.delegate;
        if (delegate != null && status != ConfigStore.PlayState.STOP) {
            try {
                delegate.PlayDelegate_RealStart(timeMs, isRetry, isChangeTask);
            } catch (Throwable e) {
                PushLog.errorThrowable(TAG, e);
            }
        } else
            PushLog.error(TAG, "notifyStart fail currentNotifyVersion" + currentNotifyVersion);
    }

    // 播放进度
    public void notifyPlayProgress(int duration, int position, int percent) {
        // Passes duration, position and percent through unchanged. Any Throwable from the delegate
        // is caught and discarded without a log entry.
        if (delegate == null) {
            PushLog.error(TAG, currentNotifyVersion + " notifyPlayProgress fail delegate==null");
            return;
        }
        if (AppManager.isShuttingDown()) {
            PushLog.error(TAG, currentNotifyVersion +
                    " notifyPlayProgress fail app is not exiting");
            return;
        }
        AIDLPlayDelegate delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.PlayDelegate_PlayProgress(duration, position, percent);
            } catch (Throwable e) {

            }
        } else
            PushLog.error(TAG, "notifyPlayProgress fail currentNotifyVersion"
                    + currentNotifyVersion);
    }

    // 切歌
    public void notifyMusicChanged(Music music) {
        // Reports a track change with the Music object exactly as given. There is no status check,
        // so it is sent even after a stop.
        if (delegate == null) {
            PushLog.error(TAG, currentNotifyVersion + " notifyMusicChanged fail delegate==null");
            return;
        }
        if (AppManager.isShuttingDown()) {
            PushLog.error(TAG, currentNotifyVersion
                    + " notifyMusicChanged fail app is not exiting");
            return;
        }
        AIDLPlayDelegate delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.MusicChanged(music);
            } catch (Throwable e) {
                PushLog.errorThrowable(TAG, e);
            }
        } else
            PushLog.error(TAG, "notifyMusicChanged fail currentNotifyVersion"
                    + currentNotifyVersion);
    }

    // 停止播放
    public void notifyStop(Music music, int stopPos, int duration, String scene, boolean isEnd,
                           @PlayDelegate.PlayContent int playContent) {
        // A null music is logged with an empty name, and that same possibly-null music is still
        // handed on to PlayDelegate_Stop.
        PushLog.info(TAG, "notifyStop end:" + isEnd + " name:"
                + (music != null ? music.getName() : ""));
        // KwWifiLock.unLock runs before the delegate and shutdown checks, so it happens even when
        // no delegate receives the stop.
        KwWifiLock.unLock();
        if (delegate == null) {
            PushLog.error(TAG, "notifyStop fail delegate==null");
            return;
        }
        if (AppManager.isShuttingDown()) {
            PushLog.error(TAG, "notifyStop fail app is not exiting");
            return;
        }
        // This branch has no else, so a delegate cleared at this point is skipped without a log
        // entry. There is also no STOP filter in this method.
        AIDLPlayDelegate delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.PlayDelegate_Stop(stopPos, duration, isEnd, scene, playContent, music);
            } catch (Throwable e) {
                PushLog.errorThrowable(TAG, e);
            }
        }
    }

    // 暂停
    public void notifyPause(ConfigStore.PlayState status, String scene) {
        // The pause callback is sent only when a delegate exists, shutdown has not begun and
        // status is not STOP. The scene argument only appears in the log.
        PushLog.info(TAG, currentNotifyVersion + " notifyPause status:" + status + scene);
        if (delegate == null) {
            PushLog.error(TAG, currentNotifyVersion + " notifyPause fail delegate==null");
            return;
        }
        if (AppManager.isShuttingDown()) {
            PushLog.error(TAG, currentNotifyVersion + " notifyPause fail app is not exiting");
            return;
        }
        AIDLPlayDelegate delegate = this.delegate;
        if (delegate != null && status != ConfigStore.PlayState.STOP) {
            try {
                delegate.PlayDelegate_Pause();
            } catch (Throwable e) {
                PushLog.errorThrowable(TAG, e);
            }
        } else
            PushLog.error(TAG, "notifyPause fail currentNotifyVersion" + currentNotifyVersion);
    }

    // 恢复

    public void notifyResume(ConfigStore.PlayState status, String scene) {
        // Mirrors notifyPause, with the same three guards, but calls PlayDelegate_Continue.
        PushLog.info(TAG, currentNotifyVersion + " notifyResume status:" + status + scene);
        if (delegate == null) {
            PushLog.error(TAG, currentNotifyVersion + " notifyResume fail delegate==null");
            return;
        }
        if (AppManager.isShuttingDown()) {
            PushLog.error(TAG, currentNotifyVersion +
                    " notifyResume fail app is not exiting");
            return;
        }
        AIDLPlayDelegate delegate = this.delegate;
        if (delegate != null && status != ConfigStore.PlayState.STOP) {
            try {
                delegate.PlayDelegate_Continue();
            } catch (Throwable e) {
                PushLog.errorThrowable(TAG, e);
            }
        } else
            PushLog.error(TAG, "notifyResume fail currentNotifyVersion"
                    + currentNotifyVersion);
    }

    /**
     * Replaces the receiver for all later notifications. Passing null turns every callback into a
     * logged or silent no-op.
     */
    public void setDelegate(AIDLPlayDelegate delegate) {
        PushLog.debug(TAG, "set delegate:" + delegate);
        this.delegate = delegate;
    }

    /**
     * Cleanup happens before any delegate check. PlayFileProxy is cancelled and KwWifiLock is
     * released even when the error cannot be delivered.
     */
    public void notifyError(PlayDelegate.PlayErrorCode error, HttpResult httpResult) {
        // 如果播放的时候发生的错误是需要取消后台播放管理器
        PlayFileProxy.getInstance().cancel();
        PushLog.error(TAG, currentNotifyVersion + " notifyError error=" + error
                + " httpResult=" + (httpResult == null ? "null" : httpResult.toLogString()));
        KwWifiLock.unLock();
        if (delegate == null) {
            PushLog.error(TAG, currentNotifyVersion + " notifyError fail delegate==null");
            return;
        }
        if (AppManager.isShuttingDown()) {
            PushLog.error(TAG, "notifyError fail app is not exiting");
            return;
        }
        try {
            // The error is sent as its enum ordinal, so reordering or inserting
            // PlayDelegate.PlayErrorCode constants changes the numbers the delegate receives. This
            // method reads the field directly rather than a local copy.
            delegate.PlayDelegate_Failed(error.ordinal(), httpResult);
        } catch (Throwable e) {
            PushLog.errorThrowable(TAG, e);
        }
    }

    public void notifyDownloadFinished(ConfigStore.PlayState status, String saveFilePath,
                                       String scene) {
        // The size is only used in the log. File.length returns 0 for a missing file, and a null
        // path makes new File throw; that exception is caught and leaves length at 0.
        long length = 0;
        try {
            length  = new File(saveFilePath).length();
        } catch (Exception e) {

        }
        PushLog.info(TAG, currentNotifyVersion + " notifyDownloadFinished status:" + status
                + scene + " savePath:" + saveFilePath + " size:" + length);
        AIDLPlayDelegate delegate = this.delegate;
        // There is no shutdown check, so the download callback can still fire during shutdown
        // unless the status is STOP.
        if (delegate != null && status != ConfigStore.PlayState.STOP) {
            try {
                delegate.PlayDelegate_DownloadFinished(saveFilePath);
            } catch (Throwable e) {
                PushLog.errorThrowable(TAG, e);
            }
        }
    }

    /**
     * During shutdown, seek events are dropped without any log entry.
     */
    public void notifySeek(long msec) {
        if (AppManager.isShuttingDown()) {
            return;
        }
        AIDLPlayDelegate delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.PlayDelegate_OnSeek(msec);
            } catch (Throwable e) {
                PushLog.errorThrowable(TAG, e);
            }
        }
    }

    /**
     * This method has no shutdown check, and exceptions from the delegate are discarded without
     * logging. Only a missing delegate is logged.
     */
    public void notifyFftDataReceive(float[] freq, float[] pcm, float zoom) {
        AIDLPlayDelegate delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.playDelegateOnFftDataReceive(freq, pcm, zoom);
            } catch (Throwable e) {

            }

        } else
            PushLog.error(TAG, "notifyFFTDataReceive fail currentNotifyVersion"
                    + currentNotifyVersion);

    }

    /**
     * Passes totalms and the success flag through unchanged, and returns silently during shutdown.
     */
    public void notifySeekComplete(long totalms, boolean success) {
        if (AppManager.isShuttingDown()) {
            return;
        }
        AIDLPlayDelegate delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.PlayDelegate_OnSeekComplete(totalms, success);
            } catch (Throwable e) {
                PushLog.errorThrowable(TAG, e);
            }
        }
    }

    /**
     * Hands the captured bytes and sampling rate to the delegate as received, and returns silently
     * during shutdown or when no delegate is set.
     */
    public void notifyOnFftDataCapture(byte[] bytes, int samplingRate) {
        if (AppManager.isShuttingDown()) {
            return;
        }
        AIDLPlayDelegate delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.PlayDelegate_onFftDataCapture(bytes, samplingRate);
            } catch (Throwable e) {
                PushLog.errorThrowable(TAG, e);
            }
        }
    }
}
