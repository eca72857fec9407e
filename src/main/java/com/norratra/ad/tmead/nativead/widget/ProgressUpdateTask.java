/*
 * Runnable that carries one progress snapshot, fixed at construction, and applies it to an
 * ExpressMediaControllerView when run. The progress value goes to the progress bar and the whole
 * snapshot goes to the listener wrapper.
 */
package com.norratra.ad.tmead.nativead.widget;

import com.norratra.ad.tmead.core.widget.LinearProgressBar;

/**
 * 进度更新
 */
public final class ProgressUpdateTask implements Runnable {

    public final ExpressMediaControllerView view;
    public final int progress;
    public final int position;
    public final int duration;

    public ProgressUpdateTask(ExpressMediaControllerView expressMediaControllerView, int progress, int position, int duration) {
        this.view = expressMediaControllerView;
        this.progress = progress;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public final void run() {
        LinearProgressBar linearProgressBar = view.progressBar;
        if (linearProgressBar != null) {
            linearProgressBar.setProgress(progress);
        }
        ExpressMediaControllerView.ListenerWrapper listenerWrapper = view.listenerWrapper;
        if (listenerWrapper != null) {
            // Argument order differs from the constructor: position and duration come first,
            // progress last. A null bar or wrapper is skipped.
            listenerWrapper.onProgressUpdate(position, duration, progress);
        }
    }
}
