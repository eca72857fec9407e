/*
 * Adapts an AlphaVideoView to the TangramAlphaVideoPlayer interface. Control calls go down to the
 * view, and the view's player callbacks come back through this class, which reports start, end,
 * error and unfinished-play events to SplashEventReporter before forwarding them to the registered
 * listener. A device blacklist, checked once in the constructor, can disable the player; after
 * that every control call only logs an error. Call setPlayInfo before start so events carry a
 * position id and ad data, because with no play info nothing is reported.
 */
package com.lordaren.push.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.pi.TangramAlphaVideoPlayListener;
import com.qq.e.comm.pi.TangramAlphaVideoPlayer;
import com.qq.e.comm.plugin.l.c;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.TangramAlphaVideoPlayInfo;
import com.qq.e.tg.splash.TGSplashAD;
import com.tencent.ams.fusion.widget.alphaplayer.AlphaPlayer;
import com.tencent.ams.fusion.widget.alphaplayer.AlphaVideoView;
import com.tencent.ams.fusion.widget.alphaplayer.PlayInfo;
import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;
import com.lordaren.push.splash.SplashEventReporter;

/**
 * 播放透明视频
 */
public class AlphaVideoPlayer implements TangramAlphaVideoPlayer, AlphaPlayer.AlphaPlayerListener {

    public final AlphaVideoView videoView;
    public TangramAlphaVideoPlayListener playListener;
    /**
     * Last non-null info passed to setPlayInfo; it supplies the posId and ad data for every
     * reported event.
     */
    public TangramAlphaVideoPlayInfo playInfo;
    /**
     * Set by onComplete and cleared by start, and stop reports an unfinished play only while it is
     * false; volatile so a write on one thread is seen by the others.
     */
    public volatile boolean completed = false;
    /**
     * Keeps stop from reporting the unfinished-play event more than once per start.
     */
    public volatile boolean notPlayReported = false;
    /**
     * Within this class only the constructor sets it, from isDeviceAllowed.
     */
    public volatile boolean enabled = true;

    public AlphaVideoPlayer(Context context) {
        // The value c.a returns for this key, with 1 as its second argument, picks the renderer.
        // For type 1 a global AnimatorConfig setting to rebuild the render after surface loss is
        // applied before the view is built.
        int renderType = c.a("alphaOneshotVideoViewRenderMode", 1);
        if (renderType == 1) {
            GDTLogger.i("TGAlphaVideoView renderType == RENDERER_TYPE_SURFACE");
            AnimatorConfig.setRebuildRenderOnceSurfaceDestroyed(true);
        }
        videoView = new AlphaVideoView(context, renderType);
        // Registered whatever the blacklist result, so view callbacks always reach this class.
        videoView.setPlayerListener(this);
        enabled = isDeviceAllowed();
    }

    @Override
    public View getVideoView() {
        return videoView;
    }

    @Override
    public void setPlayInfo(TangramAlphaVideoPlayInfo info) {
        // When disabled the info is dropped and playInfo stays null, so no events are reported
        // later.
        if (!enabled) {
            GDTLogger.e("TGAlphaVideoView setPlayInfo fail in black list");
            return;
        }
        // A null info is ignored and the previous playInfo is kept; otherwise its fields are
        // copied into the view's own PlayInfo, with the scale type mapped by toScaleType.
        if (info != null) {
            PlayInfo playInfo = new PlayInfo();
            playInfo.setVideoPath(info.getVideoPath());
            playInfo.setLoopPlay(info.isLoopPlay());
            playInfo.setOutputMute(info.isOutputMute());
            playInfo.setScaleType(toScaleType(info.getScaleType()));
            playInfo.setSurfaceViewMediaOverlay(info.isSurfaceViewMediaOverlay());
            videoView.setPlayInfo(playInfo);
            this.playInfo = info;
        }
    }

    @Override
    public void setPlayListener(TangramAlphaVideoPlayListener listener) {
        if (!enabled) {
            GDTLogger.e("TGAlphaVideoView setPlayInfo fail in black list");
            return;
        }
        playListener = listener;
    }

    @Override
    public void start() {
        if (enabled) {
            // Both flags are reset so each run can report either its own completion or one
            // unfinished-play event.
            completed = false;
            notPlayReported = false;
            videoView.start();
        } else {
            GDTLogger.e("TGAlphaVideoView start fail in black list");
        }
    }

    @Override
    public void resume() {
        if (enabled) {
            videoView.resume();
        } else {
            GDTLogger.e("TGAlphaVideoView resume fail in black list");
        }
    }

    @Override
    public void pause() {
        if (enabled) {
            videoView.pause();
        } else {
            GDTLogger.e("TGAlphaVideoView pause fail in black list");
        }
    }

    @Override
    public void stop() {
        if (enabled) {
            videoView.stop();
            // For example, start, stop, stop sends the unfinished-play event once, while start,
            // onComplete, stop sends nothing.
            if (!completed && !notPlayReported && playInfo != null) {
                notPlayReported = true;
                SplashEventReporter.report(TGSplashAD.Event.SPLASH_ALPHA_VIDEO_NOT_PLAY_END, playInfo.getPosId(), playInfo.getAdData());
            }
        } else {
            GDTLogger.e("TGAlphaVideoView stop fail in black list");
        }
    }

