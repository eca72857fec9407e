/*
 * Pairs an ad id with the platform it belongs to for preloading, and both default to empty
 * strings.
 */
package com.norratra.ad.tmead.core.model

import com.norratra.ad.base.annotation.KeepAnnotation

@KeepAnnotation
data class Preload(

    /**
     *  站点广告为站点id，专辑广告为专辑id
     */
    var adId: String = "",

    /**
     *  站点广告为siteset，专辑广告为album
     */
    var platform: String = "",

    ) {
    /**
     * Replaces the generated data-class text with the same two fields in a fixed format.
     */
    override fun toString(): String {
        return "Preload(adId='$adId', platform='$platform')"
    }
}
