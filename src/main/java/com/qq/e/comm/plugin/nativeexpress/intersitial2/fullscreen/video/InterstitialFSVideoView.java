package com.qq.e.comm.plugin.nativeexpress.intersitial2.fullscreen.video;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.widget.CloseView;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;

/**
 * The full-screen interstitial video: the ad's video fills the container, a close button shows up
 * after the placement's close delay ("interstitialFSCloseDelay", seconds, default 5) or when the
 * video ends; the end shows a cover over the last frame. Taps on the video or the cover are ad
 * clicks. The page may be left (back) once the close button is there.
 */
public class InterstitialFSVideoView implements VideoController {

    /** What the page hears from the view. */
    public interface VideoListener {
        void onVideoStart();

        /** The video cannot be played (isPlayFinish false) and the page should close. */
        void onClose(boolean isPlayFinish);

        void onCloseClick();

        void onBackClick();

        void onCoverShow();

        void onAdClick();
    }

    private final Activity activity;
    private final String cl;
    private final String posId;
    private final GDTVideoView videoView;
    private final CloseView closeView;
    private final TextView cover;
    private VideoListener listener;
    private String videoUrl;
    private ViewGroup container;
    private volatile boolean closeShown;
    private boolean released;
    private final Runnable showClose = this::showCloseButton;

    public InterstitialFSVideoView(Activity activity, String cl, String posId) {
        this.activity = activity;
        this.cl = cl;
        this.posId = posId;
        videoView = new GDTVideoView(activity);
        videoView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
        closeView = new CloseView(activity);
        closeView.setFillColor(Color.argb(128, 0, 0, 0));
        closeView.setForegroundColor(Color.WHITE);
        closeView.setStrokeColor(Color.argb(77, 255, 255, 255));
        closeView.setStrokeWidth(DensityUtil.dpToPx(activity, 2));
        closeView.setForegroundSize(DensityUtil.dpToPx(activity, 14));
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCloseClick();
            }
        });
        cover = new TextView(activity);
        cover.setBackgroundColor(Color.argb(160, 0, 0, 0));
        cover.setTextColor(Color.WHITE);
        cover.setGravity(Gravity.CENTER);
        cover.setVisibility(View.GONE);
        cover.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
        videoView.setVideoListener(new GDTVideoView.VideoListener() {
            @Override
            public void onVideoReady() {
            }

            @Override
            public void onVideoStart() {
                if (listener != null) {
                    listener.onVideoStart();
                }
            }

            @Override
            public void onVideoComplete() {
                showCloseButton();
                cover.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onCoverShow();
                }
            }

            @Override
            public void onVideoError(int what, int extra) {
                if (listener != null) {
                    listener.onClose(false);
                }
            }
        });
    }

    public String getCl() {
        return cl;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        startIfReady();
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
        container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int size = DensityUtil.dpToPx(activity, 30);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        int margin = DensityUtil.dpToPx(activity, 16);
        FrameLayout holder = new FrameLayout(activity);
        lp.setMargins(margin, margin, margin, margin);
        holder.addView(closeView, lp);
        container.addView(holder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        holder.setClickable(false);
        startIfReady();
    }

    private void startIfReady() {
        if (container == null || released) {
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            if (listener != null) {
                listener.onClose(false);
            }
            return;
        }
        if (videoView.getVideoPath() == null) {
            videoView.setVideoPath(videoUrl);
            videoView.play();
            ThreadUtil2.postDelayed(showClose, SwitchConfig.getInt(posId, "interstitialFSCloseDelay", 5) * 1000L);
        }
    }

    private void showCloseButton() {
        if (released) {
            return;
        }
        closeShown = true;
        closeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener(VideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void resume() {
        if (!released && !videoView.isCompleted() && videoView.hasStarted()) {
            videoView.play();
        }
    }

    @Override
    public boolean canExit() {
        return closeShown;
    }

    @Override
    public void release() {
        released = true;
        ThreadUtil2.removeCallbacks(showClose);
        videoView.release();
    }

    @Override
    public GDTVideoView getVideoView() {
        return videoView;
    }
}
