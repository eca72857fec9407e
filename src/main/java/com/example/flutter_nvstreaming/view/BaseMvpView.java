/*
 * Base for presenter-driven editing panels that sit on BaseView. During construction initViews
 * binds cancel, confirm and play buttons, each of which forwards to the presenter and then logs
 * the click with EventTracker. When the view attaches, onAttachView fetches the presenter from
 * getPresenter and attaches itself; detaching from the window detaches it again. Between those two
 * points the presenter also supplies the total duration for the time text, and tips are shown or
 * hidden through the shared ViewHelper.
 */
package com.example.flutter_nvstreaming.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.mvp.contract.BaseContract$View;
import com.example.flutter_nvstreaming.view.widgets.NvsTimeLineClipView;

import app.analytics.event.auto.track.click.EventTracker;
import app.editor.core.mvp.contract.BasePresenter;
import app.editor.core.ui.ViewHelper;
import app.editor.core.ui.ViewUtil;

/**
 * 处理 视频具体处理逻辑
 */
public abstract class BaseMvpView<P extends BasePresenter> extends BaseView implements BaseContract$View {
    /**
     * Assigned only in onAttachView from getPresenter(); null until the view first attaches to a
     * window.
     */
    public P mPresenter;

    public TextView timeText;
    public ImageView playButton;

    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        // Runs from the BaseView constructor, before onAttachView, so the listeners below read
        // mPresenter only when clicked, not now.
        initAudioControls(rootView);
        findView(rootView, R.id.video_bottom_cancel).setOnClickListener(v -> {
            mPresenter.onCancel();
            EventTracker.getInstance().trackClick(v);
        });

        findView(rootView, R.id.video_bottom_confirm).setOnClickListener(v -> {
            mPresenter.onConfirm();
            EventTracker.getInstance().trackClick(v);
        });
    }

    @Override
    public void closePage() {
        ViewHelper.getInstance().finishPage();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) mPresenter.detachView();
    }

    @Override
    public void setPlay(boolean isPlay) {
        if (playButton == null) return;
        playButton.setImageResource(isPlay ? R.drawable.icon_upload_pause : R.drawable.icon_upload_play);
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        // Unchecked cast: P is erased, so a presenter of the wrong type fails only where a
        // P-specific member is used.
        mPresenter = (P) getPresenter();
        if (mPresenter != null) mPresenter.attachView(this);
    }


    public void initAudioControls(View rootView) {
        timeText = findView(rootView, R.id.audio_bottom_time_tv);
        playButton = findView(rootView, R.id.audio_play_btn);
        // findView returns null when the layout lacks audio_play_btn, so the layout must include
        // it because a listener is set on it at once.
        playButton.setOnClickListener(v -> {
            mPresenter.onPlayClick();
            EventTracker.getInstance().trackClick(v);
        });
        ViewUtil.applyFeedback(playButton);
    }


    @Override
    public void hideTip(Object obj, @Nullable View showX, int tipContent) {
        // Acts only when obj is a BaseMvpView; showX and tipContent are ignored, and the tip is
        // hidden for the passed view rather than this one.
        if (!(obj instanceof BaseMvpView)) return;
        BaseMvpView baseMvpView = (BaseMvpView) obj;
        ViewHelper.getInstance().hideTipView(baseMvpView);
    }

    @Override
    public void updateTime(long currentTime, boolean isPlayState) {
        // Builds "current/total" with NvsTimeLineClipView.formatTime on both values; isPlayState
        // is not read, and nothing changes while no presenter is attached.
        if (mPresenter == null) return;
        long totalDuration = mPresenter.getDuration();
        String timeStr = NvsTimeLineClipView.formatTime(currentTime) + "/" + NvsTimeLineClipView.formatTime(totalDuration);
        setTimeText(timeStr);
    }

    public void setTimeText(String text) {
        // No-op when initAudioControls found no audio_bottom_time_tv in the layout.
        if (timeText == null) return;
        this.timeText.setText(text);
    }

    @Override
    public void showTip(Object obj, @Nullable View showX, int tipContent) {
        // Mirrors hideTip: only a BaseMvpView obj gets a tip, shown through ViewHelper.
        if (!(obj instanceof BaseMvpView)) return;
        BaseMvpView baseMvpView = (BaseMvpView) obj;
        ViewHelper.getInstance().showTipView(baseMvpView);
    }
}
