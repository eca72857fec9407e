/*
 * Reads and removes the play position that VideoCache keeps for a play sequence, passing each call
 * straight through.
 */
package com.norratra.ad.integration.util

import com.norratra.ad.store.VideoCache
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
object OuterVideoCacheUtil {



    fun getPlayPosition(playSeq: String?): Long {
        return VideoCache.getPlayPosition(playSeq)
    }


    fun clearPosition(playSeq: String?){
        VideoCache.removePlayPosition(playSeq)
    }
}
