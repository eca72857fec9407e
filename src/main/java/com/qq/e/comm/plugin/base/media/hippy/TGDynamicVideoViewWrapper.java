/*
 * Adapts a video view to the DKVideoPlayer interface. The view is backed either by an
 * IDynamicVideoView built by reflection from a class name in GlobalSetting or, when that fails, by
 * a GDTVideoView added as the wrapper's only child. Each playback call is forwarded to whichever
 * backend the constructor kept, with method names translated between the two APIs. Events come
 * back through DynamicVideoViewWrapperListener for the custom backend and through an anonymous
 * VideoStateListener for GDTVideoView, and both end at the caller's OnVideoPlayListener. Only the
 * GDT path handles partial download and stuck checking, which need setVideoPath and setVideoParams
 * to run before start or the ready callback.
 */
package com.qq.e.comm.plugin.base.media.hippy;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.pi.IDynamicVideoView;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.media.video.VideoStuckListener;
import com.qq.e.comm.plugin.base.media.video.MediaPlayingChecker;
import com.qq.e.comm.plugin.stat.report.StatReporter;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 优先使用定制化的 DynamicVideoView,
 * 不可用时使用 GDTVideoView
 */
public class TGDynamicVideoViewWrapper extends FrameLayout implements DKVideoPlayer {
    /**
     * Prefix put in front of the log messages of this class and its nested listener, so their
     * lines can be filtered together.
     */
    private static final String TAG = "TGDynamicVideoViewWrapper: ";

    /**
     * Custom backend. After the constructor exactly one of this field and mGDTVideoView is
     * non-null, and no other code reassigns either, so each forwarding method runs exactly one
     * branch.
     */
    private IDynamicVideoView mDyanmicVideoView;
    /**
     * Fallback backend, created only when the custom view cannot be built or supplies no view. The
     * downloading-with-play features below work only through it.
     */
    private GDTVideoView mGDTVideoView;
    /**
     * Current fit, CONTAIN by default. It is stored even when setObjectFit returns early, so the
     * ready callbacks can apply it again once sizes are known.
     */
    private ObjectFit mObjectFit = ObjectFit.CONTAIN;
    /**
     * Kept so the GDT stuck listener and partial download can use the path later. For them to see
     * it, it must be set before setVideoParams and start.
     */
    private String mVideoPath;
    /**
     * Created lazily by initListener and then reused, so repeated setVideoPlayListener calls
     * register the same adapter.
     */
    private DynamicVideoViewWrapperListener mCustomListener;
    private OnVideoPlayListener mOnVideoPlayListener;
    /**
     * Read from the "download_raito" key in setVideoParams, -1 when absent, and passed unchanged
     * to the partial-download helpers.
     */
    private double mDownloadRate = -1;
    /**
     * Only the GDT path reads this, in onVideoReady. The custom backend receives the flag directly
     * in setAutoPlay.
     */
    private boolean mIsAutoPlay;
    /**
     * Created by setVideoParams on the GDT path only. While it is null, startChecker does nothing.
     */
    private MediaPlayingChecker mGdtMediaPlayingChecker;
    /**
     * Set to true by the first processPartialDownload call that gets past the flag check, and
     * never cleared in this class, so a wrapper triggers at most one partial download.
     */
    protected AtomicBoolean mPartialDownloadProcessed = new AtomicBoolean(false);
    /**
     * Prevents starting the checker twice. onDestroy sets it back to false after stopping the
     * checker.
     */
    protected AtomicBoolean mHasStartChecker = new AtomicBoolean(false);
    /**
     * 是否支持边下边播
     */
    private boolean mIsSupportDownloadingWithPlay;


