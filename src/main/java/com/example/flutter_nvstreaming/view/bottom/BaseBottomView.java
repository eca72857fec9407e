/*
 * Base for bottom editing panels that wires a presenter to the standard cancel, confirm and play
 * controls and shows a current/total time label. Control starts in the parent constructor, which
 * inflates the layout and calls onViewCreated to bind views and click listeners.
 * onAttachedToWindow then fetches and attaches the presenter, and onDetachedFromWindow detaches
 * it. The click listeners use the presenter directly, so they assume attachment has already set
 * it.
 */
package com.example.flutter_nvstreaming.view.bottom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.mvp.contract.BottomContract$View;
import com.example.flutter_nvstreaming.view.widgets.NvsTimeLineClipView;

import media.editing.core.mvp.presenter.BottomPresenter;
import media.editing.core.ui.BottomViewManager;
import media.editing.core.ui.ViewHelper;

/**
 * 底部视图基类
 */
public abstract class BaseBottomView<P extends BottomPresenter> extends BaseView implements BottomContract$View {
    public P presenter;
    public ImageView playButton;
    public TextView timeText;

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        // This runs inside the BaseView constructor, before subclass field initializers run, so
        // any initializer on a field that is assigned here would later overwrite that value.
        bindViews(v);
        findView(v, R.id.video_bottom_cancel).setOnClickListener(v1 -> {
            presenter.onCancel();
        });
        findView(v, R.id.video_bottom_confirm).setOnClickListener(v1 -> {
            presenter.onConfirm();
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void setPlay(boolean isPlaying) {
        if (null == playButton) {
            return;
        }
        playButton.setImageResource(isPlaying ? R.drawable.icon_upload_pause : R.drawable.icon_upload_play);
    }

    @Override
    public void dismiss() {
        BottomViewManager.getInstance().dismiss();
    }

    @Override
    public void bindPresenter() {
        super.bindPresenter();
        // The cast is unchecked, so a presenter of the wrong subtype only fails later, when a
        // subclass uses it as P.
        presenter = (P) getPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    public void bindViews(View view) {
        timeText = findView(view, R.id.video_bottom_time_tv);
        playButton = findView(view, R.id.video_play_btn);
        playButton.setOnClickListener(view1 -> presenter.togglePlay());
        ViewHelper.setupButton(playButton);
    }

    @Override
    public void updateTime(long currentTime, boolean requestThumbnailNow) {
        if (null == presenter) {
            return;
        }
        // Total duration is fetched from the presenter on every call, so the label follows any
        // change to it.
        final long duration = presenter.getDuration();
        String durationStr = NvsTimeLineClipView.formatTime(duration);
        String currentTimeStr = NvsTimeLineClipView.formatTime(currentTime);
        setTimeText(currentTimeStr + "/" + durationStr);
    }

    public void setTimeText(String timeText) {
        if (null == this.timeText) {
            return;
        }
        this.timeText.setText(timeText);
    }

    @Override
    public void attachView(Object activity, View view, @StringRes int layoutId) {
        // This only acts when the object passed in is itself a bottom view, which
        // BottomViewManager then shows.
        if (!(activity instanceof BaseBottomView)) {
            return;
        }
        BottomViewManager.getInstance().show((BaseBottomView) activity);
    }

}
