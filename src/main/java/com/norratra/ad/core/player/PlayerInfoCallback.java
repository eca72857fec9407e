package com.norratra.ad.core.player;

import android.webkit.ValueCallback;

/**
 * Hands a PlayerInfo that the rework controller reports (for example a retry request) on to the
 * view's playback listener.
 */
public final class PlayerInfoCallback implements ValueCallback<PlayerInfo> {
    public final VideoView videoView;

    public PlayerInfoCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onReceiveValue(PlayerInfo info) {
        PlayerEventForwarder playerEventForwarder = this.videoView.mediaPlayerListener;
        if (info != null && playerEventForwarder != null) {
            playerEventForwarder.onInfoChanged(info);
        }
    }
}
