/*
 * Wraps an AlphaVideoView in a FrameLayout so a Hippy page can drive it through the
 * DKGLVideoPlayer interface. Playback settings (path, loop, format type) are gathered in a
 * PlayInfo and handed to the child player only when start runs. Transport calls (pause, seek,
 * stop, volume) go straight to the child. Once the player reports the video size in onPrepared,
 * setObjectFit scales this whole container so the full-size child shows the chosen fit.
 */
package com.qq.e.comm.plugin.base.media.hippy;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.dsdk.view.video.glvideo.DKGLVideoPlayer;
import com.tencent.ams.fusion.widget.alphaplayer.AlphaPlayer;
import com.tencent.ams.fusion.widget.alphaplayer.AlphaVideoView;
import com.tencent.ams.fusion.widget.alphaplayer.PlayInfo;
import com.tencent.ams.fusion.widget.alphaplayer.gl.FormatType;

import org.json.JSONObject;

public class TGGLHippyVideoView extends FrameLayout implements DKGLVideoPlayer {
    /**
     * Renderer mode passed to AlphaVideoView when the switch config has no override;
     * RENDERER_TYPE_SURFACE is the other value.
     */
    private static final int RENDERER_TYPE_TEXTURE = 2;
    private static final int RENDERER_TYPE_SURFACE = 1;
    private static final String TAG = "TGGLHippyVideoView: ";
    private AlphaVideoView mGDTVideoView;
    /**
     * Holds settings until start copies them into the player, so setVideoPath, setLoop and
     * setFormatType must come before start.
     */
    private PlayInfo mPlayInfo = new PlayInfo();

