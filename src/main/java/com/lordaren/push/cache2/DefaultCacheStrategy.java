package com.lordaren.push.cache2;

import android.text.TextUtils;

import cn.zenrevik.player.util.FileDirUtils;

import com.lordaren.push.cache.CacheRequest;
import com.lordaren.push.cache.DownloadCacheManager;
import com.lordaren.push.cache.P2PDownloadManager;
import com.lordaren.push.antistealing.DefaultLoader;
import com.lordaren.push.antistealing.Loader;
import com.lordaren.push.util.Preconditions;

import java.util.Locale;

public class DefaultCacheStrategy implements CacheStrategy {
    public static final String playCacheDir = FileDirUtils.getDirPath("playCache");
    public static final String auditionCacheDir = FileDirUtils.getDirPath("playAuditionsCache");

    @Override
    public Loader createLoader(CacheRequest request) {
        return new DefaultLoader();
    }

    @Override
    public boolean moveToFinal(CacheRequest request) {
        // A temp file that already lies in the P2P cache directory is itself the final file, so it
        // becomes the final path and no rename is needed.
        if (!TextUtils.isEmpty(request.tempPath) && P2PDownloadManager.getInstance().isInCacheDir(request.tempPath)) {
            request.finalPath = request.tempPath;
            return true;
        }
        // Otherwise the download is done only once the temp file is renamed to the final path.
        return DownloadCacheManager.renameCache(request.tempPath, request.finalPath);
    }

    @Override
    public String buildFinalPath(CacheRequest request) {
        // Only called before a final path is set; a request that already has one fails the check.
        Preconditions.checkArgument(TextUtils.isEmpty(request.finalPath));
        // The name is dir + rid + bitrate + "vcc" + "song", e.g. rid 123 at 320 gives
        // "<dir>123.320.vcc.song". Full-song requests use the play cache and others use the
        // audition cache.
        return String.format(Locale.CHINA, "%s%s.%d.%s.%s",
                request.full ? playCacheDir : auditionCacheDir,
                request.music.rid, request.bitrate, "vcc", "song");
    }

    @Override
    public String buildTempPath(CacheRequest request) {
        // Same naming as the song path with a "dat" suffix, so both files of one track share a
        // prefix.
        return String.format(Locale.CHINA, "%s%s.%d.%s.%s",
                request.full ? playCacheDir : auditionCacheDir,
                request.music.rid, request.bitrate, "vcc", "dat");
    }
}
