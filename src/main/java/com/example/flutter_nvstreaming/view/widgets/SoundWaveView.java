/*
 * Shows an audio waveform inside a horizontal scroll view, with the waveform held in a padded
 * FrameLayout. Callers set the file path, which also takes AudioInfo.duration, and the scale, then
 * call updateWidth. updateWidth sizes the waveform to duration times pixelPerMicrosecond and loads
 * the file, doing nothing until all three inputs are valid. Scroll changes go to OnScrollListener,
 * and that listener is dropped on detach.
 */
package com.example.flutter_nvstreaming.view.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meicam.sdk.NvsUtils;
import com.meicam.sdk.NvsWaveformView;

import app.media.editor.player.AudioInfo;
import app.media.editor.util.DensityUtil;

public class SoundWaveView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScrolled(int scrollX, int oldX);
    }

    public OnScrollListener scrollListener;
    public NvsWaveformView waveformView;
    public FrameLayout container;
    public double pixelPerMicrosecond = 0;
    public String filePath;
    /**
     * -1 means unset; updateWidth does nothing until a positive value arrives.
     */
    public long duration = -1;
    //波形视图的宽度
    public int waveWidth;

    public SoundWaveView(@NonNull Context context) {
        this(context, null);
    }

    public SoundWaveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundWaveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * 设置波形容器的左右padding，上下固定为2dp
     *
     * @param halfFloatViewWidth 左右padding
     */
    public void setStartAndEndPadding(int halfFloatViewWidth) {
        // Equal left and right padding extends the scroll range by that amount at both ends of the
        // waveform.
        container.setPadding(halfFloatViewWidth, DensityUtil.dp2px(2F), halfFloatViewWidth, DensityUtil.dp2px(2F));
    }

    public final void setupViews() {
        waveformView = new NvsWaveformView(getContext());
        container = new FrameLayout(getContext());
        // The container is the scroll view's single child, and the waveform lives inside it.
        addView(container);
        waveformView.setBackgroundColor(Color.rgb(44, 89, 88));
        waveformView.setWaveformColor(Color.rgb(49, 130, 125));
        waveformView.setSingleChannelMode(true);
        // Width wraps until updateWidth sets an explicit pixel width; bottom gravity anchors the
        // waveform to the container's bottom.
        FrameLayout.LayoutParams waveParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        waveParams.gravity = Gravity.BOTTOM;
        container.addView(waveformView, waveParams);
    }

    /**
     * 时长、像素比例和文件路径都有效时更新波形宽度
     */
    public void updateWidth() {
        if (duration <= 0 || pixelPerMicrosecond <= 0 || TextUtils.isEmpty(filePath)) {
            return;
        }
        // Rounds to the nearest pixel: 10,000,000 µs at 0.0001 px/µs gives floor(1000.5) = 1000.
        waveWidth = (int) Math.floor(duration * pixelPerMicrosecond + 0.5);
        ViewGroup.LayoutParams params = waveformView.getLayoutParams();
        // The width is written into the existing params and applied with setLayoutParams, so a new
        // layout pass is requested here.
        params.width = waveWidth;
        waveformView.setLayoutParams(params);

        // The file is set after the width, so the waveform is drawn at its new size.
        waveformView.setAudioFilePath(filePath);
        this.invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrollListener = null;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new and old horizontal positions are passed on.
            scrollListener.onScrolled(l, oldl);
        }
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        // The duration is read from AudioInfo.duration at call time; a later setOriginalDuration
        // call overrides it.
        setOriginalDuration(AudioInfo.duration);
    }

    public void setOnScrollChangeListener(OnScrollListener listener) {
        // The SDK's main-thread check runs before the listener is stored.
        NvsUtils.checkFunctionInMainThread();
        scrollListener = listener;
    }

    public void setOriginalDuration(long duration) {
        this.duration = duration;
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
    }

}
