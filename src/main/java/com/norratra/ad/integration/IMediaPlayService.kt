/*
 * Preloads a video URL or creates a player for a source, each tagged with a play sequence.
 * createPlayer may return null.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
interface IMediaPlayService {

    fun preloadVideo(videoUrl: String, playSeq: String)

    fun createPlayer(sourceUrl: String, playSeq: String): IMediaPlayerProxy?
}
