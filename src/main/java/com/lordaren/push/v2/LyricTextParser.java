package com.lordaren.push.v2;

/**
 * Parses lyric text of one format; null when the text holds no lyric.
 */
public interface LyricTextParser {
    Lyric parse(String text);
}
