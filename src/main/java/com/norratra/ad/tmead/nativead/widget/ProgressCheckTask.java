/*
 * Runnable tied to one ExpressMediaControllerView that, when run, shows the view's loading
 * indicator if it exists and is hidden.
 */
package com.norratra.ad.tmead.nativead.widget;

import com.norratra.ad.loading.LoadingView;

/**
 * 如果loading没有显示，就显示loading
 */
public final class ProgressCheckTask implements Runnable {
    public ProgressCheckTask(ExpressMediaControllerView expressMediaControllerView) {
        this.view = expressMediaControllerView;
    }

    public final ExpressMediaControllerView view;

    @Override
    public final void run() {
        LoadingView loadingView = view.loadingView;
        if (loadingView == null || loadingView.isVisible()) {
            return;
        }
        view.loadingView.show();
    }
}
