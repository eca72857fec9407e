/*
 * Reuses VideoPlayLayout but has createPlayer return a VideoPresenter4MusicSubject, so the
 * declared presenter type stays VideoPresenter while this subclass supplies its own presenter.
 */
package com.example.flutter_nvstreaming.view.NvView;

import android.content.Context;

import androidx.annotation.NonNull;

import app.editor.core.mvp.presenter.VideoPresenter;
import app.editor.core.mvp.presenter.VideoPresenter4MusicSubject;

public class VideoPlayLayout4MusicSubject extends VideoPlayLayout {
    public VideoPlayLayout4MusicSubject(@NonNull Context context) {
        super(context);
    }

    @Override
    public VideoPresenter createPlayer() {
        return new VideoPresenter4MusicSubject(this);
    }
}
