package com.qq.e.comm.plugin.tangramsplash.interactive;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.tangramsplash.SplashConstants;

/**
 * The splash view as seen by an interactive task: it hosts the task's views and acts on its
 * outcome.
 */
public interface InteractiveLifeListener {

    /** Adds a widget or the egg page over the splash. */
    void addInteractiveView(View view, FrameLayout.LayoutParams params);

    /**
     * The interaction succeeded. jump: true when the splash should handle it as a plain ad click
     * (no egg page shown), false when the egg page took over.
     */
    void onInteractiveClick(boolean jump);

    /** The interaction or its egg page failed; the splash goes on without it. */
    void onInteractiveError(int code, String msg);

    /** The egg page finished (or was closed) and the splash may end. */
    void onInteractiveFinish();

    /**
     * Runs r on the main thread when the splash reaches progress (ms since it showed). A host that
     * keeps no clock of its own counts from now.
     */
    default void postAtProgress(Runnable r, int progress) {
        new Handler(Looper.getMainLooper()).postDelayed(r, Math.max(0, progress));
    }

    /** How the splash plays the ad (SplashConstants.PLAY_MODE_*); a host that shows images only: PLAY_MODE_IMG. */
    default int getPlayMode() {
        return SplashConstants.PLAY_MODE_IMG;
    }
}