    @Override
    public boolean executeTask(Runnable task) {
        // Returns false without running the task.
        return false;
    }

    @Override
    public void setVolumeOff() {
        if (enabled) {
            videoView.setVolumeOff();
        } else {
            GDTLogger.e("TGAlphaVideoView setVolumeOff fail in black list");
        }
    }

    @Override
    public void setVolumeOn() {
        if (enabled) {
            videoView.setVolumeOn();
        } else {
            GDTLogger.e("TGAlphaVideoView setVolumeOn fail in black list");
        }
    }

    @Override
    public void onPrepared(int width, int height) {
        GDTLogger.d("TGAlphaVideoView onPrepared " + (playListener != null));
        if (playListener != null) {
            playListener.onPrepared(width, height);
        }
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Returns false, and info events are not passed to the listener.
        return false;
    }

    @Override
    public void onSeekComplete() {
        GDTLogger.d("TGAlphaVideoView onSeekComplete " + (playListener != null));
        if (playListener != null) {
            playListener.onSeekComplete();
        }
    }

    @Override
    public void onComplete() {
        GDTLogger.d("TGAlphaVideoView onComplete " + (playListener != null));
        // Set before reporting and forwarding, so a stop called from the listener's onComplete
        // does not also report an unfinished play.
        completed = true;
        if (playInfo != null) {
            SplashEventReporter.report(TGSplashAD.Event.SPLASH_ALPHA_VIDEO_PLAY_END, playInfo.getPosId(), playInfo.getAdData());
        }
        if (playListener != null) {
            playListener.onComplete();
        }
    }

    @Override
    public void onError(int error) {
        GDTLogger.d("TGAlphaVideoView onError " + (playListener != null));
        // An error does not set completed, so a later stop still reports the unfinished-play event
        // as well.
        if (playInfo != null) {
            SplashEventReporter.report(TGSplashAD.Event.SPLASH_ALPHA_VIDEO_PLAY_ERROR, playInfo.getPosId(), playInfo.getAdData());
        }
        if (playListener != null) {
            playListener.onError(error);
        }
    }

    @Override
    public void onStart() {
        GDTLogger.d("TGAlphaVideoView onStart " + (playListener != null));
        if (playInfo != null) {
            SplashEventReporter.report(TGSplashAD.Event.SPLASH_ALPHA_VIDEO_PLAY_START, playInfo.getPosId(), playInfo.getAdData());
        }
        if (playListener != null) {
            playListener.onStart();
        }
    }

    @Override
    public void onStop() {
        // Stop and pause callbacks are only forwarded; the unfinished-play report comes from
        // stop() instead.
        GDTLogger.d("TGAlphaVideoView onStop " + (playListener != null));
        if (playListener != null) {
            playListener.onStop();
        }
    }

    @Override
    public void onPause() {
        GDTLogger.d("TGAlphaVideoView onPause " + (playListener != null));
        if (playListener != null) {
            playListener.onPause();
        }
    }

    /**
     * Returns true when the blacklist string from c.a is empty or the build model can't be read.
     * Otherwise it returns false only if the model occurs anywhere in the list as a substring:
     * with list "ABC,XYZ" and model "XYZ", contains matches and the player is disabled.
     */
    public final boolean isDeviceAllowed() {
        String blackList = c.a(null, "transparentVideoBlackList", "");
        if (TextUtils.isEmpty(blackList)) {
            return true;
        } else {
            String buildModel = null;
            try {
                buildModel = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBuildModel();
            } catch (Throwable t) {
                // Any failure while fetching the model is logged and leaves buildModel null, which
                // counts as allowed.
                GDTLogger.e("isValid error ", t);
            }
            if (!TextUtils.isEmpty(buildModel) && blackList.contains(buildModel)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * TangramAlphaVideoPlayInfo 的缩放类型转 AlphaVideoView 的 ScaleType
     * FIT_CENTER 默认
     *
     */
    public final com.tencent.ams.fusion.widget.alphaplayer.gl.ScaleType toScaleType(int scaleType) {
        // Values 0 to 4 map to FIT_CENTER, FIT_HEIGHT, FIT_WIDTH, FIT_XY and CENTER_CROP in turn;
        // anything else, such as -1 or 5, falls back to FIT_CENTER.
        if (scaleType == 0) {
            return com.tencent.ams.fusion.widget.alphaplayer.gl.ScaleType.FIT_CENTER;
        } else if (scaleType == 1) {
            return com.tencent.ams.fusion.widget.alphaplayer.gl.ScaleType.FIT_HEIGHT;
        } else if (scaleType == 2) {
            return com.tencent.ams.fusion.widget.alphaplayer.gl.ScaleType.FIT_WIDTH;
        } else if (scaleType == 3) {
            return com.tencent.ams.fusion.widget.alphaplayer.gl.ScaleType.FIT_XY;
        } else if (scaleType == 4) {
            return com.tencent.ams.fusion.widget.alphaplayer.gl.ScaleType.CENTER_CROP;
        }
        return com.tencent.ams.fusion.widget.alphaplayer.gl.ScaleType.FIT_CENTER;
    }

    @Override
    public void setVolumeOn(float index) {
        if (enabled) {
            // The float goes straight to setVolume with no range check here.
            videoView.setVolume(index);
        } else {
            GDTLogger.e("TGAlphaVideoView setVolumeOn(index) fail in black list");
        }
    }
}
