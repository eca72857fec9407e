/*
 * Holds the id and name of a content item's album, and RequestStreamingContent defaults to an
 * empty instance.
 */
package com.norratra.ad.tmead.core.model

import com.norratra.ad.base.annotation.KeepAnnotation

@KeepAnnotation
class RequestAlbum(
        /**
         * 专辑/电台/场景id
         */
        var id: String = "",
        /**
         * 专辑/电台/场景 名字
         */
        var name: String = ""
)
