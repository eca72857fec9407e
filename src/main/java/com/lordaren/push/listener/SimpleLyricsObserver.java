package com.lordaren.push.listener;

import com.lordaren.push.observer.LyricsObserver;
import com.lordaren.push.v2.Lyric;
import com.lordaren.push.v2.Lyrics;

/**
 * No-op adapter for an observer of both playback and lyric events: a lyric result arrives as
 * {@link #onLyricsLoaded}, which does nothing until overridden.
 */
public abstract class SimpleLyricsObserver extends PlayerListener implements LyricsObserver {

    @Override
    public void onLyricsStatusChanged(Lyrics.LyricsStatus status, Lyric lyric, Lyric laidOut, boolean same) {
        onLyricsLoaded(status, lyric, laidOut, same);
    }

    /** A lyric was loaded (or failed to, by status) for the current song. */
    public void onLyricsLoaded(Lyrics.LyricsStatus lyricsStatus, Lyric oldLyrics, Lyric newLyrics, boolean changed) {
    }
}
