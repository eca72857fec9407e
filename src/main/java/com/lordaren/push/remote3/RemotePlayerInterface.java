package com.lordaren.push.remote3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.lordaren.push.cache.Tp2pCacheManager;

import com.lordaren.push.cache.P2PDownloadManager;

import cn.zenrevik.effect.EqualizerItem;
import cn.zenrevik.effect.GalaxyBean;
import cn.zenrevik.effect.GalaxySonBean;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.service.remote.kwplayer.AIDLPlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;

import java.util.Map;

/**
 * The player service's interface, as the UI side calls it (ConfigStore, RemoteConnection, the audio
 * player plugin). The service returns a {@link RemotePlayerStub} from onBind; in the same process
 * {@link RemotePlayerStub#asInterface} hands that object back as it is.
 */
public interface RemotePlayerInterface extends IInterface {

    // connection
    void onConnect() throws RemoteException;

    void setDelegate(AIDLPlayDelegate delegate) throws RemoteException;

    // playback
    void playMusicAt(Music music, int mode) throws RemoteException;

    void playMusicFrom(Music music, int mode) throws RemoteException;

    void enqueue(Music music) throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void stop() throws RemoteException;

    void seek(int position) throws RemoteException;

    void playNext() throws RemoteException;

    void playPrevious() throws RemoteException;

    void restart() throws RemoteException;

    void clearQueue() throws RemoteException;

    int getStatus() throws RemoteException;

    boolean isPrepared() throws RemoteException;

    int getCurrentPos() throws RemoteException;

    int getPlaylistIndex(String trackId) throws RemoteException;

    String getMusicUrl(Music music) throws RemoteException;

    PlayLogInfo getPlayLogInfo() throws RemoteException;

    long getPlayCacheSize() throws RemoteException;

    // volume, speed, pitch
    int getVolume() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    void setVolumeGain(float gain) throws RemoteException;

    void setMute(boolean mute) throws RemoteException;

    float getSpeed() throws RemoteException;

    void setSpeed(float speed) throws RemoteException;

    void setTone(float tone) throws RemoteException;

    void setPitch(int mode) throws RemoteException;

    void setRubberBandPitch(float semiTonePitch) throws RemoteException;

    void setVocalAccompanyMixWeight(float vocalWeight, float accompanyWeight) throws RemoteException;

    void setBackingTrack(float vocal, float backingTrack) throws RemoteException;

    // modes and sources
    void setShuffleMode(int mode) throws RemoteException;

    void setRepeatMode(int count) throws RemoteException;

    void setLoopEnabled(boolean enabled) throws RemoteException;

    void setLoopRange(int start, int end) throws RemoteException;

    void setSpatialEnabled(boolean ducking, boolean ild7Enabled) throws RemoteException;

    void setSource(String path) throws RemoteException;

    void setAudioPath(String path) throws RemoteException;

    // effects
    boolean setEqualizerBands(int[] freq, int roomEffectStrength, int xmeffect, int xmlevels, int xmallpass,
                              int xmallBandsEnabled, int xmfade, int xmInEnabled) throws RemoteException;

    void setEqualizerBand(int index, int value) throws RemoteException;

    void setEqualizerItem(EqualizerItem item) throws RemoteException;

    boolean isEqualizerEnabled() throws RemoteException;

    Map<String, GalaxySonBean> getGalaxyEffects(int id) throws RemoteException;

    Map<String, GalaxySonBean> getGalaxySonList(int id) throws RemoteException;

    void setGalaxyEffect(GalaxyBean galaxy, GalaxyBean artist, GalaxyBean dts) throws RemoteException;

    void setSpectrumEnable(boolean enable) throws RemoteException;

    void setDbCallbackEnable(boolean enable) throws RemoteException;

    // cache, p2p, config
    Boolean checkP2PCache(String resourceId) throws RemoteException;

    void setP2PParams(boolean upload, boolean front) throws RemoteException;

    void cleanCache() throws RemoteException;

    void setAppConfig(String json) throws RemoteException;

    /** Drops the service's record of a P2P cache file. */
    void removeEntry(String rid, int bitrate) throws RemoteException;

    /** Path of the finished P2P file of the source id; null or "" when there is none. */
    String getFinishP2pFilePath(String p2pAudioSourceId) throws RemoteException;

    /**
     * Binder side of the interface, extended by the service's binder.
     */
    abstract class RemotePlayerStub extends Binder implements RemotePlayerInterface {

        public static final String DESCRIPTOR = "com.lordaren.push.remote3.RemotePlayerInterface";

        public RemotePlayerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind the binder: the binder itself in the same process; null for
         * another process's binder or a null binder.
         */
        public static RemotePlayerInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemotePlayerInterface) {
                return (RemotePlayerInterface) local;
            }
            if (binder instanceof RemotePlayerInterface) {
                return (RemotePlayerInterface) binder;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Drops the song's row from this process's P2P cache table. */
        @Override
        public void removeEntry(String rid, int bitrate) throws RemoteException {
            Tp2pCacheManager.getInstance().deleteEntry(rid, bitrate);
        }

        /** The P2P module's finished file of the resource ("" when it has none). */
        @Override
        public String getFinishP2pFilePath(String p2pAudioSourceId) throws RemoteException {
            String path = P2PDownloadManager.getInstance().getCompletedResourcePath(p2pAudioSourceId);
            return path == null ? "" : path;
        }
    }
}
