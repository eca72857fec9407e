/*
 * Adapts the trimming control to audio by swapping in a layout where the scrolling strip holds a
 * waveform view instead of thumbnails. createScrollView wires that strip's scroll X into
 * setRightHide as in the base class. setWaveformFile sets duration and scale with the base rule
 * and sizes the waveform to the whole duration. applyPoints stores the points without validation,
 * may schedule a scroll, then sets the seek bar max and refreshes.
 */
package com.example.flutter_nvstreaming.view.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.flutter_nvstreaming.R;
import com.meicam.sdk.NvsWaveformView;

import app.media.editor.player.PlaybackController;
import app.media.editor.player.TimeConstants;

public class WaveformClipView extends NvsTimeLineClipView {

    public NvsWaveformView waveformView;

    public WaveformClipView(@NonNull Context context) {
        this(context, null);
    }

    public WaveformClipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformClipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @LayoutRes
    @Override
    public int getLayoutId() {
        // Called from the base constructor, before this class's constructor body runs.
        return R.layout.cut_music_view;
    }

    @Override
    public HorizontalScrollView createScrollView() {
        MyHorizontalScrollView view = findViewById(R.id.nv_wave_form_hsv);
        view.setOnScrollListener((scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> setRightHide(scrollX));
        waveformView = findViewById(R.id.nv_wave_form_view);
        waveformView.setBackgroundColor(Color.rgb(44, 89, 88));
        waveformView.setWaveformColor(Color.rgb(49, 130, 125));
        waveformView.setSingleChannelMode(true);
        return view;
    }

    /**
     * 设置音频文件
     *
     * @param filePath 音频文件路径
     * @param duration 文件时长
     */
    public void setWaveformFile(String filePath, long duration) {
        this.duration = duration;
        long realDuration = TimeConstants.MAX_CLIP_DURATION > duration ? duration : TimeConstants.MAX_CLIP_DURATION;
        // Same scale as the thumbnails: contentWidth spans min(duration, MAX_CLIP_DURATION). A
        // duration twice that limit gives a waveform 2*contentWidth wide, e.g. 1740 px for 870.
        pixelPerMicrosecond = (double) contentWidth / realDuration;
        int w = toPixels(duration);
        ViewGroup.LayoutParams params = waveformView.getLayoutParams();
        params.width = w;
        waveformView.setLayoutParams(params);
        waveformView.setAudioFilePath(filePath);
    }

    /**
     * @param inPoint                   音频剪辑区域的起始时间
     * @param outPoint                  音频剪辑区域的结束时间
     * @param scrollToOrigionalPosition 未使用
     */
    @Override
    public void applyPoints(long inPoint, long outPoint, int scrollToOrigionalPosition) {
        // Unlike the base version there is no range check and no clamp to duration, and the third
        // argument is ignored.
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        if (outPoint > TimeConstants.DEFAULT_CLIP_DURATION) {
            // When outPoint exceeds DEFAULT_CLIP_DURATION, the strip is scrolled by the excess in
            // pixels, e.g. 5,000,000 µs over at 0.0001 px/µs gives 500 px.
            scrollOffset = toPixels(outPoint - TimeConstants.DEFAULT_CLIP_DURATION);
            //等View 位置和宽高全部确认之后，再调用滑动方法
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (scrollView == null) {
                        return;
                    }
                    scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Here the scroll and playback restart run directly in the one-time layout
                    // callback, with no 10 ms delay.
                    boolean isPlayingBeforeScroll = PlaybackController.isPlaying();
                    scrollView.scrollTo(scrollOffset, scrollView.getScrollY());
                    if (isPlayingBeforeScroll) {
                        PlaybackController.play(PlaybackController.getPlayStart(), PlaybackController.getPlayEnd());
                    }
                }
            });
        }
        // Max in 10 ms steps, then refresh recomputes the label, margins and width limits from the
        // new points.
        int max = (int) ((this.outPoint - this.inPoint) / 10000L);
        seekBar.setMax(max);
        refresh();
    }


}
