package com.lordaren.push.media;

/**
 * Kinds of media a play URL is fetched for; PlayUrlProcess keeps one instance per kind.
 */
public enum MediaType {
    MUSIC,
    MV
}
