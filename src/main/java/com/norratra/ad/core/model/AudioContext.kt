/*
 * Describes the audio being played by its kind, its content source and a list of streaming content
 * items.
 */
package com.norratra.ad.core.model

import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.KeepAnnotation

@KeepSignature
@KeepAnnotation
class AudioContext(
    var type: Int = AudioType.UNKNOWN,
    var contentSource: Int = ContentSource.UNKNOWN,
    var contentList: List<StreamingContent> = emptyList()
) {
    @KeepAnnotation
    object AudioType {
        /** 未识别 */
        const val UNKNOWN = 0
        /** 长音频 */
        const val LONG_AUDIO = 1
        /** 音乐 */
        const val MUSIC = 2
    }

    @KeepAnnotation
    object ContentSource {
        /** 未识别 */
        const val UNKNOWN = 0
        const val KUWO_TINGSHU = 1
        const val QQ_MUSIC = 2
        const val KUWO_MUSIC = 3
        const val KUGOO_MUSIC = 4
    }
}
