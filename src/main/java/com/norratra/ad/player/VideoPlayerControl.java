/*
 * Controller contract for a video player: a shown query, an autoplay flag, attaching a PlayerCore,
 * and starting or stopping playback.
 */
package com.norratra.ad.player;

import com.norratra.ad.core.player.PlayerCore;

public interface VideoPlayerControl {
    boolean isShown();

    void setAutoPlay(boolean autoPlay);

    void setMediaPlayer(PlayerCore playerCore);

    void startPlayback();

    void stopPlayback();
}
