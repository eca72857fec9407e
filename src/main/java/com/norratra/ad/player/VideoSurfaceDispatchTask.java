/*
 * Runnable that passes the video view's muted flag to its media controller's setAutoPlay when a
 * controller is present.
 */
package com.norratra.ad.player;

import com.norratra.ad.core.player.VideoView;

public final class VideoSurfaceDispatchTask implements Runnable {
    public final VideoView videoView;

    public VideoSurfaceDispatchTask(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void run() {
        VideoView view = this.videoView;
        // The controller is read once into a local, so the null check and the call use the same
        // reference.
        VideoPlayerControl smallCardController = view.mediaController;
        if (smallCardController != null) {
            smallCardController.setAutoPlay(view.muted);
        }
    }
}
