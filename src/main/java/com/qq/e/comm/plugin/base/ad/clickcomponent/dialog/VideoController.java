package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.ad.AdItem;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.media.video.VideoCoverView;
import com.qq.e.comm.plugin.base.widget.LoadingSpinnerView;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * The video part of a page that shows an ad's video above its landing page (the reward "ceiling"
 * page): the video view in a media container that sits at the top of the activity's content,
 * under the page's own views, with the ad's cover image over it until playback, a loading
 * spinner, a play/pause control and a progress bar. The container can be lent to a floating card
 * (view state 10) and taken back (view state 11). It also keeps the ad item that records the
 * touches on the page for the click's anti-spam data.
 */
public class VideoController {

    /** What the page does when the user pauses or resumes the video with its control. */
    public interface Callback {
        void pauseCountdown();

        void resumeCountdown();
    }

    /** Layout mode of the controls: shown (paused video). */
    public static final int LAYOUT_CONTROLS = 1;
    /** Layout mode of the controls: the bare video. */
    public static final int LAYOUT_VIDEO = 3;
    /** Play state: the video is not playing (the control offers "play"). */
    public static final int PLAY_STATE_STOPPED = 13;
    /** View state: the media is lent to a floating card. */
    public static final int VIEW_STATE_FLOATING = 10;
    /** View state: the media is in its own place at the top of the page. */
    public static final int VIEW_STATE_DOCKED = 11;

    private final Activity activity;
    private final RewardAdData adData;
    private final AdItem antiSpamInfo = new AdItem();
    private WeakReference<Callback> callbackRef;

    public GDTVideoView videoView;
    public VideoCoverView coverView;
    public RelativeLayout progressLayout;
    public FrameLayout mediaContainer;
    public ViewGroup.LayoutParams mediaLayoutParams;
    public View loadingView;
    /** Whether the video got a source it can play (the cached file or the ad's video url). */
    public boolean prepared;
    /** Whether the current pause was asked for by the user (the control), not by the system. */
    public boolean pausedByUser;

    private ProgressBar progressBar;
    private TextView playControl;
    private int videoHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean ceilingMode;
    private int layoutMode = LAYOUT_VIDEO;
    private int playState = PLAY_STATE_STOPPED;
    private int viewState = VIEW_STATE_DOCKED;
    private boolean pausedBySystem;
    private ValueAnimator heightAnimator;

    public VideoController(Activity activity, RewardAdData adData) {
        this.activity = activity;
        this.adData = adData;
        mediaContainer = new FrameLayout(activity);
        mediaContainer.setBackgroundColor(Color.BLACK);
        mediaLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight,
                Gravity.TOP);

