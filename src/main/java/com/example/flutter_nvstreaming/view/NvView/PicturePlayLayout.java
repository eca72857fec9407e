/*
 * Plugs a PicturePresenter into BasePlayLayout; createPlayer, called during construction, binds it
 * to this view, and everything else is inherited.
 */
package com.example.flutter_nvstreaming.view.NvView;

import android.content.Context;

import androidx.annotation.NonNull;

import app.editor.core.mvp.contract.PicturePlayView;
import app.editor.core.mvp.presenter.PicturePresenter;

public class PicturePlayLayout extends BasePlayLayout<PicturePresenter> implements PicturePlayView {
    public PicturePlayLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public PicturePresenter createPlayer() {
        return new PicturePresenter(this);
    }
}
