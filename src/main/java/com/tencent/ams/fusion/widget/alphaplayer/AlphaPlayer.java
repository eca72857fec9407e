package com.tencent.ams.fusion.widget.alphaplayer;

/**
 * A player of alpha videos; its listener hears the playback states.
 */
public interface AlphaPlayer {

    /** Playback states of an alpha player. */
    interface AlphaPlayerListener {
        /** @return true when the listener runs the task itself, false to let the player run it */
        boolean executeTask(Runnable task);

        void onComplete();

        void onError(int errorCode);

        /** @return true when the info was handled */
        boolean onInfo(int what, int extra);

        void onPause();

        void onPrepared(int width, int height);

        void onSeekComplete();

        void onStart();

        void onStop();
    }
}
