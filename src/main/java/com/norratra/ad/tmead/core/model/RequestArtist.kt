/*
 * Holds the id and name of one artist on a RequestStreamingContent, and both default to empty.
 */
package com.norratra.ad.tmead.core.model

import com.norratra.ad.base.annotation.KeepAnnotation

@KeepAnnotation
class RequestArtist(
        var id: String = "",
        var name: String = ""
)