    /**
     * Kept so onPrepared can reapply the fit once the video size is known.
     */
    private ObjectFit mObjectFit;
    /**
     * Zero until onPrepared reports the decoded size, which makes setObjectFit return early before
     * that.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    @Override
    public int getCurrentPosition() {
        if (mGDTVideoView != null) {
            // The player's position is narrowed to int; with no player the position is 0.
            return (int) mGDTVideoView.getPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (mGDTVideoView != null) {
            return (int) mGDTVideoView.getDuration();
        }
        return 0;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isPlaying() {
        return mGDTVideoView != null && mGDTVideoView.isPlaying();
    }

    @Override
    public void onDestroy() {
        GDTLogger.d(TAG + "onDestroy");
        if (mGDTVideoView != null) {
            mGDTVideoView.stop();
        }
    }

    @Override
    public void pause() {
        GDTLogger.d(TAG + "pause");
        if (mGDTVideoView != null) {
            mGDTVideoView.pause();
        }
    }

    @Override
    public void seekTo(int position) {
        GDTLogger.d(TAG + "seekTo =" + position);
        if (mGDTVideoView != null) {
            mGDTVideoView.seekTo(position);
        }
    }

    @Override
    public void setAutoPlay(boolean auto) {
        // False does nothing, so it never stops a video that is already playing.
        if (auto) {
            start();
        }
    }

    @Override
    public void setFormatType(int formatType) {
        GDTLogger.d(TAG + "setFormatType：" + formatType);
        if (mPlayInfo != null) {
            // Only 0 selects ALIGNED; every other value, negatives included, selects COMPRESS.
            if (formatType == 0) {
                mPlayInfo.setFormatType(FormatType.ALIGNED);
            } else {
                mPlayInfo.setFormatType(FormatType.COMPRESS);
            }
        }
    }

    @Override
    public void setLoop(boolean loop) {
        GDTLogger.d(TAG + "setLoop =" + loop);
        if (mPlayInfo != null) {
            mPlayInfo.setLoopPlay(loop);
        }
    }

    @Override
    public void setMute(boolean mute) {
        GDTLogger.d(TAG + "setMute = " + mute);
        // Mute true turns sound off; any other call turns it back on.
        if (mGDTVideoView != null && mute) {
            mGDTVideoView.setVolumeOff();
        } else {
            mGDTVideoView.setVolumeOn();
        }
    }

    @Override
    public void setObjectFit(ObjectFit objectFit) {
        if (objectFit == null) {
            return;
        }
        // Stored before the checks below, so a fit set before preparation or layout is not lost.
        mObjectFit = objectFit;
        if (mGDTVideoView != null) {
            //更新播放器view的大小
            GDTLogger.d(TAG + "setObjectFit =" + objectFit.name());
            float videoWidth = mVideoWidth;
            float videoHeight = mVideoHeight;
            // Height is zero before onPrepared; returning avoids dividing by zero.
            if (videoHeight == 0) {
                return;
            }
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            // A view not yet laid out has zero height; returning avoids dividing by zero.
            if (viewHeight == 0) {
                return;
            }

            float videoRatio = videoWidth / videoHeight;
            float viewRatio = viewWidth / viewHeight;
            if (viewRatio == 0) {
                return;
            }
            // Because the child fills this view, the video starts stretched to the view; diff says
            // how far. Example: a 1920x1080 video (ratio 1.78) in a 1080x1920 view (ratio 0.5625)
            // gives diff about 3.16, so CONTAIN sets scaleY to about 0.32 and COVER sets scaleX to
            // about 3.16.
            float diff = videoRatio / viewRatio;
            // A diff of 1 or more means the video is relatively wider than the view.
            if (diff >= 1f) {
                if (objectFit == ObjectFit.CONTAIN) {
                    //按视频的宽度缩放，使视频高度适屏Y
                    setScaleX(1f);
                    setScaleY(1f / diff);
                } else if (objectFit == ObjectFit.COVER) {
                    //按视频高度缩放，使视频宽度适屏X
                    setScaleX(diff);
                    setScaleY(1f);
                } else {
                    //按视频的宽高缩放，填充屏幕
                    setScaleX(1f);
                    setScaleY(1f);
                }
            } else {
                if (objectFit == ObjectFit.CONTAIN) {
                    //按视频的高度缩放，使视频宽度适屏X
                    setScaleX(diff);
                    setScaleY(1f);
                } else if (objectFit == ObjectFit.COVER) {
                    //按视频宽度缩放，使视频高度适屏Y
                    setScaleX(1f);
                    if (diff != 0) {
                        setScaleY(1f / diff);
                    }
                } else {
                    //按视频的宽高缩放，填充屏幕
                    setScaleX(1f);
                    setScaleY(1f);
                }
            }
        }
    }

    @Override
    public void setVid(String videoId) {
    }

    @Override
    public void setVideoParams(JSONObject params) {

    }

    @Override
    public void setVideoPath(String path) {
        if (mPlayInfo != null) {
            mPlayInfo.setVideoPath(path);
        }
    }

    @Override
    public void setVideoPlayListener(DKVideoPlayer.OnVideoPlayListener onVideoPlayListener) {
        // A null listener leaves any listener installed earlier in place.
        if (onVideoPlayListener == null || mGDTVideoView == null) {
            GDTLogger.d(TAG + "onVideoPlayListener = null || mGDTVideoView = null ");
            return;
        }
        // Each call installs a new adapter that maps player events onto the Hippy listener.
        mGDTVideoView.setPlayerListener(new AlphaPlayer.AlphaPlayerListener() {
            @Override
            public boolean executeTask(Runnable task) {
                return false;
            }

            @Override
            public void onComplete() {
                GDTLogger.d(TAG + "onComplete ");
                onVideoPlayListener.onEnded();
            }

            @Override
            public void onError(int errorCode) {
                GDTLogger.d(TAG + "onError ");
                onVideoPlayListener.onError(errorCode, "TGGLHippyVideoView error");
            }

            @Override
            public boolean onInfo(int what, int extra) {
                return false;
            }

            @Override
            public void onPause() {
                GDTLogger.d(TAG + "onPause ");
                onVideoPlayListener.onPause();
            }

            @Override
            public void onPrepared(int width, int height) {
                GDTLogger.d(TAG + "onPrepared ");
                // The size is recorded and the fit applied before onReady, so the page sees the
                // final scale when it is told the video is ready.
                mVideoWidth = width;
                mVideoHeight = height;
                setObjectFit(mObjectFit);
                onVideoPlayListener.onReady();
            }

            @Override
            public void onSeekComplete() {
                GDTLogger.d(TAG + "onSeekComplete ");
            }

            @Override
            public void onStart() {
                GDTLogger.d(TAG + "onStart ");
                onVideoPlayListener.onPlay();
            }

            @Override
            public void onStop() {
                // Stop and seek completion are only logged; the Hippy listener gets no event for
                // them.
                GDTLogger.d(TAG + "onStop ");
            }
        });
    }

    @Override
    public void setVolume(float volume) {
        // The log label says index, but the value is the volume passed through unchanged.
        GDTLogger.d(TAG + "index =" + volume);
        if (mGDTVideoView != null) {
            mGDTVideoView.setVolume(volume);
        }
    }

    @Override
    public void start() {
        GDTLogger.d(TAG + "start");
        if (mGDTVideoView != null && mPlayInfo != null) {
            // The settings object is re-applied on every start, so changes made to it since the
            // last start reach the player at this point.
            mGDTVideoView.setPlayInfo(mPlayInfo);
            mGDTVideoView.start();
        }
    }

    @Override
    public void stop() {
        GDTLogger.d(TAG + "stop");
        if (mGDTVideoView != null) {
            mGDTVideoView.stop();
        }
    }

    public TGGLHippyVideoView(Context context) {
        super(context, null, 0);
        // Reads the renderer mode from the switch config, falling back to texture rendering.
        int rendererType = SwitchConfig.getInt("dkGLVideoViewRenderMode", RENDERER_TYPE_TEXTURE);

        mGDTVideoView = new AlphaVideoView(context, rendererType);
        // The child fills this container and is centred, so scaling the container scales the video
        // around its centre.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(mGDTVideoView, params);
    }
}
