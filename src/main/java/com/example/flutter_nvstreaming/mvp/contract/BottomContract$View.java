/*
 * Base contract for every bottom panel view: it is a LifecycleOwner, exposes its presenter and
 * context, can dismiss itself, shows play or pause state, attaches to a host and updates the
 * displayed playback time.
 */
package com.example.flutter_nvstreaming.mvp.contract;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;

import media.editing.core.mvp.presenter.BottomPresenter;

public interface BottomContract$View extends LifecycleOwner {

    @NonNull
    BottomPresenter getPresenter();

    Context getContext();

    void dismiss();
    /**
     * 设置播放/暂停状态
     */
    void setPlay(boolean isPlaying);

    void attachView(Object activity, View view, @StringRes int layoutId);

    void updateTime(long currentTime, boolean requestThumbnailNow);

}
