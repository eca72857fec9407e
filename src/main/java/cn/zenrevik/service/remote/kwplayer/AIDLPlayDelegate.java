package cn.zenrevik.service.remote.kwplayer;

import android.os.RemoteException;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;

/**
 * Playback events the player side (PlayManager, PlayStateNotify) reports to the app side across the
 * service connection. The app side implements it and hands it to the player with setDelegate.
 */
public interface AIDLPlayDelegate {

    void PlayDelegate_PreStart(boolean isPreStart) throws RemoteException;

    void PlayDelegate_RealStart(long formatTime, boolean isRetry, boolean isChangeTask) throws RemoteException;

    void PlayDelegate_WaitForBuffering() throws RemoteException;

    void PlayDelegate_WaitForBufferingFinish() throws RemoteException;

    void PlayDelegate_PlayProgress(int duration, int position, int percent) throws RemoteException;

    void PlayDelegate_Pause() throws RemoteException;

    void PlayDelegate_Continue() throws RemoteException;

    void PlayDelegate_Stop(int stopPos, int duration, boolean isEnd, String scene, int playContent, Music music)
            throws RemoteException;

    /** errorCode is the ordinal of a PlayDelegate.PlayErrorCode. */
    void PlayDelegate_Failed(int errorCode, HttpResult httpResult) throws RemoteException;

    void PlayDelegate_DownloadFinished(String savePath) throws RemoteException;

    void PlayDelegate_OnSeek(long msec) throws RemoteException;

    void PlayDelegate_OnSeekComplete(long totalMs, boolean success) throws RemoteException;

    void PlayDelegate_OnRestart() throws RemoteException;

    void PlayDelegate_SetVolume(int volume) throws RemoteException;

    void PlayDelegate_SetMute(boolean mute) throws RemoteException;

    void PlayDelegate_onFftDataCapture(byte[] fft, int samplingRate) throws RemoteException;

    void playDelegateOnFftDataReceive(float[] freq, float[] pcm, float zoom) throws RemoteException;

    void MusicChanged(Music music) throws RemoteException;

    void audioFocus(boolean lost) throws RemoteException;

    void prefetchFinish(String rid) throws RemoteException;

    void sendLog(int priority, String tag, String msg) throws RemoteException;

    void uploadCgi(int fromType, long reportState) throws RemoteException;
}
