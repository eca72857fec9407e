/*
 * Runnable that decides whether a video view counts as visible and starts playback when asked.
 * When skipVisibleCheck is set, it only logs and plays if doPlay and playRequested are both true.
 * Otherwise it measures the visible ratio, treats 50 percent or more as visible, and reports that
 * result with the source to the view. It then logs and plays under the same two flags.
 */
package com.norratra.ad.player;

import com.norratra.ad.cache4.BooleanAppendLogUtils;
import com.norratra.ad.core.player.VideoView;
import com.norratra.ad.tracking.ViewVisibilityCalculator;

public final class VideoVisibilityCheckTask implements Runnable {
    public final VideoView videoView;
    public final boolean doPlay;
    public final int source;

    public VideoVisibilityCheckTask(VideoView videoView, boolean doPlay, int source) {
        this.videoView = videoView;
        this.doPlay = doPlay;
        this.source = source;
    }

    @Override
    public final void run() {
        if (this.videoView.skipVisibleCheck) {
            BooleanAppendLogUtils.appendAndLog(new StringBuilder("checkViewVisibleState, view available, doPlay = "), this.doPlay,
                    "VideoView");
            if (this.doPlay && this.videoView.playRequested) {
                this.videoView.play();
                return;
            }
            return;
        }
        VideoView view = this.videoView;
        boolean visible = false;
        // The fraction is scaled to a percentage: 0.62 becomes 62.0, which counts as visible,
        // while 0.49 becomes 49.0, which does not.
        double visiblePercent = ViewVisibilityCalculator.getVisibleRatio(view, false, null) * 100.0;
        if (visiblePercent >= 50.0) {
            visible = true;
        }
        // The view gets the new state before the play decision, even when it will not play.
        this.videoView.changeViewVisibleState(this.source, visible);
        BooleanAppendLogUtils.appendAndLog(new StringBuilder("checkViewVisibleState, result:").append(visible)
                .append(", visiblePercent:").append(visiblePercent).append(", source:").append(this.source).append(", doPlay:"), this.doPlay,
                "VideoView");
        if (this.doPlay && visible && this.videoView.playRequested) {
            this.videoView.play();
        }
    }
}
