/*
 * A select bar for the music-subject flow. It uses its own layout and a
 * SelectMusicSubjectPresenterImpl, and treats the shared timeline as an
 * NvsTimeLineAudioVideoMoveView to show a selection range and a music track. That cast holds only
 * if this layout puts that view type under video_progress. On attach it adds the presenter's
 * scroll listener, and it feeds every touch to the timeline before normal dispatch.
 */
package com.example.flutter_nvstreaming.view.bottom;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.mvp.contract.SelectContract4MusicSubject;
import com.example.flutter_nvstreaming.view.widgets.NvsTimeLineAudioVideoMoveView;

import app.video.editor.mvp.presenter.SelectPresenter;
import app.video.editor.mvp.impl.presenter.SelectMusicSubjectPresenterImpl;

public class SelectBottom4MusicSubject extends SelectBottom<SelectMusicSubjectPresenterImpl> implements SelectContract4MusicSubject.View {

    public SelectBottom4MusicSubject(int mode) {
        super(mode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_select4music_subject;
    }

    @NonNull
    @Override
    public SelectPresenter getPresenter() {
        // The mode from the constructor reaches the presenter here, in the same way as in the
        // parent class.
        return new SelectMusicSubjectPresenterImpl(mode);
    }

    @Override
    public void setSelectRange(long start, long end) {
        ((NvsTimeLineAudioVideoMoveView)progressBar).setSelectRange(start, end);
    }

    @Override
    public void setSelectMusic(String path, long start, long end) {
        ((NvsTimeLineAudioVideoMoveView)progressBar).setMusic(path, start, end);
    }

    /**
     * Reads the position from the timeline, which the presenter can poll instead of tracking the
     * position itself.
     */
    @Override
    public int getProgress() {
        return progressBar.getProgress();
    }

    @Override
    public void onAttachView() {
        // The parent sets the seek listener first; the scroll listener is then added on the same
        // timeline.
        super.onAttachView();
        ((NvsTimeLineAudioVideoMoveView)progressBar).setOnScrollToListener(presenter.getScrollListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (progressBar != null) {
            // Let the timeline see every touch before normal dispatch
            ((NvsTimeLineAudioVideoMoveView) progressBar).onDispatchTouchEvent(ev);
        }
        // The timeline sees the touch first, but the result returned still comes from normal
        // dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public static SelectBottom4MusicSubject create(int mode) {
        return new SelectBottom4MusicSubject(mode);
    }
}
