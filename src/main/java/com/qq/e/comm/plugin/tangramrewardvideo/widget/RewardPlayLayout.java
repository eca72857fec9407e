package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.widget.CountdownTimer;
import com.qq.e.comm.plugin.tangramrewardvideo.jsbridge.PlayerStateCallback;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewBuilder;

import org.json.JSONObject;

/**
 * The playing part of the reward video page: the video, the web layer under it (when the web
 * layer is on), the countdown text, the volume and close buttons, the reward tips and the
 * countdown that drives the page's ticks.
 */
public class RewardPlayLayout extends RelativeLayout {

    public interface PlayErrorListener {
        void onPlayError(int what);
    }

    private final GDTVideoView videoView;
    private final TextView countdownTextView;
    private final TextView volumeButton;
    private final TextView closeButton;
    private final CountdownView countdownView = new CountdownView();
    private final CountdownTimer countdownTimer = new CountdownTimer();
    private ImageView imageView;
    private final String posId;
    private final boolean videoCached;
    private final JSONObject playConfig;
    private final int layoutStyle;
    private IInnerWebViewExt webView;
    private RewardTipsView tipsView;

    public RewardPlayLayout(Context context, boolean webViewLayerOn, String posId, boolean volumeOn,
                            boolean videoCached, JSONObject playConfig, int layoutStyle, boolean showCountdown) {
        super(context);
        this.posId = posId;
        this.videoCached = videoCached;
        this.playConfig = playConfig;
        this.layoutStyle = layoutStyle;
        setBackgroundColor(Color.BLACK);

        videoView = new GDTVideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (volumeOn) {
            videoView.unmute();
        } else {
            videoView.mute();
        }

        if (webViewLayerOn) {
            webView = new InnerWebViewBuilder(context, playConfig).build();
            if (webView != null && webView.getView() != null) {
                webView.getView().setVisibility(View.GONE);
                addView(webView.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        countdownTextView = new TextView(context);
        countdownTextView.setTextColor(Color.WHITE);
        countdownTextView.setVisibility(showCountdown ? View.VISIBLE : View.GONE);
        LayoutParams countdownParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        countdownParams.addRule(ALIGN_PARENT_TOP);
        countdownParams.addRule(ALIGN_PARENT_LEFT);
        addView(countdownTextView, countdownParams);

        volumeButton = new TextView(context);
        volumeButton.setTextColor(Color.WHITE);
        LayoutParams volumeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        volumeParams.addRule(ALIGN_PARENT_BOTTOM);
        volumeParams.addRule(ALIGN_PARENT_LEFT);
        addView(volumeButton, volumeParams);
        setVolumeIcon(volumeOn);

        closeButton = new TextView(context);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setText("\u5173\u95ed");
        LayoutParams closeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);

        tipsView = new RewardTipsView(context, this, posId);
        countdownView.attach(new com.qq.e.comm.plugin.base.widget.CountdownView(context));
    }

    /**
     * The play layout of a picture ad: no sound, no own countdown text, the content shown by
     * showImage; withVideo keeps the video view for a video picture ad. contentRatio (height over
     * width, 0 for the whole layout) sizes the content.
     */
    public RewardPlayLayout(Context context, boolean webViewLayerOn, String posId, boolean fullscreen,
                            boolean withVideo, double contentRatio, JSONObject layoutConfig) {
        this(context, webViewLayerOn, posId, false, false, layoutConfig, 0, false);
        videoView.setVisibility(withVideo ? View.VISIBLE : View.GONE);
        imageView = new ImageView(context);
        imageView.setScaleType(fullscreen ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        if (contentRatio > 0) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            params.width = width;
            params.height = (int) (width * contentRatio);
        }
        addView(imageView, 0, params);
    }

    /** The view that shows the ad: the picture of a picture ad, else the video. */
    public View getContentView() {
        return imageView != null ? imageView : videoView;
    }

    /** Loads the picture at url into the content; the loading view shows until it has loaded. */
    public void showImage(String url, final LoadingView loadingView) {
        if (imageView == null) {
            return;
        }
        if (loadingView != null) {
            loadingView.show();
        }
        MediaImageLoader.getInstance().load(url, imageView);
        if (loadingView != null) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    loadingView.hide();
                }
            });
        }
    }

    public CountdownTimer getCountdownTimer() {
        return countdownTimer;
    }

    public TextView getTipsTextView() {
        return countdownTextView;
    }

    public GDTVideoView getVideoView() {
        return videoView;
    }

    public IInnerWebViewExt getWebView() {
        return webView;
    }

    public TextView getCountdownTextView() {
        return countdownTextView;
    }

    public View getVolumeButton() {
        return volumeButton;
    }

    public View getCloseButton() {
        return closeButton;
    }

    public RewardTipsView getTipsView() {
        return tipsView;
    }

    public CountdownView getCountdownView() {
        return countdownView;
    }

    public boolean isVideoCached() {
        return videoCached;
    }

    public JSONObject getPlayConfig() {
        return playConfig;
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }

    public void attachTo(RelativeLayout parent) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Plays url in the video view; a player error is passed to errorListener. */
    public void play(String url, final PlayErrorListener errorListener) {
        videoView.setVideoListener(new GDTVideoView.VideoListener() {
            @Override
            public void onVideoReady() {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError(int what, int extra) {
                if (errorListener != null) {
                    errorListener.onPlayError(what);
                }
            }
        });
        videoView.setVideoPath(url);
        videoView.play();
    }

    public void setVolumeIcon(boolean volumeOn) {
        volumeButton.setText(volumeOn ? "\u58f0\u97f3\u5f00" : "\u58f0\u97f3\u5173");
    }

    public void setWebLayerVisibility(int visibility) {
        if (webView != null && webView.getView() != null) {
            webView.getView().setVisibility(visibility);
        }
    }

    /** With the bottom card shown the reward tips give way to it. */
    public void onBottomCardShown(String posId) {
        if (tipsView != null) {
            tipsView.hide();
        }
    }

    /**
     * Moves and resizes the video: over duration seconds the video view grows by dWidth x dHeight
     * pixels and moves by dx, dy, eased by the CSS-like timingFunction ("linear", "ease-in",
     * "ease-out", anything else ease-in-out).
     */
    public void startAnimation(double duration, double dWidth, double dHeight, double dx, double dy,
                               String timingFunction) {
        int width = videoView.getWidth() > 0 ? videoView.getWidth() : getWidth();
        int height = videoView.getHeight() > 0 ? videoView.getHeight() : getHeight();
        float scaleX = width > 0 ? (float) ((width + dWidth) / width) : 1f;
        float scaleY = height > 0 ? (float) ((height + dHeight) / height) : 1f;
        videoView.setPivotX(0);
        videoView.setPivotY(0);
        videoView.animate().scaleX(scaleX).scaleY(scaleY).translationX((float) dx).translationY((float) dy)
                .setDuration((long) (duration * 1000)).setInterpolator(interpolatorOf(timingFunction)).start();
    }

    private static Interpolator interpolatorOf(String timingFunction) {
        if ("linear".equals(timingFunction)) {
            return new LinearInterpolator();
        } else if ("ease-in".equals(timingFunction)) {
            return new AccelerateInterpolator();
        } else if ("ease-out".equals(timingFunction)) {
            return new DecelerateInterpolator();
        }
        return new AccelerateDecelerateInterpolator();
    }

    /**
     * Ticks the page every interval, on a base CountdownView: a fixed duration counted on its own,
     * or a video view's position followed (see CountdownView).
     */
    public static class CountdownView {
        private com.qq.e.comm.plugin.base.widget.CountdownView counter;

        private com.qq.e.comm.plugin.base.widget.CountdownView.Listener listenerOf(final PlayerStateCallback callback) {
            return new com.qq.e.comm.plugin.base.widget.CountdownView.Listener() {
                @Override
                public void onCountdownTick() {
                    if (callback != null) {
                        callback.onTick();
                    }
                }

                @Override
                public void onCountdownFinish() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            };
        }

        void attach(com.qq.e.comm.plugin.base.widget.CountdownView counter) {
            this.counter = counter;
        }

        public void start(int totalMs, int intervalMs, PlayerStateCallback callback) {
            counter.start(totalMs, intervalMs, listenerOf(callback));
        }

        public void start(GDTVideoView videoView, int intervalMs, PlayerStateCallback callback) {
            counter.start(videoView, intervalMs, listenerOf(callback));
        }

        public int getCurrentPosition() {
            return counter.getProgress();
        }

        public void pause() {
            counter.pause();
        }

        public void resume() {
            counter.resume();
        }

        public void release() {
            counter.release();
        }
    }
}
