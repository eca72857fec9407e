/*
 * Describes what plays around an ad slot: the slot type, the content source and an ordered list of
 * played items. It defaults to zeros and an empty list.
 */
package com.norratra.ad.tmead.core.model

import com.norratra.ad.base.annotation.KeepAnnotation

@KeepAnnotation
/**
 * 音频上下文
 */
class RequestAudioContext(
        /**
         * 广告位类型
         */
        var type: Int = 0,
        /**
         * 内容来源
         */
        var contentSource: Int = 0,
        /**
         * 播放内容列表
         */
        var contentList: List<RequestStreamingContent> = emptyList()
)
