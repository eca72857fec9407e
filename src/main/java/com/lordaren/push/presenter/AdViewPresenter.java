/*
 * Holds a view between attach and detach. attach stores the view before calling onAttached, so
 * subclasses may use it there, and detach sets it back to null.
 */
package com.lordaren.push.presenter;

import androidx.annotation.NonNull;

import cn.valnodex.view.BaseView;

/**
 * <p>
 * 描述:presenter,MVP模式中的P
 */
public abstract class AdViewPresenter<V extends BaseView> {
    public V view;
    public void attach(@NonNull V view) {
        this.view = view;
        onAttached();
    }

    public abstract void onAttached();

    public void detach() {
        this.view = null;
    }
}
