package com.tencent.ams.fusion.widget.olympic2024;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.tencent.ams.fusion.widget.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery behind the Olympic widgets: its pages one after another (a picture for its duration, a video
 * to its end), looping; once the interaction succeeded it stops on the current page and plays the end card
 * animation (the page zooms in a little).
 */
public class OlympicGalleryView extends FrameLayout {

    private static final String TAG = "OlympicGalleryView";
    private static final long PLAY_UPDATE_INTERVAL_MS = 500L;
    private static final long END_CARD_DURATION_MS = 500L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ImageView mImageView;
    private final VideoView mVideoView;
    private final List<GalleryItem> mItems = new ArrayList<>();
    private OlympicGalleryListener mListener;
    private int mPosition = -1;
    private boolean mRunning;
    private boolean mPaused;
    private boolean mEnded;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            showItem((mPosition + 1) % mItems.size());
        }
    };

    private final Runnable mPlayUpdate = new Runnable() {
        @Override
        public void run() {
            OlympicGalleryListener listener = mListener;
            if (listener != null && mVideoView.isPlaying()) {
                listener.onVideoItemPlayUpdate(mPosition, mVideoView.getCurrentPosition());
            }
            mHandler.postDelayed(this, PLAY_UPDATE_INTERVAL_MS);
        }
    };

    public OlympicGalleryView(Context context) {
        super(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mListener != null) {
                    mListener.onVideoItemComplete(mPosition);
                }
                if (mRunning && !mEnded) {
                    mNext.run();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mListener != null) {
                    mListener.onVideoItemError(mPosition, what);
                }
                if (mRunning && !mEnded && mItems.size() > 1) {
                    mNext.run();
                }
                return true;
            }
        });
    }

    public void setItems(List<GalleryItem> items) {
        mItems.clear();
        if (items != null) {
            for (GalleryItem item : items) {
                if (item != null) {
                    mItems.add(item);
                }
            }
        }
    }

    public void setListener(OlympicGalleryListener listener) {
        mListener = listener;
    }

    public int getPosition() {
        return mPosition;
    }

    public void start() {
        if (mItems.isEmpty() || mRunning) {
            return;
        }
        mRunning = true;
        mEnded = false;
        showItem(0);
        mHandler.postDelayed(mPlayUpdate, PLAY_UPDATE_INTERVAL_MS);
    }

    private void showItem(int position) {
        mHandler.removeCallbacks(mNext);
        mPosition = position;
        GalleryItem item = mItems.get(position);
        if (mListener != null) {
            mListener.onItemSwitch(position);
        }
        if (item.getType() == GalleryItem.TYPE_VIDEO) {
            mImageView.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(item.getPath());
            mVideoView.start();
            if (mListener != null) {
                mListener.onVideoItemStart(position, 0);
            }
        } else {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageBitmap(BitmapFactory.decodeFile(item.getPath()));
            if (mItems.size() > 1) {
                mHandler.postDelayed(mNext, item.getDurationMs());
            }
        }
    }

    private boolean isVideoShown() {
        return mPosition >= 0 && mItems.get(mPosition).getType() == GalleryItem.TYPE_VIDEO;
    }

    public void pause() {
        if (!mRunning || mPaused) {
            return;
        }
        mPaused = true;
        mHandler.removeCallbacks(mNext);
        if (isVideoShown()) {
            mVideoView.pause();
            if (mListener != null) {
                mListener.onVideoItemPause(mPosition);
            }
        }
    }

    public void resume() {
        if (!mRunning || !mPaused) {
            return;
        }
        mPaused = false;
        if (isVideoShown()) {
            mVideoView.start();
            if (mListener != null) {
                mListener.onVideoItemResume(mPosition);
            }
        } else if (!mEnded && mItems.size() > 1) {
            mHandler.postDelayed(mNext, mItems.get(mPosition).getDurationMs());
        }
    }

    /** The interaction succeeded: the gallery stays on its page and plays the end card animation. */
    public void onInteractiveSucceed() {
        if (mEnded) {
            return;
        }
        mEnded = true;
        mHandler.removeCallbacks(mNext);
        if (mListener != null) {
            mListener.onEndCardAnimStart();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.08f);
        animator.setDuration(END_CARD_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                setScaleX(scale);
                setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.i(TAG, "end card shown");
                if (mListener != null) {
                    mListener.onEndCardAnimFinish();
                }
            }
        });
        animator.start();
    }

    public void stop() {
        mRunning = false;
        mPaused = false;
        mHandler.removeCallbacks(mNext);
        mHandler.removeCallbacks(mPlayUpdate);
        mVideoView.stopPlayback();
    }
}
