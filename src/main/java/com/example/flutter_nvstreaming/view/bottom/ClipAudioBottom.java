/*
 * Bottom panel for trimming an audio clip over a waveform; it reuses ClipBottom's wiring with its
 * own layout and presenter. It switches between two states: the clip controls (time text, play
 * button, waveform view and its shades) and a loading/retry area. showWaveform and hideAudioPanel
 * switch to the loading and retry forms of that area. setAudioClip shows the clip controls and
 * loads the waveform. The text view calls presenter.retry when clicked, and it is clickable only
 * in the retry form.
 */
package com.example.flutter_nvstreaming.view.bottom;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.mvp.contract.ClipAudioContract;
import com.example.flutter_nvstreaming.view.widgets.WaveformClipView;

import app.editor.base.mvp.impl.bottom.ClipAudioPresenterImpl;
import app.editor.base.mvp.presenter.ClipAudioPresenter;
import app.editor.base.util.DensityUtil;
import i.n.e.a.a.o.b;

public class ClipAudioBottom extends ClipBottom<ClipAudioPresenter> implements ClipAudioContract.View {

    /**
     * Pixel paddings for the retry button, converted from dp once when the class is loaded.
     */
    public static final int VERTICAL_PADDING = DensityUtil.dp2px(10f);
    public static final int HORIZONTAL_PADDING = DensityUtil.dp2px(31f);

    public View leftShadeView;
    public View rightShadeView;
    public ProgressBar loadingProgressBar;
    public TextView loadingTextView;

    public ClipAudioBottom() {
    }

    public static ClipAudioBottom newInstance() {
        return new ClipAudioBottom();
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        // Does not call super.initViews, so ClipBottom's R.id.timelineEditor lookup is skipped.
        // timelineClipView is taken from the waveform view instead, and the inherited onAttachView
        // still wires the presenter's listeners to it.
        initAudioControls(view);
        timelineClipView = findView(view, R.id.wave_clip_view);
        leftShadeView = findView(view, R.id.wave_clip_view_left_shade);
        rightShadeView = findView(view, R.id.wave_clip_view_right_shade);
        loadingProgressBar = findView(view, R.id.loading_pb);
        loadingTextView = findView(view, R.id.loading_tv);
        // setLoadingState turns clickability off while loading, so once a state is set the retry
        // only fires in the retry form.
        loadingTextView.setOnClickListener(v -> {
            presenter.retry();

            b.a().a(v);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_audio_clip;
    }

    @Override
    public void showWaveform() {
        // Enters the loading form, with the spinner shown and the text not clickable.
        setLoadingState(true);
    }

    @Override
    public void hideAudioPanel() {
        // Enters the retry form, with the spinner hidden and a padded, clickable retry button.
        setLoadingState(false);
    }

    @NonNull
    @Override
    public ClipAudioPresenter getPresenter() {
        return new ClipAudioPresenterImpl();
    }

    @Override
    public void setAudioClip(String wavePath, long fullDuration) {
        setClipViewsVisible(true);

        // Relies on initViews having taken timelineClipView from R.id.wave_clip_view.
        WaveformClipView waveformClipView = (WaveformClipView) timelineClipView;
        waveformClipView.setWaveformFile(wavePath, fullDuration);
    }

    public final void setLoadingState(boolean loading) {
        // setClipViewsVisible(false) shows both loading views, and the next line hides the spinner
        // again for the retry form. Swapping these two calls would leave the spinner visible in
        // the retry form.
        setClipViewsVisible(false);
        loadingProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadingTextView.setText(loading ? R.string.audio_clip_loading_text : R.string.audio_clip_retry_text);
        loadingTextView.setTextColor(Color.parseColor(loading ? "#99FFFFFF" : "#FFFFFFFF"));
        loadingTextView.setBackgroundResource(loading ? android.R.color.transparent : R.drawable.btn_clip_audio_retry);
        if (loading) {
            // Padding is cleared while loading so the plain text has no button-sized box, then
            // restored for the retry button.
            loadingTextView.setPadding(0, 0, 0, 0);
        } else {
            loadingTextView.setPadding(HORIZONTAL_PADDING, VERTICAL_PADDING, HORIZONTAL_PADDING, VERTICAL_PADDING);
        }
        loadingTextView.setClickable(!loading);
    }

    public final void setClipViewsVisible(boolean visible) {
        timeText.setVisibility(visible ? View.VISIBLE : View.GONE);
        playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        timelineClipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        leftShadeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        rightShadeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The loading views always take the opposite visibility of the clip views.
        loadingProgressBar.setVisibility(visible ? View.GONE : View.VISIBLE);
        loadingTextView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
