/*
 * Builds an audio playback request URL for a Music item. Missing format and bitrate are filled in
 * from the play quality. The user's uid and token, a timestamp, caller parameters and the track's
 * own parameters are merged into one query map, and the values are URL-encoded. The finished URL
 * is passed through KpkUtil.kpk, and that result is returned.
 */
package com.lordaren.push.util;

import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.base.utils.KpkUtil;
import cn.zenrevik.player.bean.Music;

import com.lordaren.push.log.PushLog;
import com.lordaren.push.remote3.UserManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SongUrlBuilder {

    public static String buildAudioUrl(Music music, Map<String, Object> playMap) {
        String rid = music.rid;
        String format = music.getFormat();
        int br = music.getBitrate();

        // Without format or bitrate, derive both from the play quality
        if (TextUtils.isEmpty(format) || br == 0) {
            // Qualities not listed here leave format and bitrate as read from the music, so an
            // unmatched quality can send an empty format or a bitrate of 0.
            switch (music.playQuality) {
                case 1:
                    format = "mp3";
                    br = 128;
                    break;
                case 2:
                    format = "mp3";
                    br = 320;
                    break;
                case 3:
                case 4:
                    format = "flac";
                    br = 2000;
                    break;
                case 5:
                    format = "mflac";
                    br = 20201;
                    break;
                case 6:
                    format = "mflac";
                    br = 20900;
                    break;
                case 8:
                    format = "flac";
                    br = 4000;
                    break;
            }
        }

        // The path is appended with no separator, so any slash must come from the base URL.
        String host = UserManager.getInstance().getBaseUrl() + V2_AUDIO_URL;
        Map<String, Object> maps = new HashMap<>();
        maps.put("uid", UserManager.getInstance().getUid());
        maps.put("token", UserManager.getInstance().getToken());
        maps.put("timestamp", System.currentTimeMillis());
        // Put order sets precedence: playMap can override uid, token and timestamp, the musicId,
        // format and br puts below override playMap, and music.getParams() overrides everything.
        if (playMap != null) {
            maps.putAll(playMap);
        }
        maps.put("musicId", rid);
        maps.put("format", format);
        // For quality 2 this gives "320kmp3".
        maps.put("br", br + "k" + format);
        if (music.isBackingTrackModeOpen()) {
            maps.put("bc", 1);
        }
        try {
            String aiOp = UserManager.getInstance().getAiOp();
            if (aiOp != null && !aiOp.isEmpty()) {
                // This value is encoded here and again by Uri.encode in the loop below, so it is
                // sent encoded twice; if encoding throws, the parameter is just left out.
                maps.put("aiOp", URLEncoder.encode(aiOp, "utf-8"));
            }
        } catch (Exception e) {
            PushLog.debug("getSongUrl", "aiOp:" + e.getMessage());
        }

        maps.putAll(music.getParams());

        StringBuilder builder = new StringBuilder();
        int i = 0;
        // HashMap has no fixed order, so parameter order can differ between calls. Keys are
        // appended unencoded, and each value must be non-null for toString.
        for (Map.Entry<String, Object> entry : maps.entrySet()) {
            String key = entry.getKey();
            String value = Uri.encode(entry.getValue().toString());
            if (i > 0) {
                builder.append("&");
            }
            builder.append(key);
            builder.append("=");
            builder.append(value);
            i++;
        }

        host = host + "?" + builder;

        return KpkUtil.kpk(host);
    }

    private static final String V2_AUDIO_URL = "play/music/v2/audioUrl";
}
