package com.tencent.ams.fusion.widget.alphaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view playing an alpha video file (PlayInfo) with a MediaPlayer, drawn on a TextureView
 * (RENDERER_TYPE_TEXTURE) or a SurfaceView (RENDERER_TYPE_SURFACE). start() prepares the file of the
 * play info set last and plays it once ready; states go to the AlphaPlayerListener.
 */
public class AlphaVideoView extends FrameLayout implements AlphaPlayer {
    public static final int RENDERER_TYPE_SURFACE = 1;
    public static final int RENDERER_TYPE_TEXTURE = 2;
    /** onError code when the video file cannot be opened. */
    public static final int ERROR_OPEN_FAILED = -1;

    private final View mRenderView;
    private Surface mSurface;
    private MediaPlayer mPlayer;
    private PlayInfo mPlayInfo;
    private AlphaPlayerListener mListener;
    private boolean mPrepared;
    private boolean mMute;
    private float mVolume = 1f;

    public AlphaVideoView(Context context, int rendererType) {
        super(context);
        if (rendererType == RENDERER_TYPE_SURFACE) {
            SurfaceView surfaceView = new SurfaceView(context);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    setSurface(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    setSurface(null);
                }
            });
            mRenderView = surfaceView;
        } else {
            TextureView textureView = new TextureView(context);
            textureView.setOpaque(false);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    setSurface(new Surface(surface));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    setSurface(null);
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
            mRenderView = textureView;
        }
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setSurface(Surface surface) {
        mSurface = surface;
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    public void setPlayerListener(AlphaPlayerListener listener) {
        mListener = listener;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        mPlayInfo = playInfo;
    }

    /** Plays the video of the play info: prepares it first when it is not prepared yet. */
    public void start() {
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
            notifyStart();
            return;
        }
        if (mPlayInfo == null || TextUtils.isEmpty(mPlayInfo.getVideoPath())) {
            notifyError(ERROR_OPEN_FAILED);
            return;
        }
        release();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setDataSource(mPlayInfo.getVideoPath());
            player.setLooping(mPlayInfo.isLoopPlay());
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            applyVolume();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != mPlayer) {
                        return;
                    }
                    mPrepared = true;
                    if (mListener != null) {
                        mListener.onPrepared(mp.getVideoWidth(), mp.getVideoHeight());
                    }
                    mp.start();
                    notifyStart();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mListener != null) {
                        mListener.onComplete();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    notifyError(what);
                    return true;
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return mListener != null && mListener.onInfo(what, extra);
                }
            });
            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (mListener != null) {
                        mListener.onSeekComplete();
                    }
                }
            });
            player.prepareAsync();
        } catch (Throwable e) {
            release();
            notifyError(ERROR_OPEN_FAILED);
        }
    }

    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mListener != null) {
                mListener.onPause();
            }
        }
    }

    public void stop() {
        if (mPlayer == null) {
            return;
        }
        release();
        if (mListener != null) {
            mListener.onStop();
        }
    }

    public void seekTo(int position) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    /** The play position in ms, 0 before the video is prepared. */
    public long getPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    /** The video length in ms, 0 before the video is prepared. */
    public long getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    public void setVolume(float volume) {
        mVolume = volume;
        applyVolume();
    }

    public void setVolumeOff() {
        mMute = true;
        applyVolume();
    }

    public void setVolumeOn() {
        mMute = false;
        applyVolume();
    }

    private void applyVolume() {
        if (mPlayer != null) {
            float v = mMute ? 0f : mVolume;
            mPlayer.setVolume(v, v);
        }
    }

    private void notifyStart() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    private void notifyError(int code) {
        if (mListener != null) {
            mListener.onError(code);
        }
    }

    private void release() {
        MediaPlayer player = mPlayer;
        mPlayer = null;
        mPrepared = false;
        if (player != null) {
            try {
                player.release();
            } catch (Throwable ignored) {
            }
        }
    }
}
