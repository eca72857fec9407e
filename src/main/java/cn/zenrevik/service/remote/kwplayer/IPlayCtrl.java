/*
 * Declares the playback control contract: starting playback of a Music item from local storage,
 * the network or a URL, or of a raw file path; reading position, duration, buffering and state;
 * pause, resume, stop, seek and speed controls; and volume, vocal and accompaniment mix, and pitch
 * settings. The start methods return their outcome as a PlayDelegate.PlayErrorCode.
 */
package cn.zenrevik.service.remote.kwplayer;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.service.PlayDelegate;

import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.playback2.AbstractDownloadDelegate;

public interface IPlayCtrl {

    /**
     * There are two playLocal overloads: one takes a Music with a cache source, the other a plain
     * file path.
     */
    PlayDelegate.PlayErrorCode playLocal(Music music, boolean listeningTest,
                                         @PlayDelegate.PlayContent int playContent,
                                         int mPreCacheListSize, AbstractDownloadDelegate.CacheSource cacheSource);

    PlayDelegate.PlayErrorCode playNet(final Music music, int seekTime, boolean listeningTest);

    PlayDelegate.PlayErrorCode playUrl(final Music music, final int seekTime, boolean listeningTest);


    PlayDelegate.PlayErrorCode playLocal(String path, boolean listeningTest,
                                         @PlayDelegate.PlayContent int playContent, int mPreCacheListSize);

    int getCurrentPos();

    int getDuration();

    int getPreparingPercent();

    float getSpeed();

    int getBufferPos();

    Music getCurrentMusic();

    void stop();

    void pause();

    void resume();

    ConfigStore.PlayState getStatus();

    void setDelegate(AIDLPlayDelegate delegate);

    void seek(int position);

    void setSpeed(float speed);

    boolean getPlayLogInfo(PlayLogInfo info);

    void beginDownloadMusicFile(long rid, String format, int quality);

    void setVolume(float leftVolume, float rightVolume);

    void setVocalAccompanyMixWeight(float vocalWeight, float accompanyWeight);

    void setRubberBandPitch(float pitch);
}
