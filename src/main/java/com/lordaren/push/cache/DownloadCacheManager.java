/*
 * Finds, names and deletes on-disk song caches and picks the cache a Music plays from. Full tracks
 * live under playCachePath and previews under auditionsCachePath, in files named
 * rid.<segments>.song or .dat; a dat file may have a sibling info file named after it with a
 * bitrate segment before .info. getCacheForMusic first scans the local directory through
 * findCacheByRid and drops a full track that falls under 97% of the server size. For full tracks
 * it then falls back to a cached anti-stealing result turned into a P2P entry by buildP2pCache,
 * and finally to Tp2pCacheManager.queryBestEntry.
 */
package com.lordaren.push.cache;

import android.text.TextUtils;

import cn.zenrevik.audio_player.utils.SendLog;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.util.FileDirUtils;
import cn.zenrevik.service.remote.downloader.antistealing.AntiStealingResult;

import com.blankj.utilcode.util.NetworkUtils;
import com.lordaren.push.antistealing.AntiStealingClient;
import com.lordaren.push.playback2.CacheMode;
import com.lordaren.push.playback2.AbstractDownloadDelegate.CacheSource;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.thread.KeyProvider;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.util.FileUtils;
import com.lordaren.push.util.IOUtils;
import com.lordaren.push.util.NumberUtil;
import com.lordaren.push.util.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DownloadCacheManager {
    /**
     * Chosen over auditionsCachePath by an isFull flag throughout; buildVccPath appends the rid
     * straight onto this string, so it needs a trailing separator for the file to land inside the
     * directory.
     */
    public static String playCachePath = FileDirUtils.getDirPath("playCache");
    public static String auditionsCachePath = FileDirUtils.getDirPath("playAuditionsCache");
    public static KeyProvider cacheThread;

    public static String getAuditionsCachePath() {
        return auditionsCachePath;
    }

    public static String getPlayCachePath() {
        return playCachePath;
    }

    /**
     * Returns a name segment, not a parent path. For a path ending in song or dat, that last
     * extension is stripped first, so /d/rid.20201.song yields 20201. Other paths yield their own
     * extension, and an empty input yields an empty string. The suffix test has no dot, so any
     * path ending in those letters counts.
     */
    public static String getCacheDirectory(String fullCachePath) {
        if (TextUtils.isEmpty(fullCachePath)) {
            return "";
        }
        if (fullCachePath.endsWith("song") || fullCachePath.endsWith("dat")) {
            String tempFilePath = FileUtils.stripExtension(fullCachePath);
            return FileUtils.getFileExtension(tempFilePath);
        }
        return FileUtils.getFileExtension(fullCachePath);
    }

    /**
     * The file sits beside pathName with its last extension replaced by .<bitrate>.info:
     * /d/rid.x.dat with bitrate 20201 becomes /d/rid.x.20201.info, the pattern findInfoFile and
     * getInfoValue look for. The bitrate goes only into the name; the contents get the mode and 0.
     */
    public static File createInfoFile(String pathName, CacheMode type, int bitrate) {
        StringBuilder builder = new StringBuilder(FileUtils.stripExtension(pathName));
        builder.append(".").append(bitrate).append(".").append("info");
        File file = new File(builder.toString());
        writeInfoFile(file, type, 0);
        return file;
    }

    /**
     * Reads the number back from the info file's name, not its contents: rid.x.20201.info loses
     * .info, and the remaining extension 20201 is parsed. No info file or an empty segment gives
     * 0; on a parse failure the Preconditions check is raised and, if it returns, 0 comes back.
     */
    public static int getInfoValue(String pathName) {
        File infoFile= findInfoFile(pathName);
        if (infoFile == null) {
            return 0;
        }
        String fileName = FileUtils.stripExtension(infoFile.getName());
        String s = FileUtils.getFileExtension(fileName);
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        int value = 0;
        try {
            value = NumberUtil.parseInt(s);
        } catch (NumberFormatException e) {
            Preconditions.checkWithMessage(false, "错误的info文件名");
        }
        return value;
    }

    /**
     * Lists rid.*.dat in the full or preview directory and returns the first file whose parsed
     * bitrate equals br exactly, or null. A file from buildVccPath, rid.20201.vcc.dat, matches br
     * 20201.
     */
    public static String findDatFile(CacheMode type, int br, String rid, boolean isFull) {
        String directory = isFull ?  playCachePath : auditionsCachePath;
        final String name = rid + ".*.dat";
        File[] files = FileUtils.findFilesByWildcard(directory, name);
        if (files == null || files.length == 0) {
            return null;
        }
        for (File f: files) {
            int bitrate = parseBitrateFromName(f.getName());
            if (bitrate == br) {
                return f.getPath();
            }
        }
        return null;
    }

    /**
     * Only song and dat files are accepted; a dat file's info companion is removed first, while
     * findInfoFile can still return it.
     */
    public static void removeCacheFile(String path) {
        if (isSongFile(path)) {
            FileUtils.deleteRecursively(path);
        } else if (isDatFile(path)) {
            deleteInfoFile(path);
            FileUtils.deleteRecursively(path);
        } else {
            Preconditions.checkWithMessage(false, path + "不是缓存文件");
        }
    }

    public static void deleteInfoFile(String pathName) {
        File infoFile = findInfoFile(pathName);
        if (infoFile != null) {
            infoFile.delete();
        }
    }

    /**
     * Runs on cacheThread's handler, so setCacheThread must have been called before this or
     * removeCacheAsync.
     */
    public static void clearAllCache() {
        // Wipes both directories outright, info files included, on the cache thread's handler.
        TaskScheduler.execute(cacheThread.getHandler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                FileUtils.deleteRecursively(getPlayCachePath());
                FileUtils.deleteRecursively(getAuditionsCachePath());
            }
        });
    }

    /**
     * Unlike removeCacheFile, any path is accepted with no song or dat check.
     */
    public static void removeCacheAsync(final String path) {
        TaskScheduler.executeAsync(cacheThread.getHandler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                deleteInfoFile(path);
                FileUtils.deleteRecursively(path);
            }
        });
    }

    /**
     * Searches the parent directory for the name without its last extension plus .*.info and takes
     * the first hit; a null listing gives null. When the data file no longer exists, that info
     * file is deleted as an orphan and null is returned, so a non-null result always belongs to a
     * data file that exists.
     */
    public static File findInfoFile(String pathName) {
        String parent = FileUtils.getParentPath(pathName);
        String name = FileUtils.getFileNameNoExtension(pathName);
        File[] files = FileUtils.findFilesByWildcard(parent, name + ".*.info");
        if (files == null) {
            return null;
        }
        if (!FileUtils.isPathExists(pathName)) {
            files[0].delete();
            return null;
        }
        return files[0];
    }

    /**
     * After the last extension is dropped, the bitrate is the segment between the first and second
     * dots: rid.20201.vcc.dat becomes rid.20201.vcc, then 20201.vcc, then 20201. rid.20201.dat
     * leaves 20201 with no second dot and gives 0, as do an empty rid, an empty segment or an
     * unparsable one.
     */
    public static int parseBitrateFromName(String fileName) {
        String filterName = FileUtils.getFileNameNoExtension(fileName);
        int begin = filterName.indexOf(".");
        if (begin > 0) {
            String temp = filterName.substring(begin + 1);
            int end = temp.indexOf(".");
            if (end > 0) {
                String bitrate = temp.substring(0, end);
                try {
                    return NumberUtil.parseInt(bitrate);
                } catch (Exception e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Exactly these three values pass; any other number, including the 0 from an unparsable name,
     * fails, which sends findCacheByRid down its at-least-as-high branch.
     */
    public static boolean isValidBitrate(int bitrate) {
        if (bitrate == 20201 || bitrate == 20900 || bitrate == 22000) {
            return true;
        }
        return false;
    }

    public static boolean isCacheFile(String filePath) {
        return isSongFile(filePath) || isDatFile(filePath);
    }

    /**
     * Plain suffix test without a dot; null gives false.
     */
    public static boolean isSongFile(String filePath) {
        return filePath != null ? filePath.endsWith("song") : false;
    }

    public static boolean isDatFile(String filePath) {
        return filePath != null ? filePath.endsWith("dat") : false;
    }

    /**
     * The old name's info file is deleted in every case, even when the names are equal and true
     * comes back without a move.
     */
    public static boolean renameCache(String oldName, String newName) {
        deleteInfoFile(oldName);
        if (oldName != null && oldName.equals(newName)) {
            return true;
        }
        return FileUtils.moveFile(oldName, newName, true, true);
    }

    public static void setCacheThread(KeyProvider thread) {
        cacheThread = thread;
    }

    /**
     * Skips the first long and takes the second, truncated to int; a missing file, any read error
     * or a negative value all give 0.
     */
    public static int readInfoBitrate(File file) {
        int bitrate = 0;
        if (file == null || !file.exists()) {
            return bitrate;
        }
        try {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                IOUtils.readLong(inputStream);
                long readLong = IOUtils.readLong(inputStream);
                bitrate = (int) readLong;
            } finally {
                inputStream.close();
            }
        } catch (Exception ignored) {}
        if (bitrate < 0) {
            bitrate = 0;
        }
        return bitrate;
    }

    public static void writeInfo(File recordFile, CacheMode type, int bitrate) {
        writeInfoFile(recordFile, type, bitrate);

    }

    /**
     * Overwrites the file with two ints, the mode's ordinal then the bitrate. A null file is a
     * no-op and an IOException is swallowed, so a failed write leaves no trace; a null type throws
     * NullPointerException, which is not caught.
     */
    public static void writeInfoFile(File infoFile, CacheMode type, int bitrate){
        if (infoFile == null) {
            return;
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(infoFile);
            try {
                IOUtils.writeInt(outputStream, type.ordinal());
                IOUtils.writeInt(outputStream, bitrate);
            } finally {
                outputStream.close();
            }
        } catch (IOException ignored) {}
    }

    public static CacheEntry getCacheForMusic(Music music, String tag) {
        final int bitrate = music.getBitrate();
        // With a null p2pAudioSourceId, only files whose bitrate fails isValidBitrate can match
        // here.
        CacheEntry cacheEntry = findCacheByRid(music.rid, bitrate, music.isFull(), null);
        if(cacheEntry != null && FileUtils.isPathExists(cacheEntry.path)){
            music.getFileSizes();
            if (music.isFull()){
                long fileSize = FileUtils.getFileSize(cacheEntry.path);
                String serverFileSize = music.getServerFileSize();
                long fullFileSize = (long) FileUtils.parseSizeOrZero(serverFileSize);
                // A finished full track must reach 97% of the server size: a server size of
                // 10,000,000 bytes needs 9,700,000, so 9,500,000 is rejected and logged with
                // percent 95. An unknown or zero server size skips the check.
                if(fullFileSize > 0 && fileSize < fullFileSize * 0.97){
                    // 实际fileSize 不足97%的fullFileSize 大小
                	int percent = 0;
                	try{
                		percent = (int)(fileSize * 100 / fullFileSize);
                	}catch(Exception e){}
                    SendLog.always("finishedCacheSizeDifferent",
                            "[localSize=" + fileSize + " fullSize=" + fullFileSize + " percent=" + percent + "%"
                                    + " serverSize=" + serverFileSize + " bitrate=" + music.getBitrate() + "]"
                                    + "|music:" + music.getName() + "|rid:" + music.rid );
                    // The short file is deleted only while online; offline it stays on disk but is
                    // still not used on this call.
                    if(NetworkUtils.isConnected()){
                    	FileUtils.deleteRecursively(cacheEntry.path);
                    }
                    cacheEntry = null;
                }
            }
        }

        String logSource = "本地有缓存";
        // 如果支持防盗链则优先p2p缓存
        boolean isFull = music.isFull();
        // Only full tracks fall back to P2P sources, and previews rely on the local scan alone.
        // The cached anti-stealing result is tried before the P2P database, and buildP2pCache also
        // records any hit there.
        if (isFull && cacheEntry == null) {
            AntiStealingResult antiStealingResult = AntiStealingClient.getCachedResult(music);
            if (antiStealingResult != null) {
                cacheEntry = buildP2pCache(music.rid, antiStealingResult);
                logSource = "使用防盗链缓存得到p2p缓存";
            }
        }
        if (isFull && cacheEntry == null) {
            // isEffect is passed in as queryBestEntry's isTry flag.
            cacheEntry = Tp2pCacheManager.getInstance().queryBestEntry(music.rid,
                    music.getBitrate(), music.isEffect());
            logSource = "使用p2p缓存";
        }
        if (cacheEntry != null && FileUtils.isPathExists(cacheEntry.path)) {
            PushLog.info("DownCacheMgr", logSource + " type:" + tag + " name:" + music.getName() +
                            " rid:" + music.rid + " aq:" + music.playQuality
                    + " bitrate：" + music.getBitrate() + " p2pAudioSourceId:" + cacheEntry.p2pAudioSourceId);
            // A P2P entry carries an ekey that is copied into the music; an entry from
            // findCacheByRid has none, so the music's key is left as it was.
            String key = cacheEntry.ekey;
			if (key != null) {
                music.setEKey(key);
            }
            return cacheEntry;
        }
        return null;
    }

    /**
     * The first listed file that matches wins. A file whose bitrate passes isValidBitrate matches
     * only on an exact bitrate with a non-empty p2pAudioSourceId. Any other parsed bitrate matches
     * when it is at least the requested one, so a request of 100 takes rid.200.x.song. The entry
     * holds only path and bitrate.
     */
    public static CacheEntry findCacheByRid(String rid, int bitrate, boolean isFull, String p2pAudioSourceId) {
    	// 搜索所有缓存
        String dirPath = isFull ? playCachePath : auditionsCachePath;
        String name = rid + "." + "*." + "song";
        File[] files = FileUtils.findFilesByWildcard(dirPath, name);
        if (files == null || files.length == 0) {
            return null;
        }
        CacheEntry cacheEntry = null;
        for (File f : files) {
        	int b = parseBitrateFromName(f.getName());
        	if (isValidBitrate(b)) {
        		if (b == bitrate && !TextUtils.isEmpty(p2pAudioSourceId)) {
                	// 精确匹配
        			cacheEntry = new CacheEntry();
                    cacheEntry.path = f.getPath();
                    cacheEntry.bitrate = b;
                    break;
                }
        	} else {
        		if (b >= bitrate) {
        			// 二级匹配
        			cacheEntry = new CacheEntry();
                    cacheEntry.path = f.getPath();
                    cacheEntry.bitrate = b;
                    break;
        		}
        	}
        }
        
        return cacheEntry;
    }

    /**
     * 使用防盗链结果构建p2p缓存
     * @param rid 歌曲rid
     * @param antiResult 防盗链
     * @return p2p缓存
     */
    public static CacheEntry buildP2pCache(String rid, AntiStealingResult antiResult) {
        // The bitrate is parsed before the empty-id check. A hit needs a non-empty source id and a
        // completed P2P file that exists; it is then saved through Tp2pCacheManager, which upserts
        // the row and mirrors it remotely.
        int bitrate = NumberUtil.parseInt(antiResult.bitrate);
        final String p2pAudioSourceId = antiResult.p2pAudioSourceId;
        if (TextUtils.isEmpty(p2pAudioSourceId)) {
            return null;
        }
        String path = P2PDownloadManager.getInstance().getCompletedResourcePath(p2pAudioSourceId);
        if (!TextUtils.isEmpty(path) && FileUtils.isPathExists(path)) {
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.path = path;
            cacheEntry.source = CacheSource.LOCAL_TP2P;
            cacheEntry.bitrate = bitrate;
            cacheEntry.ekey = antiResult.ekey;
            cacheEntry.isP2p = true;
            cacheEntry.p2pAudioSourceId = p2pAudioSourceId;
            // 保存p2pCache缓存
            Tp2pCacheManager.getInstance().saveEntry(rid, bitrate, path, antiResult.ekey, p2pAudioSourceId);
            return cacheEntry;
        }
        return null;
    }


    /**
     * Builds <dir><rid>.<bitrate>.vcc.dat: rid abc with bitrate 20201 gives abc.20201.vcc.dat,
     * whose bitrate parseBitrateFromName reads back. The path is returned only when that file
     * exists and is non-empty; otherwise the result is null.
     */
    public static String buildVccPath(String rid, AntiStealingResult antiResult, CacheMode type,boolean isFull) {
        StringBuilder builder = new StringBuilder(isFull ?  playCachePath : auditionsCachePath);
        builder.append(rid);
        builder.append(".");
        builder.append(antiResult.bitrate);
        builder.append(".").append("vcc");
        builder.append(".").append("dat");
        String vccPath = builder.toString();
        if (FileUtils.isPathExists(vccPath) && FileUtils.getFileSize(vccPath) > 0) {
            return vccPath;
        }
        return null;
    }
}
