/*
 * Holds the PlayMusicImpl it was built for and implements TemporaryPlaylistObserver without
 * overriding anything.
 */
package com.lordaren.push.playback;

import com.lordaren.push.observer.TemporaryPlaylistObserver;

public final class PlaylistChangeObserver implements TemporaryPlaylistObserver {
    public final PlayMusicImpl playMusic;

    public PlaylistChangeObserver(PlayMusicImpl playMusic) {
        this.playMusic = playMusic;
    }
}
