package com.lordaren.push.lyric2;

import com.lordaren.push.audio.AudioListener;
import com.lordaren.push.v2.Lyric;
import com.lordaren.push.v2.Lyrics;

/**
 * Holds the current song's lyric: the parsed lyric, its laid-out form, and the search state.
 */
public interface LyricController extends AudioListener {

    void applyState(Lyrics.LyricsStatus status, Lyric lyric, Lyric laidOut, boolean force);

    Lyric getCurrent();

    Lyric getModel();

    Lyrics.SearchState getState();

    void setLevel(int maxLines);
}
