/*
 * Wraps a GDTVideoView in a centered, parent-filling FrameLayout so it can serve as a
 * DKVideoPlayer: playback calls are forwarded to the inner view, and its media events are
 * translated into OnVideoPlayListener callbacks plus stat reports. A caller should set the path,
 * then the listener, then the video params, because setVideoParams passes along the path and
 * listener stored at that moment. Starting playback, whether by start() or by autoplay on ready,
 * also triggers a one-time partial download and a one-time stuck checker, but only when the params
 * enabled downloading-with-play. onDestroy stops the checker, releases the player and reports
 * final stats.
 */
package com.qq.e.comm.plugin.base.media.hippy;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.media.video.MediaPlayingChecker;
import com.qq.e.comm.plugin.base.media.video.VideoStuckListener;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.report.StatReporter;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TGHippyVideoView extends FrameLayout implements DKVideoPlayer {
    private static final String TAG = "TGHippyVideoView: ";

    private GDTVideoView mGDTVideoView;

    private String mVideoPath;
    /**
     * Stored even before the video is ready, so onVideoReady can apply it again once the decoder
     * size is known.
     */
    private ObjectFit mObjectFit = ObjectFit.CONTAIN;
    /**
     * Becomes true on the first setMute that passes the switch check, so the play-with-sound
     * permission is set only once per view.
     */
    private AtomicBoolean mFirstMuteCall = new AtomicBoolean(false);
    /**
     * 视频开始下载的进度
     */
    private double mDownloadRate = -1;

    /**
     * 视频边下边播
     */
    private boolean mIsSupportDownloadingWithPlay;
    /**
     * Guards processPartialDownload so the partial download starts at most once, even though both
     * start() and autoplay call it.
     */
    protected AtomicBoolean mPartialDownloadProcessed = new AtomicBoolean(false);

    private MediaPlayingChecker mGdtMediaPlayingChecker;
    /**
     * True while the stuck check runs; onDestroy resets it to false.
     */
    protected AtomicBoolean mHasStartChecker = new AtomicBoolean(false);
    /* 自动播放*/
    private boolean mIsAutoPlay;
    /* 视频是否准备好 主要是 onReay是否返回过了*/
    private volatile boolean mHasReady = false;

    private DKVideoPlayer.OnVideoPlayListener mOnVideoPlayListener;

    /**
     * Read only by the one-argument constructor; the two-argument constructor leaves it false, so
     * onPlay then fires on onVideoStart rather than on the first rendered frame.
     */
    private boolean mEnableCallbackPlayOnFirstFrame = false;

    public TGHippyVideoView(Context context) {
        super(context, null, 0);
        mGDTVideoView = new GDTVideoView(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mEnableCallbackPlayOnFirstFrame = SwitchConfig.isEnabled("enableCallbackPlayOnFirstFrame",
                1, 1);
        addView(mGDTVideoView, layoutParams);
    }

    /**
     * Sets the initial mute state directly instead of going through setMute, so the one-time
     * play-with-sound permission is not consumed here.
     */
    public TGHippyVideoView(Context context, boolean playWithSound) {
        super(context, null, 0);
        mGDTVideoView = new GDTVideoView(context);
        if (playWithSound) {
            mGDTVideoView.unmute();
        } else {
            mGDTVideoView.mute();
        }
        mGDTVideoView.setDisplayMode(4);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mGDTVideoView, layoutParams);
    }

    @Override
    public void setAutoPlay(final boolean autoPlay) {
        GDTLogger.i(TAG + "setAutoPlay =" + autoPlay);
        // Only recorded here; the value is read when the player reports ready.
        mIsAutoPlay = autoPlay;
    }

    @Override
    public void setLoop(final boolean loop) {
        GDTLogger.i(TAG + "setLoop =" + loop);
        if (mGDTVideoView != null) {
            mGDTVideoView.setLoop(loop);
        }
    }

    @Override
    public void seekTo(final int index) {
        GDTLogger.i(TAG + "seekTo =" + index);
        if (mGDTVideoView != null) {
            mGDTVideoView.seekTo(index);
        }
    }

    @Override
    public void setVideoPath(final String path) {
        GDTLogger.i(TAG + "setVideoPath = " + path);
        mVideoPath = path;
        if (mGDTVideoView != null) {
            mGDTVideoView.setVideoPath(path);
        }
    }

    @Override
    public void setVolume(final float value) {
        GDTLogger.i(TAG + "index =" + value);
        if (mGDTVideoView != null) {
            mGDTVideoView.setVolume(value);
        }
    }

    @Override
    public void setVid(final String index) {

    }


    /**
     * Scales this whole container, not the inner view, to fake an object-fit. scaleX is the video
     * aspect divided by the view aspect. Example: a 1920x1080 video in a 1080x1920 view gives 1.78
     * / 0.5625 ≈ 3.16, so CONTAIN keeps X at 1 and sets Y to about 0.32, while COVER sets X to
     * 3.16 and Y to 1. Any other fit resets both to 1.
     */
    @Override
    public void setObjectFit(final ObjectFit objectFit) {
        if (objectFit == null) {
            return;
        }
        // Saved before any of the early returns, so a call made before the size is known still
        // takes effect on ready.
        mObjectFit = objectFit;

        if (mGDTVideoView == null) {
            return;
        }
        GDTLogger.i(TAG + "setObjectFit =" + objectFit.name());

        float decoderVideoWidth = mGDTVideoView.getVideoWidth();
        float decoderVideoHeight = mGDTVideoView.getVideoHeight();
        GDTLogger.i(TAG + "decoderVideoWidth =" + decoderVideoWidth + " decoderVideoHeight = " + decoderVideoHeight);

        // The decoder reports zero before the video is prepared; returning avoids dividing by
        // zero.
        if (decoderVideoHeight == 0) {
            GDTLogger.i(TAG + "videoHeight = 0 return ");
            return;
        }

        float screenWidth = getWidth();
        float viewHeight = getHeight();
        GDTLogger.i(TAG + "viewWidth = " + screenWidth + " viewHeight = " + viewHeight);
        if (viewHeight == 0) {
            GDTLogger.i(TAG + "viewHeight = 0 return ");
            return;
        }

        float videoRatio = decoderVideoWidth / decoderVideoHeight;
        float screenRatio = screenWidth / viewHeight;
        GDTLogger.i(TAG + "videoRatio =" + videoRatio + " screenRatio = " + screenRatio);

        // Zero when the view has height but no width yet.
        if (screenRatio == 0) {
            GDTLogger.i(TAG + "screenRatio = 0 return ");
            return;
        }
        float scaleX = videoRatio / screenRatio;

        GDTLogger.i(TAG + "scaleX =" + scaleX);

        if (scaleX >= 1) {
            if (objectFit == ObjectFit.CONTAIN) {
                setScaleX(1f);
                setScaleY(1 / scaleX);
            } else if (objectFit == ObjectFit.COVER) {
                setScaleX(scaleX);
                setScaleY(1f);
            } else {
                setScaleX(1f);
                setScaleY(1f);
            }
        } else {
            if (objectFit == ObjectFit.CONTAIN) {
                setScaleX(scaleX);
                setScaleY(1f);
            } else if (objectFit == ObjectFit.COVER) {
                setScaleX(1f);
                if (scaleX != 0) {
                    setScaleY(1 / scaleX);
                }
            } else {
                setScaleX(1f);
                setScaleY(1f);
            }
        }

    }

    @Override
    public void setMute(final boolean isMute) {
        GDTLogger.i(TAG + "setMute = " + isMute);

        // When the switch allows it, the first setMute decides whether the inner view may play
        // with sound at all; the compareAndSet keeps later calls from changing that. Every call
        // still mutes or unmutes.
        if (SwitchConfig.isEnabled("allowHippyVideoSetPlayWithSound", 1, 1)) {
            if (mFirstMuteCall.compareAndSet(false,true) && mGDTVideoView != null) {
                GDTLogger.i(TAG + "setCustomAllowPlayWithSound come in: " + isMute);
                mGDTVideoView.setCustomAllowPlayWithSound(!isMute);
            }
        }

        if (mGDTVideoView == null || !isMute) {
            mGDTVideoView.unmute();
        } else {
            mGDTVideoView.mute();
        }
    }


    @Override
    public View getView() {
        return this;
    }

    /**
     * A null listener is ignored, so any listener set earlier stays in place. The stored listener
     * is also what setVideoParams passes along later.
     */
    @Override
    public void setVideoPlayListener(final OnVideoPlayListener onVideoPlayListener) {
        if (null == onVideoPlayListener || null == mGDTVideoView) {
            return;
        }
        mOnVideoPlayListener = onVideoPlayListener;
        mGDTVideoView.setMediaListener(new GDTVideoView.MediaListener() {
            @Override
            public void onVideoReady() {
                GDTLogger.i(TAG + "onVideoReady");
                // The decoder dimensions are known now, so the fit stored earlier can finally be
                // applied.
                setObjectFit(mObjectFit);
                onVideoPlayListener.onReady();
                // Uses the same order as start(): partial download, then play, then the stuck
                // check.
                if (mIsAutoPlay) {
                    processPartialDownload();
                    mGDTVideoView.play();
                    startChecker();
                }
                // Set only after the listener and any autoplay have run; reportOnDestroy reads it
                // to tell whether the video ever became ready.
                mHasReady = true;
            }

            @Override
            public void onSeekComplete(final int index) {
                GDTLogger.i(TAG + "onSeekComplete = " + index);
            }

            @Override
            public void onVideoStart() {
                GDTLogger.i(TAG + "onVideoStart");
                // With first-frame callbacks enabled, onPlay is sent from onFirstFrameRendered
                // instead, so it is not reported twice.
                if (!mEnableCallbackPlayOnFirstFrame){
                    onVideoPlayListener.onPlay();
                }

                if (mIsSupportDownloadingWithPlay) {
                    StatTracer.trackEvent(1022077, 0, null);
                }
                StatReporter.report(207102L, new StatParam[]{StatParam.of("isDownloadingWithPlay",
                        String.valueOf(mIsSupportDownloadingWithPlay))});
            }

            @Override
            public void onBeforePrepare() {
                GDTLogger.i(TAG + "onBeforePrepare");
            }

            @Override
            public void onVideoResume() {
                GDTLogger.i(TAG + "onVideoResume");
                // Always sends onPlay on resume, whatever the first-frame switch says.
                onVideoPlayListener.onPlay();

            }

            @Override
            public void onVideoPause() {
                GDTLogger.i(TAG + "onVideoPause");
                onVideoPlayListener.onPause();
            }

            @Override
            public void onVideoStop() {
                GDTLogger.i(TAG + "onVideoStop");
            }

            @Override
            public void onVideoComplete() {
                GDTLogger.i(TAG + "onVideoComplete");
                onVideoPlayListener.onEnded();

                if (mIsSupportDownloadingWithPlay) {
                    StatTracer.trackEvent(1022078, 0, null);
                }
                StatReporter.report(207103L, new StatParam[]{StatParam.of("isDownloadingWithPlay",
                        String.valueOf(mIsSupportDownloadingWithPlay))});
            }

            @Override
            public void onVideoError() {
                GDTLogger.i(TAG + "onVideoError");
                onVideoPlayListener.onError(-1, "GDTVideoView error");


                if (mIsSupportDownloadingWithPlay) {
                    StatTracer.trackEvent(1022079, 0, null);
                }
                StatReporter.report(207104L, new StatParam[]{StatParam.of("isDownloadingWithPlay",
                        String.valueOf(mIsSupportDownloadingWithPlay))});
            }

            @Override
            public boolean onFirstFrameRendered() {
                GDTLogger.i(TAG + "onFirstFrameRendered");
                if (mEnableCallbackPlayOnFirstFrame) {
                    onVideoPlayListener.onPlay();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Missing keys fall back to a download rate of -1 and to downloading-with-play off. The stuck
     * checker is built here, so startChecker can only start it after this call. The path passed on
     * is whatever setVideoPath stored before, or null if it was never called.
     */
    @Override
    public void setVideoParams(final JSONObject videoParams) {
        GDTLogger.i(TAG + "videoParams = " + videoParams);

        mDownloadRate = JsonUtil.getDouble(videoParams, "download_raito", -1.0);
        mIsSupportDownloadingWithPlay = JsonUtil.getBoolean(videoParams, "downloading_with_play", false);
        TGHippyVideoViewUtil.setVideoParams(mGDTVideoView, mVideoPath, mOnVideoPlayListener, videoParams);
        int kbps = 3;
        mGdtMediaPlayingChecker = TGHippyVideoViewUtil.initStuckCheck(mGDTVideoView, mIsSupportDownloadingWithPlay,
                kbps, new VideoStuckListener() {
                    // Belongs to this listener instance, so each setVideoParams call allows one
                    // more check.
                    private boolean mHadAssurePartialStart = false;
                    @Override
                    public void stuck() {
                        GDTLogger.i(TAG + "[stuck] video is stuck");
                        if (!mHadAssurePartialStart) {
                            //stuck回调可能多次，为避免重复校验，无论成功与否只校验一次
                            StatReporter.report(207101L,
                                    new StatParam[]{StatParam.of("isDownloadingWithPlay",
                                            String.valueOf(mIsSupportDownloadingWithPlay))});
                            TGHippyVideoViewUtil.assurePartialDownload(mVideoPath, mDownloadRate);
                            mHadAssurePartialStart = true;
                        }
                    }

                    @Override
                    public void playing() {
                        GDTLogger.i(TAG + "[playing] video resume to play");
                    }
                });
    }

    //HIPPY调用的判断是否在播放的方法
    @Override
    public boolean isPlaying() {
        return mGDTVideoView != null && mGDTVideoView.isPlaying();
    }

    @Override
    public int getDuration() {
        return mGDTVideoView != null ? mGDTVideoView.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mGDTVideoView != null ? mGDTVideoView.getCurrentPosition() : 0;
    }

    @Override
    public void start() {
        GDTLogger.i(TAG + "start");
        if (mGDTVideoView != null) {
            processPartialDownload();
            mGDTVideoView.play();
            startChecker();
        }
    }

    /**
     * Does nothing unless the params enabled downloading-with-play. When they did, it starts the
     * download with the stored path and rate once for the life of the view.
     */
    private void processPartialDownload() {
        if (!mIsSupportDownloadingWithPlay) {
            GDTLogger.i(TAG + "processPartialDownload, not supportDownloadingWithPlay, don't need to download");
            return;
        }
        if (mPartialDownloadProcessed.compareAndSet(false, true)) {
            GDTLogger.i(TAG + "processPartialDownload start");
            TGHippyVideoViewUtil.processPartialDownload(mVideoPath, mDownloadRate);
        } else {
            GDTLogger.i(TAG + "processPartialDownload already done");
        }
    }

    @Override
    public void pause() {
        GDTLogger.i(TAG + "pause");
        if (mGDTVideoView != null) {
            mGDTVideoView.pause();
        }
    }


    @Override
    public void stop() {
        GDTLogger.i(TAG + "stop");
        if (mGDTVideoView != null) {
            mGDTVideoView.stop();
        }
    }

    @Override
    public void onDestroy() {
        GDTLogger.i(TAG + "onDestroy");
        if (mGdtMediaPlayingChecker != null) {
            mGdtMediaPlayingChecker.stopStuckCheck();
            // Resets the flag so a later startChecker could start the check again.
            mHasStartChecker.compareAndSet(true, false);
        }
        if (mGDTVideoView != null) {
            mGDTVideoView.release();
        }
        reportOnDestroy();
    }

    /**
     * Always reports a destroy event; the second event is added only if onVideoReady had run
     * before.
     */
    private void reportOnDestroy() {
        StatReporter.report(207105L, new StatParam[]{StatParam.of("isDownloadingWithPlay",
                String.valueOf(mIsSupportDownloadingWithPlay))});
        if (mHasReady) {
            StatReporter.report(207106L, new StatParam[]{StatParam.of("isDownloadingWithPlay",
                    String.valueOf(mIsSupportDownloadingWithPlay))});
        }
    }

    /**
     * Needs both downloading-with-play and a checker built by setVideoParams. The compareAndSet
     * keeps repeated start() calls from starting the check more than once.
     */
    private void startChecker() {
        if (!mIsSupportDownloadingWithPlay) {
            GDTLogger.i(TAG + "[startChecker] not support download with play");
            return;
        }
        MediaPlayingChecker checker = mGdtMediaPlayingChecker;
        if (checker != null) {
            if (mHasStartChecker.compareAndSet(false, true)) {
                checker.startStuckCheck();
                GDTLogger.i(TAG + "[startChecker] startStuckCheck");
            }
        } else {
            GDTLogger.i(TAG + "[startChecker] gdtMediaPlayingChecker is null");
        }
    }
}
