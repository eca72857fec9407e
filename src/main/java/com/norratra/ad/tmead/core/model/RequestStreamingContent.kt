/*
 * Describes one played item, nesting its artists as RequestArtist and its album as RequestAlbum.
 */
package com.norratra.ad.tmead.core.model

import com.norratra.ad.base.annotation.KeepAnnotation

/**
 * Most fields default to zero or empty. songCanCommercialize and songDuration are read-only and
 * default to null, so a missing value stays distinct from zero.
 */
@KeepAnnotation
/**
 * 播放内容
 */
class RequestStreamingContent(
        /**
         * contentId
         */
        var id: String = "",
        /**
         * 音频增序
         */
        var sequence: Int = 0,
        /**
         * 歌曲空间数
         */
        var songMinSpaceNum: Int = 0,
        /**
         * 歌手
         */
        var artists: List<RequestArtist> = emptyList(),
        /**
         * 歌曲可打星歌曲标识
         */
        val songCanCommercialize: Int? = null,
        /**
         * 歌曲时长
         */
        val songDuration: Int? = null,
        /**
         * 专辑
         */
        var album: RequestAlbum = RequestAlbum()
)
