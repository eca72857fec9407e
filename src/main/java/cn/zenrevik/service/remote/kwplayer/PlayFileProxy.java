package cn.zenrevik.service.remote.kwplayer;

import cn.zenrevik.player.bean.Music;

import com.lordaren.push.log.PushLog;
import com.lordaren.push.media.CacheResult;
import com.lordaren.push.playback2.CacheMode;
import com.lordaren.push.thread.KeyProvider;

/**
 * Finds the address a network song is played from (through {@link PlayUrlProcess}: the anti-stealing
 * step and the cache) for the player. Only the latest request counts: {@link #cancel()}, or a newer
 * request, makes the result of an older one be dropped.
 */
public final class PlayFileProxy {
    private static final String TAG = "PlayFileProxy";
    private static final PlayFileProxy INSTANCE = new PlayFileProxy();

    /** Result of a request. */
    public interface Callback {
        /** url and ekey are set only when code is SUCCESS. */
        void onResult(CacheResult.ResultCode code, String url, String ekey, PlayUrlProcess.PlayUrlInfo info);
    }

    private int version;

    private PlayFileProxy() {
    }

    public static PlayFileProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for the play address of music; the callback runs on playThread, unless the
     * request was cancelled or replaced before.
     */
    public void start(Music music, KeyProvider playThread, final Callback callback) {
        final int myVersion;
        synchronized (this) {
            myVersion = ++version;
        }
        PlayUrlProcess.getInstance().start(music, playThread, (ret, info) -> {
            synchronized (PlayFileProxy.this) {
                if (myVersion != version) {
                    PushLog.info(TAG, "drop result of a cancelled request " + myVersion);
                    return;
                }
            }
            if (info == null) {
                callback.onResult(ret, null, null, null);
            } else {
                callback.onResult(ret, info.url, info.eKey, info);
            }
        }, CacheMode.PLAY);
    }

    /** Drops the pending request, if any. */
    public synchronized void cancel() {
        version++;
    }
}