        videoView = new GDTVideoView(activity);
        mediaContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        coverView = new VideoCoverView(activity, videoView, adData != null ? adData.getImageUrl() : null);
        mediaContainer.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        progressLayout = new RelativeLayout(activity);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(1000);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(activity, 3));
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressLayout.addView(progressBar, barParams);
        mediaContainer.addView(progressLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        playControl = new TextView(activity);
        playControl.setTextColor(Color.WHITE);
        playControl.setTextSize(28);
        playControl.setGravity(Gravity.CENTER);
        playControl.setVisibility(View.GONE);
        playControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayByUser();
            }
        });
        int controlSize = DensityUtil.dp2px(activity, 56);
        mediaContainer.addView(playControl, new FrameLayout.LayoutParams(controlSize, controlSize, Gravity.CENTER));

        String path = getVideoSource(adData);
        if (!TextUtils.isEmpty(path)) {
            videoView.setVideoPath(path);
            prepared = true;
        } else {
            GDTLogger.e("VideoController: the ad has no video");
        }
    }

    /** The cached file of the ad's video when it is complete, else the video url itself. */
    private static String getVideoSource(RewardAdData adData) {
        if (adData == null || TextUtils.isEmpty(adData.getVideoUrl())) {
            return null;
        }
        String url = adData.getVideoUrl();
        File file = CacheFileUtil.getCacheFile(url);
        return file != null && file.exists() && file.length() > 0 ? file.getAbsolutePath() : url;
    }

    public void setCallback(WeakReference<Callback> callbackRef) {
        this.callbackRef = callbackRef;
    }

    private Callback getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }

    /**
     * The page's report fields (pid, aid, traceid ...) go with the reports made with the ad item
     * (exposure and click), and the time of the click that opened the page as its click time.
     */
    public void setReportParams(JSONObject reportParams, long clickStartTime) {
        try {
            if (reportParams != null) {
                Iterator<String> keys = reportParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    antiSpamInfo.getReportInfo().put(key, reportParams.opt(key));
                }
            }
        } catch (JSONException e) {
            GDTLogger.e("VideoController: report params", e);
        }
        antiSpamInfo.setClickTime(clickStartTime);
    }

    /** The ad whose video this is. */
    RewardAdData getAdData() {
        return adData;
    }

    /** The ad item that records the touches on the page (the click's anti-spam data). */
    public AdItem getAntiSpamInfo() {
        return antiSpamInfo;
    }

    /** The view that holds the video, its cover and controls. */
    public View getMediaView() {
        return mediaContainer;
    }

    /** In ceiling mode the video sits at the top with the given height; otherwise it fills the screen. */
    public void setCeilingMode(boolean ceilingMode) {
        this.ceilingMode = ceilingMode;
        applyHeight(ceilingMode ? videoHeight : ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** How the video is fitted into its view (GDTVideoView display mode). */
    public void setScaleMode(int scaleMode) {
        if (videoView != null) {
            videoView.setDisplayMode(scaleMode);
        }
    }

    public void setVideoHeight(int height) {
        this.videoHeight = height;
        applyHeight(height);
    }

    private void applyHeight(int height) {
        mediaLayoutParams.height = height;
        if (mediaContainer.getParent() != null && viewState == VIEW_STATE_DOCKED) {
            mediaContainer.setLayoutParams(mediaLayoutParams);
        }
    }

    /** Animates the video's height to the target, e.g. to 0 when the page takes the whole screen. */
    public void animateVideoHeight(final int targetHeight, long duration) {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        int start = mediaLayoutParams.height >= 0 ? mediaLayoutParams.height
                : mediaContainer.getHeight() > 0 ? mediaContainer.getHeight() : targetHeight;
        heightAnimator = ValueAnimator.ofInt(start, targetHeight);
        heightAnimator.setDuration(duration);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                applyHeight((Integer) animator.getAnimatedValue());
            }
        });
        videoHeight = targetHeight;
        heightAnimator.start();
    }

    /**
     * LAYOUT_CONTROLS shows the play control and the progress bar, LAYOUT_VIDEO only the video.
     * The media container is put into the activity's content, under the page, the first time.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        attachToActivity();
        if (layoutMode == LAYOUT_CONTROLS) {
            showControls();
        } else {
            playControl.setVisibility(View.GONE);
        }
    }

    private void attachToActivity() {
        if (mediaContainer.getParent() != null || viewState != VIEW_STATE_DOCKED || activity == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            mediaLayoutParams.height = ceilingMode ? videoHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            ((FrameLayout) content).addView(mediaContainer, 0, mediaLayoutParams);
        }
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        playControl.setText(playState == PLAY_STATE_STOPPED ? "\u25b6" : "\u275a\u275a");
    }

    /** Shows the controls: the play control (in LAYOUT_CONTROLS) and the progress bar. */
    public void showControls() {
        progressLayout.setVisibility(View.VISIBLE);
        playControl.setVisibility(layoutMode == LAYOUT_CONTROLS ? View.VISIBLE : View.GONE);
    }

    /** Moves the progress bar to the given play position (ms) of the video. */
    public void updateProgress(int positionMs) {
        int duration = videoView != null ? videoView.getDuration() : 0;
        progressBar.setProgress(duration > 0 ? (int) Math.min(1000L, positionMs * 1000L / duration) : 0);
    }

    /**
     * VIEW_STATE_DOCKED takes the media container back from a floating card into its place at
     * the top of the page; VIEW_STATE_FLOATING marks it lent (see FloatingAdView).
     */
    public void setViewState(int viewState) {
        if (viewState == VIEW_STATE_DOCKED && this.viewState != VIEW_STATE_DOCKED) {
            detachMedia();
            this.viewState = VIEW_STATE_DOCKED;
            attachToActivity();
        } else {
            this.viewState = viewState;
        }
    }

    /** Lends the media container to the given parent (a floating card). */
    void floatInto(ViewGroup parent) {
        if (parent == null || mediaContainer.getParent() == parent) {
            return;
        }
        detachMedia();
        viewState = VIEW_STATE_FLOATING;
        parent.addView(mediaContainer, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detachMedia() {
        if (mediaContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mediaContainer.getParent()).removeView(mediaContainer);
        }
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new LoadingSpinnerView(activity);
        }
        if (loadingView.getParent() == null) {
            int size = DensityUtil.dp2px(activity, 48);
            mediaContainer.addView(loadingView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }

    public int getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    /** The user's play/pause through the control; the page's countdown follows it. */
    private void togglePlayByUser() {
        if (videoView == null) {
            return;
        }
        Callback callback = getCallback();
        if (videoView.isPlaying()) {
            videoView.pause();
            pausedByUser = true;
            setPlayState(PLAY_STATE_STOPPED);
            if (callback != null) {
                callback.pauseCountdown();
            }
        } else {
            pausedByUser = false;
            videoView.play();
            setPlayState(0);
            playControl.setVisibility(View.GONE);
            if (callback != null) {
                callback.resumeCountdown();
            }
        }
    }

    public void pause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        setPlayState(PLAY_STATE_STOPPED);
    }

    /** Marks the current pause as made by the system (the page went to the background). */
    public void onSystemPause() {
        pausedBySystem = true;
    }

    /** Plays on after a system pause; a pause the user asked for stays. */
    public void resume() {
        if (videoView == null || !pausedBySystem || pausedByUser) {
            return;
        }
        pausedBySystem = false;
        videoView.play();
        setPlayState(0);
    }

    public void destroy() {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        detachMedia();
        if (videoView != null) {
            videoView.release();
        }
    }
}
