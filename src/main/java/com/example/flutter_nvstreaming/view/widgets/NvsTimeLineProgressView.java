/*
 * Builds a full-length playback strip: a thumbnail sequence inset 7dp on every side, with a seek
 * bar over it that shows only its thumb. setThumbnailSequence scales the thumbnails so the whole
 * duration fits the width from computeScale and sets the seek bar max in 10 ms steps.
 * updatePlayPosition then moves the thumb from absolute playback time. Seek bar events go to the
 * outer listener and stop-tracking events also go to EventTracker.
 */
package com.example.flutter_nvstreaming.view.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.flutter_nvstreaming.R;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import app.media.editor.ui.timeline.ScrollableClip;
import app.media.editor.util.DensityUtil;
import app.report.sdk.event.auto.collect.EventTracker;

import java.util.ArrayList;

public class NvsTimeLineProgressView extends FrameLayout implements ScrollableClip {

    public NvsMultiThumbnailSequenceView thumbnailView;
    public SeekBar seekBar;
    public SeekBar.OnSeekBarChangeListener seekBarListener;

    public NvsTimeLineProgressView(@NonNull Context context) {
        this(context, null);
    }

    public NvsTimeLineProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NvsTimeLineProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        thumbnailView = new NvsMultiThumbnailSequenceView(context);
        LayoutParams thumbnailParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = DensityUtil.dp2px(7F);
        // The thumbnails get the 7dp margin on every side while the seek bar below gets it only
        // left and right, so the thumb spans the full height but lines up with the thumbnails
        // horizontally.
        thumbnailParams.topMargin = margin;
        thumbnailParams.bottomMargin = margin;
        thumbnailParams.rightMargin = margin;
        thumbnailParams.leftMargin = margin;
        addView(thumbnailView, thumbnailParams);

        seekBar = new CustomSeekBar(context);
        Drawable drawable = getResources().getDrawable(R.drawable.time_line_progress_thumb);
        seekBar.setThumb(drawable);
        // Zero thumb offset and zero padding keep thumb travel starting at the same left edge as
        // the thumbnails; the null progress drawable leaves only the thumb visible.
        seekBar.setThumbOffset(0);
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setProgressDrawable(null);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(seekBar);
                }
                // The finished seek goes to EventTracker after the outer listener.
                EventTracker.getInstance().onStopTrackingTouch(seekBar);
            }
        });
        LayoutParams seekBarParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        seekBarParams.rightMargin = margin;
        seekBarParams.leftMargin = margin;
        addView(seekBar, seekBarParams);
    }

    /**
     * 设置外部的进度条回调
     */
    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.seekBarListener = listener;
    }

    public int getLayoutWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Width is screen minus 2*20dp, 52dp and 2*7dp. Example on a 1080 px screen at density 3: 1080
     * - 120 - 156 - 42 = 762 px, so 30,000,000 µs gives 0.0000254 px/µs; duration must be
     * positive.
     */
    public final double computeScale(long duration) {
        int padding = DensityUtil.dp2px(20F);
        int seekWidth = DensityUtil.dp2px(52F);
        int offset = DensityUtil.dp2px(7F);
        int width = getLayoutWidth() - 2 * padding - seekWidth - 2 * offset;
        return (double) width / duration;
    }

    @Override
    public void setThumbnailSequence(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnails, long duration) {
        thumbnailView.setThumbnailSequenceDescArray(thumbnails);
        double ppm = computeScale(duration);
        thumbnailView.setPixelPerMicrosecond(ppm);
        // Zero start and end padding make the strip begin at the left edge, matching the seek bar.
        thumbnailView.setStartPadding(0);
        thumbnailView.setEndPadding(0);
        // Max in 10 ms steps: 30,000,000 µs gives 3000.
        int max = (int) (duration / 10000L);
        seekBar.setMax(max);
    }

    @Override
    public void updatePlayPosition(long progress) {
        if (seekBar == null) {
            return;
        }
        // Progress is absolute time in 10 ms steps, with no user-drag guard like the one in the
        // clip view.
        seekBar.setProgress((int) (progress / 10000L));
    }

    @Override
    public int getProgress() {
        if (seekBar == null) {
            return 0;
        }
        return seekBar.getProgress();
    }
}
