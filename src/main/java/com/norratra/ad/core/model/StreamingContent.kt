package com.norratra.ad.core.model

import com.norratra.ad.annotation.KeepAnnotation

/**
 * @property id 歌曲id
 * @property songMinSpaceNum 版权余量
 * @property album 专辑
 * @property songDuration 歌曲时长
 * @property songCanCommercialize 可商用状态
 * @property artists 歌手列表
 */
@KeepAnnotation
class StreamingContent constructor(
    val id: String = "",
    val sequence: Int = 0,
    val songMinSpaceNum: Int = 0,
    val album: Album = Album(),
    val songCanCommercialize: Int? = null,
    val songDuration: Int? = null,
    val artists: List<Artist> = emptyList()
)
