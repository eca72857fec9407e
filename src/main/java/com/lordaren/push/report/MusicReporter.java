package com.lordaren.push.report;

import java.util.HashMap;
import java.util.Map;

/**
 * Music events for the tracking report: the artist effect (sound effect 6) was chosen for a song
 * by this artist.
 */
public final class MusicReporter {

    private MusicReporter() {
    }

    public static void reportArtist(String artist) {
        Map<String, Object> params = new HashMap<>();
        params.put("artist", artist == null ? "" : artist);
        PushSdk.reportEvent("music_artist_effect", params);
    }
}