    /**
     * Both backends get the same layout, filling the wrapper and centered, so scaling the wrapper
     * in setObjectFit also scales the video.
     */
    public TGDynamicVideoViewWrapper(Context context) {
        super(context, null, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mDyanmicVideoView = getCustomDynamicVideoView(context);
        // Falls back when the reflective build returns null or the custom object has no view to
        // add. The custom reference is then dropped, so every later branch sees only GDTVideoView.
        if (mDyanmicVideoView == null || mDyanmicVideoView.getVideoView() == null || mDyanmicVideoView.getVideoView() == null) {
            mGDTVideoView = new GDTVideoView(context);
            addView(mGDTVideoView, lp);
            GDTLogger.i(TAG + "custom DynamicVideoView init failed：" + mDyanmicVideoView);
            GDTLogger.i(TAG + "use GDTVideoView：" + mGDTVideoView);
            mDyanmicVideoView = null;
        } else {
            addView(mDyanmicVideoView.getVideoView(), lp);
            GDTLogger.i(TAG + "use custom DynamicVideoView：" + mDyanmicVideoView);
        }
    }

    /**
     * Needs a constructor that takes a single Context, and setAccessible lets it be non-public.
     * Any Throwable (a missing class, a null name, no matching constructor, or an exception inside
     * the constructor) is logged and gives null. An object that does not implement
     * IDynamicVideoView also gives null.
     */
    private IDynamicVideoView getCustomDynamicVideoView(Context context) {
        try {
            String customDynamicClass = GlobalSetting.getCustomDynamicViewClassName();
            GDTLogger.i(TAG + "customDynamicClass：" + customDynamicClass);
            Class<?> clz = Class.forName(customDynamicClass);
            Constructor<?> constructor = clz.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            Object obj = constructor.newInstance(context);
            GDTLogger.i(TAG + "object：" + obj);
            if (obj instanceof IDynamicVideoView) {
                return (IDynamicVideoView) obj;
            }
        } catch (Throwable e) {
            GDTLogger.e(TAG + "getCustomDynamicVideoView catch：" + e.getMessage());
        }
        return null;
    }


    @Override
    public View getView() {
        // Returns the wrapper rather than the inner backend view, so the host lays out and scales
        // the container that setObjectFit works on.
        return this;
    }

    @Override
    public void setVideoPath(String path) {
        GDTLogger.i(TAG + "setVideoPath = " + path);
        mVideoPath = path;
        // The forwarding methods all copy both fields to locals and test the custom view first.
        // Given the constructor's invariant, only one branch can run.
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        if (dynamicVideoView != null) {
            dynamicVideoView.setVideoPath(path);
            GDTLogger.i(TAG + "dynamicVideoView setVideoPath");
        } else if (gdtVideoView != null) {
            gdtVideoView.setVideoPath(path);
            GDTLogger.i(TAG + "gdtVideoView setVideoPath");
        }
    }

    @Override
    public void setVideoParams(JSONObject data) {
        GDTLogger.i(TAG + "videoParams = " + data);
        // Missing keys give -1 for the ratio and false for downloading-with-play. Both are stored
        // before the branch, so the GDT callbacks, start and the stuck listener all see them.
        mDownloadRate = JsonUtil.optDouble(data, "download_raito", -1.0);
        mIsSupportDownloadingWithPlay = JsonUtil.optBoolean(data, "downloading_with_play", false);
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        if (dynamicVideoView != null) {
            dynamicVideoView.setVideoParams(data);
        } else if (gdtVideoView != null) {
            // Passes the stored path and the current play listener to the helper, so setVideoPath
            // and setVideoPlayListener must run first for their values to reach it.
            TGHippyVideoViewUtil.setVideoParams(gdtVideoView, mVideoPath, mOnVideoPlayListener, data);
            // Each call builds a new checker with its own listener and stores it for startChecker
            // and onDestroy.
            mGdtMediaPlayingChecker = TGHippyVideoViewUtil.initStuckCheck(gdtVideoView, mIsSupportDownloadingWithPlay, 4, new VideoStuckListener() {
                private boolean mHadAssurePartialStart;

                @Override
                public void stuck() {
                    GDTLogger.i(TAG + "[stuck] video is stuck");
                    // Only the first stuck event seen by this listener sends the report and calls
                    // assurePartialDownload. Later stuck events are just logged.
                    if (!mHadAssurePartialStart) {
                        StatReporter.report(207101L, new StatParam[]{StatParam.create("isDownloadingWithPlay", String.valueOf(mIsSupportDownloadingWithPlay))});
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
    }

    @Override
    public void start() {
        GDTLogger.i(TAG + "start");
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        if (dynamicVideoView != null) {
            dynamicVideoView.playVideo();
            GDTLogger.i(TAG + "dynamicVideoView play");
        } else if (gdtVideoView != null) {
            // Same order as the auto-play path in onVideoReady: partial download (at most once),
            // play, then the stuck checker (at most once until onDestroy). Both helpers return at
            // once when downloading-with-play is off.
            processPartialDownload();
            gdtVideoView.play();
            startChecker();
            GDTLogger.i(TAG + "gdtVideoView play");
        }
    }

    @Override
    public void stop() {
        GDTLogger.i(TAG + "stop");
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        if (dynamicVideoView != null) {
            dynamicVideoView.stopVideo();
            GDTLogger.i(TAG + "dynamicVideoView stop");
        } else if (gdtVideoView != null) {
            gdtVideoView.stop();
            GDTLogger.i(TAG + "gdtVideoView stop");
        }
    }

    @Override
    public void pause() {
        GDTLogger.i(TAG + "pause");
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        if (dynamicVideoView != null) {
            dynamicVideoView.pauseVideo();
            GDTLogger.i(TAG + "dynamicVideoView pause");
        } else if (gdtVideoView != null) {
            gdtVideoView.pause();
            GDTLogger.i(TAG + "gdtVideoView pause");
        }
    }

    @Override
    public void seekTo(int mesc) {
        GDTLogger.i(TAG + "seekTo =" + mesc);
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        if (dynamicVideoView != null) {
            GDTLogger.i(TAG + "dynamicVideoView seekTo：" + mesc);
            // The position is passed unchanged to either backend, with no range check here.
            dynamicVideoView.seekToPosition(mesc);
        } else if (gdtVideoView != null) {
            GDTLogger.i(TAG + "gdtVideoView seekTo：" + mesc);
            gdtVideoView.seekTo(mesc);
        }
    }

    @Override
    public void setAutoPlay(boolean isAutoPlay) {
        GDTLogger.i(TAG + "isAutoPlay =" + isAutoPlay);
        mIsAutoPlay = isAutoPlay;
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        // Only the custom backend gets auto-play directly. For GDTVideoView the flag is read in
        // its ready callback, so it must be set before that callback fires to have any effect.
        if (dynamicVideoView != null) {
            dynamicVideoView.setVideoAutoPlay(isAutoPlay);
        }
    }

    @Override
    public int getCurrentPosition() {
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        // The backend's value is returned unchanged. The trailing 0 is only a default, since one
        // backend is always set.
        if (dynamicVideoView != null) {
            GDTLogger.i(TAG + "dynamicVideoView getCurrentPosition");
            return dynamicVideoView.getVideoCurrentPosition();
        } else if (gdtVideoView != null) {
            GDTLogger.i(TAG + "gdtVideoView getCurrentPosition");
            return gdtVideoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        if (dynamicVideoView != null) {
            GDTLogger.i(TAG + "dynamicVideoView getDuration");
            return dynamicVideoView.getVideoDuration();
        } else if (gdtVideoView != null) {
            GDTLogger.i(TAG + "gdtVideoView getDuration");
            return gdtVideoView.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        // Same pattern as the getters above; false is only the default when neither backend
        // exists.
        if (dynamicVideoView != null) {
            GDTLogger.i(TAG + "dynamicVideoView isPlaying");
            return dynamicVideoView.isVideoPlaying();
        } else if (gdtVideoView != null) {
            GDTLogger.i(TAG + "gdtVideoView isPlaying");
            return gdtVideoView.isPlaying();
        }
        return false;
    }


    @Override
    public void setVid(String vid) {

    }

    @Override
    public void setObjectFit(ObjectFit objectFit) {
        // A null fit is ignored and leaves the stored fit unchanged.
        if (objectFit == null) {
            GDTLogger.i(TAG + "setObjectFit objectFit = null , return ");
            return;
        }
        mObjectFit = objectFit;
        // Only the first non-null fit is handed to the custom listener. onPrepared() applies
        // the wrapper's current fit instead.
        if (mCustomListener != null && mCustomListener.getObjectFit() == null) {
            mCustomListener.setObjectFit(objectFit);
        }
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        GDTLogger.i(TAG + "setObjectFit objectFit = " + mObjectFit);
        float videoWidth = 0, videoHeight = 0;
        // Unlike the other methods, GDTVideoView is tested first here. Because only one backend
        // exists, the order does not change the result.
        if (gdtVideoView != null) {
            GDTLogger.i(TAG + "setObjectFit gdtVideoView  getVideoWidth");
            videoWidth = gdtVideoView.getVideoWidth();
            videoHeight = gdtVideoView.getVideoHeight();

        } else if (dynamicVideoView != null) {
            GDTLogger.i(TAG + "setObjectFit dynamicVideoView  getVideoWidth");
            videoWidth = dynamicVideoView.getVideoWidth();
            videoHeight = dynamicVideoView.getVideoHeight();
        }
        GDTLogger.i(TAG + "setObjectFit objectFit.name =" + objectFit.name());
        // A zero video height returns here without touching the scale. The stored fit is applied
        // again by onVideoReady or onPrepared.
        if (videoHeight == 0) {
            GDTLogger.i(TAG + "setObjectFit videoHeight = 0 , return ");
            return;
        }
        // The wrapper's own size, which is 0 before layout. A zero height, or a zero width (which
        // makes screenRatio 0), also returns early without scaling.
        float viewWidth = TGDynamicVideoViewWrapper.this.getWidth();
        float viewHeight = TGDynamicVideoViewWrapper.this.getHeight();

        GDTLogger.i(TAG + "setObjectFit videoWidth = " + videoWidth + " videoHeight = " + videoHeight);
        GDTLogger.i(TAG + "setObjectFit viewWidth = " + viewWidth + " viewHeight = " + viewHeight);

        if (viewHeight == 0) {
            GDTLogger.i(TAG + "setObjectFit viewHeight = 0 , return ");
            return;
        }
        float videoRatio = videoWidth / videoHeight;

        float screenRatio = viewWidth / viewHeight;
        GDTLogger.i(TAG + "setObjectFit videoRatio = " + videoRatio + " screenRatio = " + screenRatio);
        if (screenRatio == 0) {
            GDTLogger.i(TAG + "setObjectFit screenRatio = 0 , return ");
            return;
        }
        // fix is at least 1 when the video is relatively wider than the view. Example: a 1920x1080
        // video in a 1080x1920 view gives 1.778 / 0.5625 = 3.16. CONTAIN keeps scaleX 1 and sets
        // scaleY 0.316, COVER sets scaleX 3.16 and keeps scaleY 1, and any other fit resets both
        // to 1.
        float fix = videoRatio / screenRatio;
        GDTLogger.i(TAG + "setObjectFit scaleX = " + fix);
        if (fix >= 1) {
            if (mObjectFit == ObjectFit.CONTAIN) {
                setScaleX(1.0f);
                setScaleY(1 / fix);
            } else if (mObjectFit == ObjectFit.COVER) {
                setScaleX(fix);
                setScaleY(1.0f);
            } else {
                setScaleX(1.0f);
                setScaleY(1.0f);
            }
        } else {
            // Example: a 1080x1920 video in a 1080x1080 view gives fix 0.5625. CONTAIN narrows
            // scaleX to 0.5625, while COVER stretches scaleY to 1 / 0.5625 = 1.78.
            if (mObjectFit == ObjectFit.CONTAIN) {
                setScaleX(fix);
                setScaleY(1.0f);
            } else if (mObjectFit == ObjectFit.COVER) {
                setScaleX(1.0f);
                // fix is 0 only when the video width is 0. The guard avoids an infinite scale and
                // leaves scaleY at its previous value.
                if (fix != 0) {
                    setScaleY(1 / fix);
                }
            } else {
                setScaleX(1.0f);
                setScaleY(1.0f);
            }
        }
    }

    @Override
    public void setMute(boolean isMute) {
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        if (dynamicVideoView != null) {
            dynamicVideoView.setMute(isMute);
            GDTLogger.i(TAG + "dynamicVideoView setMute：" + isMute);
        } else if (gdtVideoView != null) {
            GDTLogger.i(TAG + "gdtVideoView setMute：" + isMute);
            // GDTVideoView has separate mute and unmute calls instead of a boolean setter.
            if (isMute) {
                gdtVideoView.mute();
            } else {
                gdtVideoView.unmute();
            }
        }
    }

    @Override
    public void setLoop(boolean isLoop) {
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        if (dynamicVideoView != null) {
            GDTLogger.i(TAG + "dynamicVideoView setLoop：" + isLoop);
            dynamicVideoView.setVideoCyclePlay(isLoop);
        } else if (gdtVideoView != null) {
            GDTLogger.i(TAG + "gdtVideoView setLoop：" + isLoop);
            gdtVideoView.setLoop(isLoop);
        }
    }

    @Override
    public void setVideoPlayListener(OnVideoPlayListener listener) {
        // The listener is stored first so that a later setVideoParams can pass it to the GDT
        // helper.
        mOnVideoPlayListener = listener;
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        // The adapter path needs both a listener and the custom backend. Any other case, including
        // a null listener with the custom backend present, goes to setGDTVideoViewPlayListener,
        // which does nothing unless both the listener and GDTVideoView exist.
        if (listener != null && dynamicVideoView != null) {
            initListener();
            if (mCustomListener != null) {
                mCustomListener.setWebInteractVideoPlayListener(listener);
                dynamicVideoView.setDynamicVideoViewListener(mCustomListener);
            }
        } else {
            GDTLogger.i(TAG + "setVideoPlayListener dynamicVideoView || listener = null");
            setGDTVideoViewPlayListener(listener);
        }
    }

    @Override
    public void onDestroy() {
        GDTLogger.i(TAG + "onDestroy");
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        // The custom backend only needs release. On the GDT path the stuck checker is stopped and
        // its start flag cleared before release, while the partial-download flag stays set.
        if (dynamicVideoView != null) {
            dynamicVideoView.release();
        } else if (gdtVideoView != null) {
            if (mGdtMediaPlayingChecker != null) {
                mGdtMediaPlayingChecker.stopCheck();
                mHasStartChecker.compareAndSet(true, false);
            }
            gdtVideoView.release();
        }
    }

    @Override
    public void setVolume(float volume) {
        IDynamicVideoView dynamicVideoView = mDyanmicVideoView;
        GDTVideoView gdtVideoView = mGDTVideoView;
        if (dynamicVideoView != null) {
            GDTLogger.i(TAG + "dynamicVideoView setVolume：" + volume);
            dynamicVideoView.setVideoVolume(volume);
        } else if (gdtVideoView != null) {
            GDTLogger.i(TAG + "gdtVideoView setVolume：" + volume);
            gdtVideoView.setVolume(volume);
        }
    }


    private void initListener() {
        // One adapter per wrapper. It holds the wrapper only through a weak reference, so
        // registering it with the custom backend does not keep the wrapper reachable through that
        // listener.
        if (mCustomListener == null) {
            mCustomListener = new DynamicVideoViewWrapperListener(new WeakReference<>(this));
        }
    }

    private void setGDTVideoViewPlayListener(OnVideoPlayListener listener) {
        GDTVideoView gdtVideoView = mGDTVideoView;
        if (listener != null && gdtVideoView != null) {
            // Maps GDTVideoView events onto the caller's listener. Start and resume both become
            // onPlay, stop is only logged, and errors carry code -1. Start, complete and error
            // each also send a report tagged with the downloading-with-play flag, plus a tracer
            // event when that flag is on.
            gdtVideoView.setVideoStateListener(new GDTVideoView.VideoStateListener() {
                @Override
                public void onVideoStart() {
                    GDTLogger.d(TAG + "onVideoStart");
                    listener.onPlay();

                    if (mIsSupportDownloadingWithPlay) {
                        StatTracer.trackEvent(1022077, 0, null);
                    }
                    StatReporter.report(207102L, new StatParam[]{StatParam.create("isDownloadingWithPlay", String.valueOf(mIsSupportDownloadingWithPlay))});
                }

                @Override
                public void onVideoStop() {
                    GDTLogger.d(TAG + "onVideoStop");
                }

                @Override
                public void onVideoPause() {
                    GDTLogger.d(TAG + "onVideoPause");
                    listener.onPause();
                }

                @Override
                public void onVideoResume() {
                    GDTLogger.d(TAG + "onVideoResume");
                    listener.onPlay();
                }

                @Override
                public void onVideoComplete() {
                    GDTLogger.d(TAG + "onVideoComplete");
                    listener.onEnded();
                    if (mIsSupportDownloadingWithPlay) {
                        StatTracer.trackEvent(1022078, 0, null);
                    }
                    StatReporter.report(207103L,
                            new StatParam[]{StatParam.create(
                                    "isDownloadingWithPlay",
                                    String.valueOf(mIsSupportDownloadingWithPlay)
                            )});
                }

                @Override
                public void onVideoError() {
                    GDTLogger.d(TAG + "onVideoError");
                    listener.onError(-1, "GDTVideoView error");
                    if (mIsSupportDownloadingWithPlay) {
                        StatTracer.trackEvent(1022079, 0, null);
                    }
                    StatReporter.report(207104L,
                            new StatParam[]{StatParam.create(
                                    "isDownloadingWithPlay",
                                    String.valueOf(mIsSupportDownloadingWithPlay)
                            )});

                }

                @Override
                public void onVideoReady() {
                    GDTLogger.d(TAG + "onVideoReady");
                    // setObjectFit runs again here, so a fit stored while the video height was
                    // still 0 is applied once the video is ready.
                    setObjectFit(mObjectFit);
                    listener.onReady();
                    // Auto-play repeats the GDT sequence in start(). It reads mGDTVideoView
                    // directly, which is safe to rely on because this listener is only installed
                    // when that field is non-null.
                    if (mIsAutoPlay) {
                        processPartialDownload();
                        mGDTVideoView.play();
                        startChecker();
                    }
                }
            });
        } else {
            GDTLogger.i(TAG + "setVideoPlayListener mGDTVideoView || listener = null");
        }
    }

    private void processPartialDownload() {
        // The flag is checked before the one-shot guard. While the feature is off the guard stays
        // false, so a later setVideoParams that turns it on still allows one download.
        if (!mIsSupportDownloadingWithPlay) {
            GDTLogger.i(TAG + "processPartialDownload, not supportDownloadingWithPlay, don't need to download");
            return;
        }
        //只触发一次部分下载
        if (mPartialDownloadProcessed.compareAndSet(false, true)) {
            GDTLogger.i(TAG + "processPartialDownload start");
            TGHippyVideoViewUtil.processPartialDownload(mVideoPath, mDownloadRate);
        } else {
            GDTLogger.i(TAG + "processPartialDownload already done");
        }
    }

    private void startChecker() {
        // Needs both the feature flag and a checker from setVideoParams. Without either it returns
        // without touching mHasStartChecker, so a later call can still start the checker.
        if (!mIsSupportDownloadingWithPlay) {
            GDTLogger.i(TAG + "[startChecker] not support download with play");
            return;
        }
        MediaPlayingChecker gdtMediaPlayingChecker = mGdtMediaPlayingChecker;
        if (gdtMediaPlayingChecker == null) {
            GDTLogger.i(TAG + "[startChecker] gdtMediaPlayingChecker is null");
            return;
        }
        if (mHasStartChecker.compareAndSet(false, true)) {
            gdtMediaPlayingChecker.startCheck();
            GDTLogger.i(TAG + "[startChecker] startStuckCheck");
        }
    }

    /**
     * Adapter registered with the custom backend. It turns the backend's callbacks into
     * OnVideoPlayListener calls, and once the wrapper has been garbage collected it drops each
     * callback with an error log.
     */
    public static final class DynamicVideoViewWrapperListener implements IDynamicVideoView.OnDynamicVideoViewListener {

        private DKVideoPlayer.OnVideoPlayListener mWebInteractVideoPlayListener;
        private ObjectFit mObjectFit;
        private final WeakReference<TGDynamicVideoViewWrapper> mViewWrapperWeakReference;

        public DynamicVideoViewWrapperListener(WeakReference<TGDynamicVideoViewWrapper> viewWrapperWeakReference) {
            mViewWrapperWeakReference = viewWrapperWeakReference;
        }

        @Override
        public void onPrepared() {
            GDTLogger.i(TAG + "onPrepared");
            // The wrapper is checked through the weak reference before anything is forwarded. The
            // play listener is optional: when it is null, the event is only logged.
            if (!isVideoViewInstanceExist()) {
                GDTLogger.e("onPrepared callback fail videoViewWrapper == null");
                return;
            }
            if (mWebInteractVideoPlayListener != null) {
                mWebInteractVideoPlayListener.onReady();
            }
            // Applies the wrapper's current fit now that the video size is known.
            TGDynamicVideoViewWrapper videoViewWrapper = mViewWrapperWeakReference != null ? mViewWrapperWeakReference.get() : null;
            // Reading the weak reference a second time can return null if the wrapper was
            // collected after the check, so the test is repeated.
            if (videoViewWrapper != null) {
                videoViewWrapper.setObjectFit(videoViewWrapper.mObjectFit);
            }
        }

        @Override
        public void onPlayResume() {
            GDTLogger.i(TAG + "onPlayResume");
            if (!isVideoViewInstanceExist()) {
                GDTLogger.e("onPlayResume callback fail videoViewWrapper == null");
                return;
            }
            if (mWebInteractVideoPlayListener != null) {
                mWebInteractVideoPlayListener.onPlay();
            }
        }

        @Override
        public void onPlayPause() {
            GDTLogger.i(TAG + "onPlayPause");
            if (!isVideoViewInstanceExist()) {
                GDTLogger.e("onPlayPause callback fail videoViewWrapper == null");
                return;
            }
            if (mWebInteractVideoPlayListener != null) {
                mWebInteractVideoPlayListener.onPause();
            }
        }

        @Override
        public void onPlayStart() {
            // Start and resume both map to onPlay, as on the GDT path.
            GDTLogger.i(TAG + "onPlayStart");
            if (!isVideoViewInstanceExist()) {
                GDTLogger.e("onPlayStart callback fail videoViewWrapper == null");
                return;
            }
            if (mWebInteractVideoPlayListener != null) {
                mWebInteractVideoPlayListener.onPlay();
            }

        }

        @Override
        public void onPlayComplete() {
            GDTLogger.i(TAG + "onPlayComplete");
            if (!isVideoViewInstanceExist()) {
                GDTLogger.e("onPlayComplete callback fail videoViewWrapper == null");
                return;
            }
            if (mWebInteractVideoPlayListener != null) {
                mWebInteractVideoPlayListener.onEnded();
            }
        }

        @Override
        public void onPlayError(int errorCode) {
            GDTLogger.i(TAG + "onPlayError");
            if (!isVideoViewInstanceExist()) {
                GDTLogger.e("onPlayError callback fail videoViewWrapper == null");
                return;
            }
            if (mWebInteractVideoPlayListener != null) {
                // The backend's own error code is passed through with a fixed message, whereas the
                // GDT path always reports -1.
                mWebInteractVideoPlayListener.onError(errorCode, "WrapperVideoView error");
            }
        }

        @Override
        public void onPlayStop() {
            // Stop is only logged and not forwarded, matching onVideoStop on the GDT path.
            GDTLogger.i(TAG + "onPlayStop");
            if (!isVideoViewInstanceExist()) {
                GDTLogger.e("onPlayStop callback fail videoViewWrapper == null");
            }
        }

        public void setObjectFit(ObjectFit objectFit) {
            mObjectFit = objectFit;
        }

        public ObjectFit getObjectFit() {
            return mObjectFit;
        }

        public void setWebInteractVideoPlayListener(OnVideoPlayListener listener) {
            // Replaced on each setVideoPlayListener call that takes the custom path with a
            // non-null listener.
            mWebInteractVideoPlayListener = listener;
        }

        private boolean isVideoViewInstanceExist() {
            // A missing reference counts the same as a collected wrapper, so the check returns
            // false in both cases.
            TGDynamicVideoViewWrapper videoViewWrapper = mViewWrapperWeakReference != null ? mViewWrapperWeakReference.get() : null;
            return videoViewWrapper != null;
        }
    }


}
