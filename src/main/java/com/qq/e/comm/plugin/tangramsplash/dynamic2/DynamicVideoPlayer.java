/*
 * Adapts a VideoPlayerWrapper to the DKVideoPlayer interface as a FrameLayout that hosts the
 * wrapper's video view full-size and centered. The constructor takes the initial mute and volume
 * from the ad data and builds the wrapper. Commands from the dynamic layer then pass through to
 * the wrapper, guarded by a null check and, for most of them, by the enabled flag. Playback events
 * come back through the listener installed in setVideoPlayListener, which forwards them to the
 * caller, reports metrics and applies the stored mute or volume when playback starts. Freeing the
 * player clears enabled for good.
 */
package com.qq.e.comm.plugin.tangramsplash.dynamic2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.tangramsplash.video.TangramGdtVideoView;
import com.qq.e.comm.plugin.tangramsplash.video.VideoConfig;
import com.qq.e.comm.plugin.tangramsplash.video.VideoPlayerWrapper;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashMetricReporter;
import com.qq.e.comm.plugin.util.DynamicVideoFileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.splash.ITangramPlayerListenerV2;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.fusion.dynamic.DynamicViewBridgeListener;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DynamicVideoPlayer extends FrameLayout implements DKVideoPlayer {


    /**
     * Stays null if building the wrapper throws, so every method checks it before use.
     */
    private VideoPlayerWrapper videoPlayer = null;
    /**
     * Receives the numeric error codes raised while building the view (-21, -22) and when
     * setVideoPath finds no local file (-20).
     */
    private DynamicViewBridgeListener bridgeListener = null;
    private ObjectFit objectFit;
    /**
     * mute and volume are read only in onVideoStart, where they set the initial sound state.
     */
    private boolean mute = true;
    private float volume = 0.0F;
    /**
     * Starts true and is cleared once by disable after the wrapper is freed; start, stop, pause,
     * setMute, setVolume, setVideoPath, onDestroy and freePlayer do nothing while it is false.
     */
    private AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Set in start and subtracted in onVideoFirstFrameRendered to give the time from start to
     * first frame.
     */
    private long startTimeMillis;
    private String posId;

    public DynamicVideoPlayer(@NonNull Context context, String posId, DynamicViewBridgeListener listener,AdData adData) {
        super(context);
        this.posId = posId;
        this.bridgeListener = listener;
        if(adData != null){
            // A mute switch of exactly 1 means sound on, and any other value mutes. Volume is a
            // percentage scaled to 0–1, so 80 becomes 0.8f.
            this.mute = adData.getMuteSwitch() == 1 ? false : true;
            volume = adData.getVolumePercent()/100.0f;
        }else{
            this.mute = true;
            volume = 0.0f;
        }
        buildVideoView(context, listener);
    }

    @Override
    public int getCurrentPosition() {
        return videoPlayer != null ? videoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return videoPlayer != null ? videoPlayer.getDuration() : 0;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isPlaying() {
        return videoPlayer != null ? videoPlayer.isPlaying() : false;
    }

    @Override
    public void onDestroy() {
        GDTLogger.i("SplashAdDynamicVideoPlayer onDestroy");
        // Freeing happens only while enabled, and disable then clears the flag, so a repeated
        // onDestroy or a later freePlayer does not free the wrapper again.
        if(videoPlayer != null && enabled.get()){
            videoPlayer.free();
            disable();
        }
    }

    @Override
    public void pause() {
        GDTLogger.i("SplashAdDynamicVideoPlayer pause");
        if (videoPlayer != null && enabled.get()) {
            videoPlayer.pause();
        }
    }

    @Override
    public void seekTo(int i) {
        GDTLogger.i("SplashAdDynamicVideoPlayer seekTo =" + i);
        if (videoPlayer != null) {
            TangramGdtVideoView tangramGdtVideoView = videoPlayer.getVideoView();
            if(tangramGdtVideoView != null){
                tangramGdtVideoView.seekTo(i);
            }
        }
    }

    @Override
    public void setAutoPlay(boolean b) {

    }

    @Override
    public void setLoop(boolean b) {
        GDTLogger.i("SplashAdDynamicVideoPlayer setLoop =" + b);
    }

    @Override
    public void setMute(boolean isMute) {
        GDTLogger.i("SplashAdDynamicVideoPlayer setMute = " +  isMute);
        if (videoPlayer != null && enabled.get()) {
            if(isMute){
                videoPlayer.setVolumeOff();
            }else {
                videoPlayer.setVolumeOn();
            }
        }
    }

    @Override
    public void setObjectFit(ObjectFit objectFit) {
        if(objectFit == null) {
            return;
        }
        this.objectFit = objectFit;
    }

    @Override
    public void setVid(String s) {

    }

    @Override
    public void setVideoParams(JSONObject jsonObject) {

    }

    @Override
    public void setVideoPath(String path) {
        GDTLogger.i("SplashAdDynamicVideoPlayer setVideoPath = " + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        String validPath = null;

        // Only http-style paths are mapped, through the position id, to a file stored locally. A
        // local file path or any other non-http value leaves validPath null and ends in error -20,
        // as does an http URL whose file is absent.
        if (path.startsWith("http")) {
            File file = DynamicVideoFileUtil.getVideoFile(2, posId, path);
            if (file.exists()) {
                validPath = file.getAbsolutePath();
            }
            GDTLogger.i("SplashAdDynamicVideoPlayer setVideoPath local path = " + validPath);

        }
        if(TextUtils.isEmpty(validPath)){
            GDTLogger.e("SplashAdDynamicVideoPlayer  fetch video local path failed.");
            if(bridgeListener != null){
                bridgeListener.onError(-20);
            }
            return;
        }

        if (videoPlayer != null && enabled.get()) {
            SplashMetricReporter.reportSplashPosEvent(posId);
            videoPlayer.setDataSource(validPath);
        }
    }

    @Override
    public void setVideoPlayListener(final OnVideoPlayListener listener) {

        // If either the listener or the wrapper is missing, no player listener is installed and no
        // playback events will reach the caller.
        if( listener != null && videoPlayer != null){
            videoPlayer.setVideoPlayerListener(new ITangramPlayerListenerV2() {
                @Override
                public void onVideoComplete() {
                    GDTLogger.i("SplashAdDynamicVideoPlayer onVideoComplete");
                    SplashMetricReporter.reportSplashShowStart(posId);
                    listener.onEnded();
                }

                @Override
                public void onVideoError() {
                    GDTLogger.i("SplashAdDynamicVideoPlayer onVideoError");
                    SplashMetricReporter.reportSplashShowEnd(posId);
                    listener.onError(-1,"GDTVideoView error");
                }

                @Override
                public void onVideoFirstFrameRendered() {
                    GDTLogger.i("SplashAdDynamicVideoPlayer onVideoFirstFrameRendered");
                    SplashMetricReporter.reportSplashLoadDone(posId,System.currentTimeMillis()-startTimeMillis);
                    listener.onPlay();
                }

                @Override
                public void onVideoPause() {
                    GDTLogger.i("SplashAdDynamicVideoPlayer onVideoPause");
                    listener.onPause();
                }

                @Override
                public void onVideoReady() {
                    GDTLogger.i("SplashAdDynamicVideoPlayer onVideoReady");
                    setObjectFit(objectFit);
                    listener.onReady();
                }

                @Override
                public void onVideoResume() {
                    GDTLogger.i("SplashAdDynamicVideoPlayer onVideoResume");
                    listener.onPlay();
                }

                @Override
                public void onVideoStart() {

                   GDTLogger.i("SplashAdDynamicVideoPlayer onVideoStart native setMute :" + mute + " mVolume:"+volume);
                    // Muted ads turn sound off. Unmuted ads get the ad's volume only when it is
                    // above zero, so an unmuted ad with volume 0 keeps whatever sound state the
                    // wrapper's config set in buildVideoView.
                    if(mute){
                        setMute(mute);
                    }else{
                        if(volume > 0){
                            setVolume(volume);
                        }
                    }
                }

                @Override
                public void onVideoStop() {
                    GDTLogger.i("SplashAdDynamicVideoPlayer onVideoStop");
                }



            });
        }

    }

    @Override
    public void setVolume(float volume) {

        GDTLogger.i("SplashAdDynamicVideoPlayer index =" + volume);
        if (videoPlayer != null && enabled.get()) {
            videoPlayer.setVolume(volume);
        }
    }

    @Override
    public void start() {
        GDTLogger.i("SplashAdDynamicVideoPlayer start");
        if (videoPlayer != null && enabled.get()) {
            // Recorded only when play actually proceeds, so first-frame timing is measured from
            // the last start that reached the wrapper.
            startTimeMillis = System.currentTimeMillis();
            SplashMetricReporter.reportSplashPosShown(posId);
            videoPlayer.play();
        }
    }

    @Override
    public void stop() {
        GDTLogger.i("SplashAdDynamicVideoPlayer stop");
        if (videoPlayer != null && enabled.get()) {
            videoPlayer.stop();
        }
    }

    private void buildVideoView(Context context, DynamicViewBridgeListener listener){
        try {
            VideoConfig config = new VideoConfig();
            // The wrapper starts muted when VideoConfig reports sound disabled; the ad-specific
            // mute and volume are applied later, in onVideoStart.
            config.setMute(!VideoConfig.isSoundEnabled());
            videoPlayer = new VideoPlayerWrapper(context,config);
            TangramGdtVideoView gdtVideoView = videoPlayer.getVideoView();
            // Without a video view the wrapper is still kept, but nothing is shown and the bridge
            // gets -21. Any exception while building reports -22 instead and may leave videoPlayer
            // null.
            if(gdtVideoView != null){
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                gdtVideoView.setDisplayMode(2);
                addView(gdtVideoView,lp);

            }else{
                GDTLogger.e("SplashAdDynamicVideoPlayer getGdtVideoView null callback error");
                if(listener != null){
                    listener.onError(-21);
                }
            }
        } catch (Throwable e) {
            GDTLogger.e("SplashAdDynamicVideoPlayer buildVideoView error :", e);
            if(listener != null){
                listener.onError(-22);
            }
        }
    }

    private void disable(){
        // The compareAndSet runs while the log message is built, so this line both clears enabled
        // and logs whether it was still set; removing it as mere logging would leave the player
        // enabled.
        GDTLogger.i("SplashAdDynamicVideoPlayer setNotEnable :" + enabled.compareAndSet(true,false));
    }

    public TangramGdtVideoView getGdtVideoView(){
        return videoPlayer != null ? videoPlayer.getVideoView() : null;
    }


    /**
     * Same effect as onDestroy, for callers that release the player directly.
     */
    public void freePlayer() {
        GDTLogger.i("SplashAdDynamicVideoPlayer free");
        if (videoPlayer != null && enabled.get()) {
            videoPlayer.free();
            disable();
        }
    }
}
