/*
 * Plugs a MusicSubjectPresenter into BasePlayLayout; createPlayer, called during construction,
 * binds that presenter to this view, and all other behaviour is inherited unchanged.
 */
package com.example.flutter_nvstreaming.view.NvView;

import android.content.Context;

import androidx.annotation.NonNull;

import app.editor.core.mvp.contract.MusicSubjectPlayView;
import app.editor.core.mvp.presenter.MusicSubjectPresenter;

public class MusicSubjectPlayLayout extends BasePlayLayout<MusicSubjectPresenter> implements MusicSubjectPlayView {
    public MusicSubjectPlayLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public MusicSubjectPresenter createPlayer() {
        return new MusicSubjectPresenter(this);
    }
}
