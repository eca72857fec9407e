/*
 * Bottom panel that trims a video and its music against one combined clip view. initViews finds
 * the view. onAttachView gives it the presenter's seek-bar listener and separate video and audio
 * trim listeners. The presenter then feeds the view thumbnails with a trim range, the music file,
 * the music source range and the current time, and reads its position back through getProgress.
 */
package com.example.flutter_nvstreaming.view.bottom;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.mvp.contract.ClipContract4MusicSubject;
import com.example.flutter_nvstreaming.view.BaseMvpView;
import com.example.flutter_nvstreaming.view.widgets.NvsTimeLineAudioVideoClipView;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import app.editor.base.mvp.impl.bottom.ClipMusicSubjectPresenterImpl;
import app.editor.base.mvp.presenter.ClipMusicSubjectPresenter;

import java.util.ArrayList;

public class ClipBottom4MusicSubject extends BaseMvpView<ClipMusicSubjectPresenter> implements ClipContract4MusicSubject.View {
    /**
     * Null until initViews runs; every method except updateTime uses it without a null check.
     */
    public NvsTimeLineAudioVideoClipView clipView;

    public ClipBottom4MusicSubject() {
    }

    public static ClipBottom4MusicSubject newInstance() {
        return new ClipBottom4MusicSubject();
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        clipView = view.findViewById(R.id.audio_video_clip_view);
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        // Must run after initViews, since clipView is dereferenced without a check.
        clipView.setOnSeekBarChangeListener(presenter.getOnSeekBarChangeListener());
        clipView.setVideoTrimChangeListener(presenter.getVideoTrimChangeListener());
        clipView.setAudioTrimChangeListener(presenter.getAudioTrimChangeListener());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_clip4music_subject;
    }

    public int getProgress() {
        return clipView.getProgress();
    }

    @NonNull
    @Override
    public ClipMusicSubjectPresenter getPresenter() {
        return new ClipMusicSubjectPresenterImpl();
    }

    @Override
    public void setMusicThumbnails(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray, long fullDuration, long clipInPoint, long clipOutPoint) {
        // The in and out points here set the trim range over the thumbnails, while setMusicRange
        // sends its points to setSourceRange instead.
        clipView.setThumbnailSequences(thumbnailSequenceDescArray, fullDuration);
        clipView.setTrimRange(clipInPoint, clipOutPoint);
    }

    @Override
    public void updateTime(long curTimeStamp, boolean param) {
        // Moves the view's cursor only when param is false. The null check covers calls that
        // arrive before initViews.
        super.updateTime(curTimeStamp, param);
        if (!param && clipView != null) {
            clipView.setCurrentTime(curTimeStamp);
        }
    }

    @Override
    public void setMusicRange(long clipInPoint, long clipOutPoint) {
        clipView.setSourceRange(clipInPoint, clipOutPoint);
    }

    @Override
    public void setMusicPath(String musicPath, long fullDuration) {
        clipView.setAudioSource(musicPath, fullDuration);
    }
}
