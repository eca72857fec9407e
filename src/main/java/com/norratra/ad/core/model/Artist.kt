/*
 * Artist with an ID and a name, both empty by default.
 */
package com.norratra.ad.core.model

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
class Artist(
    val id: String = "",
    val name: String = ""
)
