/*
 * Routes playback commands and player callbacks between the play proxy and two backends,
 * PlayMusicImpl for music and P2PProxy for MV. The playContent flag, set to 1 by the MV entry
 * points and to 0 by playMusicAt and initialization, decides which backend answers isPlaying,
 * getPlayStatus, getCurrentMusic and getCurrentProgress. Setup runs in init and again in the app
 * observer's onInitFinished; both set listener to the PlayMusicImpl singleton and, when a proxy
 * exists, hand this object to it. PlayDelegate callbacks refresh the music notification, then
 * either forward to listener or post to PLAYCONTROL observers through TaskScheduler.
 */
package com.lordaren.push.playback;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.player.notify.AudioPlayerState;
import cn.zenrevik.service.PlayDelegate;

import com.lordaren.push.control.ControlManager;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.notify.MusicNotifier;
import com.lordaren.push.observer.AppObserver;
import com.lordaren.push.observer.ConfObserver;
import com.lordaren.push.observer.PlayControlObserver;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.util.Preconditions;

import org.jetbrains.annotations.NotNull;

public class PlayControlImpl implements PlayControl, PlayDelegate {
    /**
     * Target of most forwarded player callbacks; each forwarding method skips the call while this
     * is null, which lasts until init or onInitFinished assigns the PlayMusicImpl singleton.
     */
    public PlayEventListener listener = null;
    // 0 为音乐，1 为 MV
    @PlayContent
    public int playContent = 0;
    public boolean isPlaying = false;
    /**
     * Gates stop, seek, the volume setters, pause and the progress getters; while false, each logs
     * the ConfigManager2 status, calls reportNotInitialized and returns without acting.
     */
    public boolean bInit = false;
    /**
     * Repeats init's setup once initialization completes, but with the flag forced to true and an
     * extra onInitFinished call on the proxy.
     */
    public AppObserver mAppObserver = new AppObserver() {
        @Override
        public void onInitFinished() {
            PushLog.info("PlayControlImpl", "IAppObserver_InitFinished");

            bInit = true;
            // Both backends receive the flag because each checks its own copy.
            PlayMusicImpl.getInstance().setInitialized(bInit);
            P2PProxy.getInstance().setEnabled(bInit);
            listener = PlayMusicImpl.getInstance();
            playContent = 0;
            // The if below still keeps the two proxy calls from running when the proxy is null.
            Preconditions.checkState(ConfigManager2.getPlayProxy() != null, "MainService.getPlayProxy()\u4e3a\u7a7a\uff01");

            if(ConfigManager2.getPlayProxy() != null) {
                ConfigManager2.getPlayProxy().setPlayControl(PlayControlImpl.this);
                ConfigManager2.getPlayProxy().onInitFinished();
            }
        }

        @Override
        public void onAppExit() {
        }
    };

    @Override
    public void init() {
        // release unregisters the same two keys.
        TaskScheduler.register(EventKey.OBSERVER_APP, mAppObserver);

        TaskScheduler.register(EventKey.OBSERVER_CONF, mConfObserver);
        PlayMusicImpl.getInstance().registerObserver();
        // Picks up an initialization that already finished; otherwise the flag stays false until
        // mAppObserver sets it.
        bInit = ConfigManager2.isInitialized();
        PlayMusicImpl.getInstance().setInitialized(bInit);
        P2PProxy.getInstance().setEnabled(bInit);
        listener = PlayMusicImpl.getInstance();
        playContent = 0;
        // Unlike the observer path, this does not call onInitFinished on the proxy.
        if(ConfigManager2.getPlayProxy() != null) {
            ConfigManager2.getPlayProxy().setPlayControl(this);
        }
    }

    public ConfObserver mConfObserver = new ConfObserver() {

    };

    @Override
    public void release() {
        TaskScheduler.unregister(EventKey.OBSERVER_APP, mAppObserver);
        TaskScheduler.unregister(EventKey.OBSERVER_CONF, mConfObserver);
        // After this, PlayMusicImpl.getInstance builds a new instance whose initialized flag is
        // false until setInitialized runs again.
        PlayMusicImpl.getInstance().destroy();
    }

    /**
     * The MV methods set playContent to 1 before handing off, so later state queries go to
     * P2PProxy.
     */
    public void playMvTrack(@NotNull Music music, boolean isAutoPlay) {
        playContent = 1;
        P2PProxy.getInstance().startPlay(music, isAutoPlay);
    }

    public void playMvFromUrl(int videoWidth, int videoHeight, String url) {
        playContent = 1;
        P2PProxy.getInstance().onPlayStateChanged(videoWidth, videoHeight, url);
    }

    public void playMvFromStream(int srcId, int hltId, int fmtsId, int p2pTimeout, @AudioPlayerState String playerState) {
        playContent = 1;
        P2PProxy.getInstance().onProgressUpdate(fmtsId, hltId, srcId, p2pTimeout, playerState);
    }

