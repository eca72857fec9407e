package com.qq.e.comm.plugin.tangramsplash.interactive;

import android.view.View;
import android.widget.FrameLayout;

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
}
