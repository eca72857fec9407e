package com.norratra.ad.core.player;

/**
 * Roles of the media controller UI that sits over an ad video.
 */
public final class MediaControllerRoot {
    private MediaControllerRoot() {
    }

    /** A view that draws the controls of one player. */
    public interface ControllerView {
    }
}