    /**
     * Returns false when the music is null, no proxy exists or the proxy refuses the start as too
     * fast; playContent becomes 0 in every case.
     */
    public boolean playMusicAt(Music music, int offset, boolean isAutoPlay) {
        playContent = 0;
        return PlayMusicImpl.getInstance().playMusic(music, offset, isAutoPlay);
    }

    /**
     * Dropped silently while PlayMusicImpl is uninitialized.
     */
    public void queueMusic(Music music) {
        PlayMusicImpl.getInstance().addToQueue(music);
    }

    /**
     * Stops through PlayMusicImpl whatever playContent holds.
     */
    public void stop() {
        if (!bInit) {
            PushLog.error("PlayControlImpl", "stop bInit=false status=" + ConfigManager2.status);
            ConfigManager2.reportNotInitialized();
            return;
        }
        PlayMusicImpl.getInstance().stop();
    }

    public boolean isPlaying() {
        if(playContent==0){
            return PlayMusicImpl.getInstance().isPlaying();
        }
        return P2PProxy.getInstance().isPlaying();
    }

    public ConfigStore.PlayState getPlayStatus() {
        if(playContent==1){
            return P2PProxy.getInstance().getPlayState();
        }
        return PlayMusicImpl.getInstance().getPlayStatus();
    }

    public Music getCurrentMusic() {
        if(playContent==1){
            return P2PProxy.getInstance().getMusic();
        }
        return PlayMusicImpl.getInstance().getMusic();
    }

