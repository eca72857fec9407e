/*
 * Plugs a VideoPresenter into BasePlayLayout; createPlayer, called during construction, binds it
 * to this view, and everything else is inherited.
 */
package com.example.flutter_nvstreaming.view.NvView;

import android.content.Context;

import androidx.annotation.NonNull;

import app.editor.core.mvp.contract.VideoPlayView;
import app.editor.core.mvp.presenter.VideoPresenter;

public class VideoPlayLayout extends BasePlayLayout<VideoPresenter> implements VideoPlayView {
    public VideoPlayLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public VideoPresenter createPlayer() {
        return new VideoPresenter(this);
    }
}
