/*
 * Builds the request URL for a track through SongUrlBuilder and turns the JSON reply into an
 * AntiStealingResult, returning null when the reply is empty or cannot be read.
 */
package com.lordaren.push.antistealing;

import android.text.TextUtils;

import cn.zenrevik.service.remote.downloader.antistealing.AntiStealingResult;

import com.lordaren.push.cache.CacheRequest;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.util.SongUrlBuilder;

import java.util.Map;

public class DefaultLoader implements Loader {

    public static String lastMusicName = "";
    public static int nameFixCount = 0;

    @Override
    public String makeUrl(CacheRequest task, Map<String, Object> extras) {
        if (task == null) {
            PushLog.debug("MusicAntiStealing", "makeUrl task is null");
            return "";
        }
        String musicName = null;
        if (task.music != null) {
            musicName = task.music.getName();
        }
        // Counts at most 10 changes of track name among tracks with an empty rid, in static fields
        // shared by every instance; the URL below is built the same way either way.
        if (task.music != null && TextUtils.isEmpty(task.music.rid) && nameFixCount < 10 && (lastMusicName != null) && (!lastMusicName.equals(task.music.getName()))) {
            nameFixCount++;
            lastMusicName = task.music.getName();
        }
        // task.cacheMode must be non-null here, since toString is called on it.
        PushLog.debug("MusicAntiStealing", "MusicName:" + musicName + "  task type:" + task.cacheMode.toString());
        return SongUrlBuilder.buildAudioUrl(task.music, extras);
    }

    @Override
    public AntiStealingResult parseResult(String result) {
        if (TextUtils.isEmpty(result)) return null;
        PushLog.debug("MusicAntiStealing", "AntiStealingResult " + result);
        AntiStealingResult ret = null;
        try {
            JsonObject resultJson = JsonParser.parseString(result).getAsJsonObject();
            int resultCode = resultJson.get("code").getAsInt();
            if (resultCode == 200) {
                ret = new Gson().fromJson(resultJson.get("data").toString(), AntiStealingResult.class);
                ret.code = resultCode;
            } else {
                PushLog.error("MusicAntiStealing", "防盗链请求失败：" + result);
                ret = new AntiStealingResult();
                ret.code = resultCode;
                ret.msg = resultJson.get("msg").getAsString();
            }
        } catch (Exception e ) {
            e.printStackTrace();
        }
        return ret;
    }
}
