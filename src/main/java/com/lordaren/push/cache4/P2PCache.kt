/*
 * Keeps an in-memory record of cached song files in cachedFiles, keyed first by rid and then by
 * bitrate. When AppManager.isDebug() is true at companion init, the single-thread executor fills
 * that map from the v3_cachepathmusicfiles table. Because that load runs in the background, the
 * map fills some time after init. findCachedEntry, updateEntry, cacheFile and removeEntry all read
 * or change the same companion-level map. findCachedEntry also checks that the files still exist,
 * and drops stale entries both through the remote service and through removeEntry.
 */
package com.lordaren.push.cache4

import com.lordaren.push.app.AppManager
import com.lordaren.push.cache.Tp2pCacheManager
import com.lordaren.push.remote.RemoteConnection
import com.lordaren.push.util.CursorUtils
import com.lordaren.push.util.FileUtils
import com.lordaren.push.util.Preconditions
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class P2PCache : Tp2pCacheManager() {
    /**
     * Mutable record for one cached file; cacheTime is the finish time passed to cacheFile, or the
     * current time set by updateEntry.
     */
    class CacheResult {
        var rid: String? = null
        var bitrate = 0
        var path: String? = null
        var cacheTime: Long = 0
        var p2pAudioSourceId: String? = null
    }

    companion object {
        val instance = P2PCache()

        // 保留所有的歌曲缓存记录 rid -> bitrate
        var cachedFiles = HashMap<String, HashMap<Int, CacheResult>>()

        /**
         * One thread with an unbounded queue, so submitted tasks run one at a time in submission
         * order.
         */
        val executor: ExecutorService = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue()) { r -> Thread(r) }

        init {
            if (AppManager.isDebug()) {
                // Submitted rather than run inline, so the companion init returns before the
                // database is read.
                executor.submit { initCache() }
            }
        }

        private fun initCache() {
            instance.loadFromDatabase()
        }
    }

    /**
     * Returns null unless isDebug. It scans only bitrates strictly above the requested one: a
     * request for 128 with entries 128, 192 and 320 looks at 192 and 320. An entry qualifies only
     * if its path exists, it has a p2pAudioSourceId, and the finished P2P path for that id exists.
     * If several qualify, the last one in HashMap iteration order is returned. Exceptions for an
     * entry are swallowed.
     */
    fun findCachedEntry(rid: String, bitrate: Int): CacheResult? {
        if (!AppManager.isDebug()) return null

        val rst = cachedFiles[rid] ?: return null

        // Removals are collected and applied after the loop, because removing from rst during
        // forEach would throw ConcurrentModificationException.
        val needRemove = ArrayList<Pair<String, Int>>()
        var outCache: CacheResult? = null
        rst.forEach {
            if (it.key > bitrate) {
                try {
                    if (!FileUtils.isPathExists(it.value.path)) {
                        RemoteConnection.getInstance().remoteService.removeEntry(rid, bitrate)
                        needRemove.add(rid to bitrate)
                        return@forEach
                    }
                    val p2p = it.value.p2pAudioSourceId
                    if (p2p != null) {
                        val finishPath = RemoteConnection.getInstance().remoteService.getFinishP2pFilePath(p2p)
                        if (FileUtils.isPathExists(finishPath).not()) {
                            RemoteConnection.getInstance().remoteService.removeEntry(rid, bitrate)
                            needRemove.add(rid to bitrate)
                            return@forEach
                        }
                        outCache = it.value
                    }
                } catch (e: Exception) {}
            }
        }
        needRemove.forEach {
            instance.removeEntry(it.first, it.second)
        }
        return outCache
    }

    /**
     * Stores a new record, replacing any record with the same rid and bitrate; unlike updateEntry
     * it does not check isDebug.
     */
    fun cacheFile(rid: String, bitrate: Int, path: String, finishTime: Long, p2pAudioSourceId: String) {
        val cache = CacheResult().also {
            it.rid = rid
            it.bitrate = bitrate
            it.path = path
            it.p2pAudioSourceId = p2pAudioSourceId
            it.cacheTime = finishTime
        }
        storeEntry(rid, bitrate, cache)
    }

    /**
     * Reads all rows newest first, deletes rows whose file is missing, and loads the rest into the
     * map. database, openHelper and whereRidBitrate come from the superclass.
     */
    private fun loadFromDatabase() {
        val db = database
        if (db == null || db.isOpen.not()) {
            Preconditions.check(false)
            return
        }
        db.beginTransaction()
        try {
            val cursor = db.query("v3_cachepathmusicfiles",
                    null, null,
                    null, null, null,"cachetime desc", null)
            try {
                while (cursor.moveToNext()) {
                    val bitrate: Int = CursorUtils.getInt(cursor, "bitrate")
                    val rid = CursorUtils.getString(cursor, "rid")
                    val path = CursorUtils.getString(cursor, "file")
                    if (FileUtils.isPathExists(path).not()) { // 文件已经不存在了
                        db.delete("v3_cachepathmusicfiles", whereRidBitrate, arrayOf(rid.toString(), bitrate.toString()))
                        continue
                    }
                    val finishTime = CursorUtils.getLong(cursor, "cachetime")
                    val p2pId = CursorUtils.getString(cursor, "p2pAudioSourceId")
                    // A null rid, path or p2pAudioSourceId throws here. The catch then skips
                    // setTransactionSuccessful, so endTransaction rolls back the row deletions,
                    // while rows already loaded stay in the map.
                    cacheFile(rid!!, bitrate, path!!, finishTime, p2pId!!)
                }
            } finally {
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Preconditions.logException(false, e)
        } finally {
            // The database and its open helper are closed once the load finishes.
            db.endTransaction()
            db.close()
            openHelper?.close()
        }
    }

    /**
     * Upserts the record. It reuses an existing object, so callers holding an earlier result see
     * the new path, id and current timestamp.
     */
    fun updateEntry(rid: String, bitrate: Int, path: String, p2pAudioSourceId: String) {
        if (!AppManager.isDebug()) {
            return
        }
        var cachedFile = cachedFiles[rid]?.get(bitrate)
        if (cachedFile == null) {
            cachedFile = CacheResult()
        }
        cachedFile.let {
            it.rid = rid
            it.bitrate = bitrate
            it.path = path
            it.p2pAudioSourceId = p2pAudioSourceId
            it.cacheTime = System.currentTimeMillis()
        }
        storeEntry(rid, bitrate, cachedFile)
    }

    /**
     * Removes one bitrate and drops the rid key once no bitrates are left; an unknown rid only
     * removes an absent key.
     */
    fun removeEntry(rid: String, bitrate: Int) {
        var bitrates = cachedFiles[rid]

        bitrates?.remove(bitrate)

        if (bitrates == null || bitrates.isEmpty()) {
            cachedFiles.remove(rid)
        }
    }

    private fun storeEntry(rid: String, bitrate: Int, cachedFile: CacheResult) {
        // Creates the inner map on the first bitrate for a rid; putting it back when it already
        // exists changes nothing.
        var entries = cachedFiles[rid]
        if (entries == null) {
            entries = HashMap()
        }
        entries[bitrate] = cachedFile
        cachedFiles[rid] = entries
    }
}
