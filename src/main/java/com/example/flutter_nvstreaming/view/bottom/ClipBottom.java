/*
 * Bottom panel for trimming a video clip on a thumbnail timeline. initViews finds the timeline
 * view, and onAttachView wires the presenter's change and seek-bar listeners to it. The presenter
 * then drives the view through setThumbnailSequences, setClipRange and updateTime, and reads its
 * position back through getProgress. ClipAudioBottom reuses this wiring with a waveform view
 * stored in timelineClipView.
 */
package com.example.flutter_nvstreaming.view.bottom;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.mvp.contract.ClipContract;
import com.example.flutter_nvstreaming.view.BaseMvpView;
import com.example.flutter_nvstreaming.view.widgets.NvsTimeLineClipView;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import app.editor.base.mvp.impl.bottom.ClipPresenterImpl;
import app.editor.base.mvp.presenter.ClipPresenter;

import java.util.ArrayList;

public class ClipBottom<P extends ClipPresenter> extends BaseMvpView<P> implements ClipContract.View {

    /**
     * Must be assigned in initViews before onAttachView, which dereferences it without a check.
     */
    public NvsTimeLineClipView timelineClipView;

    public static ClipBottom newInstance() {
        return new ClipBottom<>();
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        timelineClipView = view.findViewById(R.id.timelineEditor);
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        // Runs after super.onAttachView; presenter and timelineClipView must both be non-null
        // here.
        timelineClipView.setOnChangeListener(presenter.getOnChangeListener());
        timelineClipView.setOnSeekBarChangeListener(presenter.getOnSeekBarChangeListener());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_clip;
    }

    @Override
    public int getProgress() {
        return timelineClipView.getProgress();
    }

    /**
     * The cast is unchecked, so a subclass with a narrower P must override this, as
     * ClipAudioBottom does.
     */
    @NonNull
    @Override
    public P getPresenter() {
        //noinspection unchecked
        return (P) new ClipPresenterImpl<>();
    }

    @Override
    public void setThumbnailSequences(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray, long fullDuration) {
        timelineClipView.setThumbnailSequences(thumbnailSequenceDescArray, fullDuration);
    }

    @Override
    public void setClipRange(long clipInPoint, long clipOutPoint, int play_pause) {
        timelineClipView.setClipRange(clipInPoint, clipOutPoint, play_pause);
    }

    @Override
    public void updateTime(long curTimeStamp, boolean param) {
        super.updateTime(curTimeStamp, param);
        if (!param && timelineClipView != null) {
            timelineClipView.setCurrentTime(curTimeStamp);
        }
    }
}
