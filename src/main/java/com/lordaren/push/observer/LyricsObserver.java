package com.lordaren.push.observer;

import com.lordaren.push.v2.Lyric;
import com.lordaren.push.v2.Lyrics;

import java.util.Map;

/**
 * Lyric events, delivered under {@link EventKey#OBSERVER_LYRICS}: Dart reports where the current
 * song's lyric file is (onLyricsInfo: rid, isMv, lyricStatus, lyricPath), and the lyric loader
 * reports the result (onLyricsStatusChanged: status, the parsed lyric, its laid-out form, whether
 * it is the lyric shown already).
 */
public interface LyricsObserver {
    default void onLyricsInfo(Map<String, Object> info) {
    }

    default void onLyricsStatusChanged(Lyrics.LyricsStatus status, Lyric lyric, Lyric laidOut, boolean same) {
    }
}
