/*
 * Lyric video player that builds its views in code instead of inflating the base layout.
 * initLayout places a centred NvsLiveWindowExt whose size is held in static fields shared by every
 * instance, clips it to a rounded outline, and adds a centred play icon above it. The base
 * initLayout is never called, so the inherited liveWindow stays null, and setTimeline is
 * overridden to connect to liveWindowExt instead. setPlay and setLyricFiles toggle the icon, while
 * clicks go to VideoLyricPresenter.
 */
package com.example.flutter_nvstreaming.view.NvView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.example.flutter_nvstreaming.R;
import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import app.analytics.event.auto.track.click.EventTracker;
import app.editor.core.ScreenInfo;
import app.editor.core.mvp.contract.VideoLyricView;
import app.editor.core.mvp.presenter.VideoLyricPresenter;
import app.editor.core.ui.ViewUtil;
import app.editor.core.util.DensityUtil;

public class VideoLyricLayout extends BasePlayLayout<VideoLyricPresenter> implements VideoLyricView {

    public NvsLiveWindowExt liveWindowExt;

    public ImageView playIcon;

    /**
     * Shared by all instances; computed from the screen height the first time initLayout runs and
     * reused while both stay non-zero.
     */
    public static int lyricWidth;
    public static int lyricHeight;

    public VideoLyricLayout(@NonNull Context context) {
        super(context);
    }

    public void setLyricFiles(String lyric, String originalLyric) {
        // Shows the play icon before passing both lyric files to the presenter; the icon starts
        // INVISIBLE in initLayout.
        playIcon.setVisibility(VISIBLE);
        player.setLyricFiles(lyric, originalLyric);
    }

    @Override
    public void initLayout() {
        // Initialised first because the size computed below reads ScreenInfo.screenHeight.
        ScreenInfo.init();
        setBackgroundColor(Color.TRANSPARENT);
        // Example: a screen height of 2340 gives a width of 2340 * 1080 / 1920 = 1316.25,
        // truncated to 1316, which yields a 9:16 box at full height.
        if (lyricWidth == 0 || lyricHeight == 0) {
            lyricHeight = ScreenInfo.screenHeight;
            lyricWidth = (int) (lyricHeight * 1080f / 1920f); // 限制下尺寸
        }
        LayoutParams lp = new LayoutParams(
                lyricWidth,
                lyricHeight);
        lp.gravity = Gravity.CENTER;
        liveWindowExt = new NvsLiveWindowExt(getContext());
        addView(liveWindowExt, lp);

        // Created after liveWindowExt exists, so the click listener and setTimeline have both
        // targets ready.
        player = createPlayer();

        liveWindowExt.setOnClickListener(v -> {
            player.onLiveWindowClick();
            EventTracker.getInstance().trackClick(v);
        });
        liveWindowExt.setFillMode(1);
        liveWindowExt.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                // Uses the visible part in the view's own coordinates, or the full bounds when
                // nothing is visible yet.
                if (!view.getLocalVisibleRect(rect)) {
                    rect.set(0, 0, view.getWidth(), view.getHeight());
                }
                // With both margins zero, selfRect equals rect; non-zero values would pull every
                // edge inward.
                int leftMargin = 0;
                int topMargin = 0;
                Rect selfRect = new Rect(rect.left + leftMargin, rect.top + topMargin,
                        rect.right - leftMargin, rect.bottom - topMargin);
                // Rounds the corners with a 20 dp radius in pixels; together with setClipToOutline
                // below, the video is drawn inside this shape.
                outline.setRoundRect(selfRect, DensityUtil.dpToPx(20f));
            }
        });
        liveWindowExt.setClipToOutline(true);
        liveWindowExt.setOpaque(true);


        playIcon = new ImageView(getContext());
        playIcon.setImageResource(R.drawable.icon_lrc_play);
        LayoutParams lpc = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpc.gravity = Gravity.CENTER;
        playIcon.setLayoutParams(lpc);
        playIcon.setOnClickListener(view -> {
            player.onPlayClick();
            EventTracker.getInstance().trackClick(view);
        });
        ViewUtil.applyFeedback(playIcon);
        // Stays hidden until setLyricFiles runs or setPlay(false) is reported.
        playIcon.setVisibility(INVISIBLE);
        addView(playIcon);
    }

    @Override
    public void setPlay(boolean isPlay) {
        if (playIcon == null) return;
        // The icon is visible only while not playing; a tap forwards to player.onPlayClick.
        playIcon.setVisibility(isPlay ? INVISIBLE : VISIBLE);
    }

    @Override
    public void setTimeline(NvsTimeline timeline) {
        if (liveWindowExt == null) return;
        // Uses the Ext connect call because this layout renders into NvsLiveWindowExt rather than
        // the base NvsLiveWindow.
        NvsStreamingContext.getInstance().connectTimelineWithLiveWindowExt(timeline, liveWindowExt);
    }

    @Override
    public VideoLyricPresenter createPlayer() {
        return new VideoLyricPresenter(this);
    }
}
