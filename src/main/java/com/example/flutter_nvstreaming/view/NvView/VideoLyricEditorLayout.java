/*
 * Plugs a VideoLyricEditorPresenter into BasePlayLayout; createPlayer, called during construction,
 * binds it to this view, and layout and playback wiring are inherited unchanged.
 */
package com.example.flutter_nvstreaming.view.NvView;

import android.content.Context;

import androidx.annotation.NonNull;

import app.editor.core.mvp.contract.VideoLyricEditorView;
import app.editor.core.mvp.presenter.VideoLyricEditorPresenter;

public class VideoLyricEditorLayout extends BasePlayLayout<VideoLyricEditorPresenter> implements VideoLyricEditorView {
    public VideoLyricEditorLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public VideoLyricEditorPresenter createPlayer() {
        return new VideoLyricEditorPresenter(this);
    }

}