    /**
     * The notification uses ControlManager's current music, not getCurrentMusic; true marks it
     * playing, and observers then get onContinue.
     */
    @Override
    public void PlayDelegate_Continue() {
        PushLog.info("PlayControlImpl", "PlayDelegate_Continue " + (playContent == 0 ? "MUSIC" : "MV") +
                " name:" + (getCurrentMusic() != null ? getCurrentMusic().getName() : ""));
        MusicNotifier.getInstance().showMusic(ControlManager.getInstance().getCurrentMusic(), true);
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onContinue();
            }
        });
    }

    /**
     * This and the other plain forwarding callbacks pass straight to listener and do nothing
     * before it is assigned.
     */
    @Override
    public void PlayDelegate_DownloadFinished(String id) {
        if(listener!=null){
            listener.onDownloadFinished(id);
        }
    }

    @Override
    public void PlayDelegate_OnRestart() {
        if(listener!=null){
            listener.onRestart();
        }
    }

    @Override
    public void PlayDelegate_OnSeek(long argInt) {
        if(listener!=null){
            listener.onSeek(argInt);
        }
    }

    @Override
    public void PlayDelegate_OnSeekComplete(long argInt, boolean b) {
        if(listener!=null){
            listener.onSeekComplete(argInt,b);
        }
    }

    /**
     * Mirrors PlayDelegate_Continue, with the notification marked not playing and onPause posted.
     */
    @Override
    public void PlayDelegate_Pause() {
        PushLog.info("PlayControlImpl", "PlayDelegate_Pause " + (playContent == 0 ? "MUSIC" : "MV") +
                " name:" + (getCurrentMusic() != null ? getCurrentMusic().getName() : ""));
        MusicNotifier.getInstance().showMusic(ControlManager.getInstance().getCurrentMusic(), false);
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onPause();
            }
        });
    }

    /**
     * Dropped when nothing is current. A stored duration of 0 or less is filled from the callback,
     * for example 0 becomes 240000, and later callbacks leave it alone.
     */
    @Override
    public void PlayDelegate_PlayProgress(int duration, int position, int bufferPercent) {
        if(getCurrentMusic() == null){
            return;
        }
        if(getCurrentMusic().getDuration()<=0){
            getCurrentMusic().setDuration(duration);
        }
        if (listener != null) {
            listener.onPlayProgress(duration, position, bufferPercent);
        }
    }

    /**
     * Marks the notification playing before the real start arrives.
     */
    @Override
    public void PlayDelegate_PreStart(boolean isPreStart) {
        MusicNotifier.getInstance().showMusic(ControlManager.getInstance().getCurrentMusic(), true);
        if (listener != null) {
            listener.onPreStart(isPreStart);
        }
    }

    /**
     * argBoolean2 reaches the listener as isPause, so the notification shows playing only when the
     * start is not paused.
     */
    @Override
    public void PlayDelegate_RealStart(long formatTime,boolean isPlayCache, boolean argBoolean2) {
        PushLog.info("PlayControlImpl", "PlayDelegate_RealStart " + (playContent == 0 ? "MUSIC" : "MV") +
                " name:" + (getCurrentMusic() != null ? getCurrentMusic().getName() : " isCached:" + isPlayCache + " isPause:" + argBoolean2));
        MusicNotifier.getInstance().showMusic(ControlManager.getInstance().getCurrentMusic(), !argBoolean2);
        if (listener != null) {
            listener.onRealStart(formatTime,isPlayCache, argBoolean2);
        }
    }

    /**
     * Mute and volume changes go to PLAYCONTROL observers rather than to listener.
     */
    @Override
    public void PlayDelegate_SetMute(boolean mute) {
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onMuteChanged(mute);
            }
        });
    }

    @Override
    public void PlayDelegate_SetVolume(final int argInt) {
        TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onVolumeChanged(argInt);
            }
        });
    }

    @Override
    public void PlayDelegate_WaitForBuffering() {
        if (listener != null) {
            listener.onBuffering();
        }
    }

    @Override
    public void PlayDelegate_WaitForBufferingFinish() {
        if (listener != null) {
            listener.onBufferingFinished();
        }
    }

    /**
     * The playContent parameter shadows the field and is what listener receives. The notification
     * is refreshed only when the prepared music is the current one or nothing is current, while
     * listener hears about every non-null music.
     */
    @Override
    public void onMusicPrepared(Music music, int offset, int duration, boolean isLocalMusic, String path,int playContent) {
        if(music==null){
            return;
        }
        if(music.equals(getCurrentMusic()) || getCurrentMusic()==null) {
            // 只处理当前的音乐
            MusicNotifier.getInstance().showNotification();
        }
        if(listener!=null){
            listener.onMusicPlaying(music,offset,duration,isLocalMusic,path ,playContent);
        }
    }

    /**
     * The notification is switched to not playing; retry handling is left to listener.
     */
    @Override
    public void onPlayFailed(PlayDelegate.PlayErrorCode errorCode, HttpResult result) {
        PushLog.info("PlayControlImpl", "PlayDelegate_Failed PlayContent " + (playContent == 0 ? "MUSIC" : "MV") +
                " error:" + errorCode +
                " name:" + (getCurrentMusic() != null ? getCurrentMusic().getName() : ""));
        MusicNotifier.getInstance().showMusic(ControlManager.getInstance().getCurrentMusic(), false);
        if(listener!=null){
            listener.onPlayFailed(errorCode, result);
        }
    }

    /**
     * Same not-initialized refusal as stop.
     */
    public void seek(int delay) {
        if (!bInit) {
            PushLog.error("PlayControlImpl", "seek bInit=false status=" + ConfigManager2.status);
            ConfigManager2.reportNotInitialized();
            return;
        }
        PlayMusicImpl.getInstance().setRetryCount(delay);
    }

    /**
     * Once bInit is true the proxy is called without a null check; this sends a float to
     * setPlayerVolume, while setVolume below sends an int to setVolume.
     */
    public void setIjkVolume(float vol) {
        if (!bInit) {
            PushLog.error("PlayControlImpl", "setIjkVolume bInit=false status=" + ConfigManager2.status);
            ConfigManager2.reportNotInitialized();
            return;
        }
        ConfigManager2.getPlayProxy().setPlayerVolume(vol);
    }

    public void setVolume(int vol) {
        if (!bInit) {
            PushLog.error("PlayControlImpl", "setVolume bInit=false status=" + ConfigManager2.status);
            ConfigManager2.reportNotInitialized();
            return;
        }
        ConfigManager2.getPlayProxy().setVolume(vol);
    }

    /**
     * False when PlayMusicImpl is uninitialized or has no music; otherwise resumes or replays as
     * continuePlay decides.
     */
    public boolean canContinuePlay() {
        return PlayMusicImpl.getInstance().continuePlay();
    }

    /**
     * Pauses through the proxy and clears the isPlaying field, leaving PlayMusicImpl state and
     * playContent as they are.
     */
    public void pause() {
        if (!bInit) {
            PushLog.error("PlayControlImpl", "pause bInit=false status=" + ConfigManager2.status);
            ConfigManager2.reportNotInitialized();
            return;
        }
        ConfigManager2.getPlayProxy().pausePlayback();
        isPlaying = false;
    }

    /**
     * 0 while uninitialized, else the position from the backend playContent selects.
     */
    public int getCurrentProgress() {
        if (!bInit) {
            PushLog.error("PlayControlImpl", "getCurrentProgress bInit=false status=" + ConfigManager2.status);
            ConfigManager2.reportNotInitialized();
            return 0;
        }
        if(playContent==1){
            return P2PProxy.getInstance().getProgress();
        }
        return PlayMusicImpl.getInstance().getProgress();
    }

    @PlayContent
    public int getPlayContent() {
        return playContent;
    }

    /**
     * Reads the proxy directly, regardless of playContent.
     */
    public int getBufferingProgress() {
        if (!bInit) {
            PushLog.error("PlayControlImpl", "getBufferingProgress bInit=false status=" + ConfigManager2.status);
            ConfigManager2.reportNotInitialized();
            return 0;
        }
        return ConfigManager2.getPlayProxy().getBufferProgress();
    }

    @Override
    public void MusicChanged(Music music) {
    }
}
