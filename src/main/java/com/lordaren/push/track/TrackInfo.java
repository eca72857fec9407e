package com.lordaren.push.track;

/**
 * Facts about the playing track that the notification and media session show besides the music itself
 * (the artist line, which LocalService refreshes in ZPLY quality mode).
 */
public final class TrackInfo {
    private static volatile String artist = "";

    private TrackInfo() {
    }

    public static void setArtist(String value) {
        artist = value == null ? "" : value;
    }

    public static String getArtist() {
        return artist;
    }
}
