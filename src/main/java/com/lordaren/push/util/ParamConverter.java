package com.lordaren.push.util;

import com.lordaren.push.thumbplayer.PlayerMessages.DownloadParamMessage;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

/**
 * Turns values decoded from Flutter channel messages into the player's types: numbers may arrive as Integer,
 * Long or Double, or as decimal text; an absent value becomes 0.
 */
public final class ParamConverter {
    private ParamConverter() {
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            return (long) Double.parseDouble((String) value);
        }
        return 0L;
    }

    public static int toInt(Object value) {
        return (int) toLong(value);
    }

    public static float toFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            return Float.parseFloat((String) value);
        }
        return 0f;
    }

    /** Copies a preload's download parameters from Dart's message; absent numbers become 0. */
    public static TPDownloadParamData toDownloadParamData(DownloadParamMessage model) {
        TPDownloadParamData data = new TPDownloadParamData(model.getDownloadFileID(), toInt(model.getDlType()));
        data.setUrl(model.getUrl());
        data.setUrlCdnidList(model.getUrlCdnidList());
        data.setExtInfoMap(model.getExtInfoMap());
        data.setFileDuration(toLong(model.getFileDuration()));
        data.setPreloadSize(toLong(model.getPreloadSize()));
        data.setPreloadDuration(toLong(model.getPreloadDuration()));
        return data;
    }
}
