/*
 * Process-wide map from a play sequence id to its last saved playback position. savePlayPosition
 * ignores null or empty ids, negative positions, and ids listed in seekingSequences, so a position
 * reported mid-seek never overwrites the stored one. getPlayPosition gives 0 when nothing is
 * stored.
 */
package com.norratra.ad.store

import android.text.TextUtils
import com.norratra.ad.log2.CoreLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 视频播放的缓存工具类，主要用于缓存上次播放的时间点等基本参数
 */
object VideoCache {
    private const val TAG = "VideoCache"
    private val playPositions = ConcurrentHashMap<String, Long>()

    // playSeq 是否正在seek过程中
    @JvmField
    val seekingSequences = CopyOnWriteArraySet<String>()

    @JvmStatic
    fun savePlayPosition(playSeq: String?, position: Long) {
        if (TextUtils.isEmpty(playSeq)) {
            CoreLog.w(TAG, "savePlayPosition, playSeq is empty.")
            return
        }
        if (position < 0) {
            CoreLog.w(TAG, "savePlayPosition, $playSeq, position < 0.")
            return
        }
        if (playSeq != null && seekingSequences.contains(playSeq)) {
            CoreLog.w(TAG, "savePlayPosition, playSeq is seeking. playSeq:$playSeq, position:$position")
            return
        }
        // The !! cannot fail here because TextUtils.isEmpty returns true for null.
        playPositions[playSeq!!] = if (position < 0) 0 else position
    }

    fun getPlayPosition(playSeq: String?): Long {
        if (TextUtils.isEmpty(playSeq)) {
            return 0
        }
        val pos = playPositions[playSeq] ?: 0L
        CoreLog.d(TAG, "get playSeq = $playSeq, pos=$pos")
        return pos
    }

    @JvmStatic
    fun removePlayPosition(playSeq: String?) {
        CoreLog.i(TAG, "remove playSeq = $playSeq")
        if (TextUtils.isEmpty(playSeq)) {
            return
        }
        playPositions.remove(playSeq)
    }

    internal val playSeqSet = CopyOnWriteArraySet<String>()

    // Other call forms of the methods above, as the video-top screen uses them.
    @JvmStatic
    fun get(playSeq: String?): Long = getPlayPosition(playSeq)

    @JvmStatic
    fun put(playSeq: String?, position: Long) = savePlayPosition(playSeq, position)
}
