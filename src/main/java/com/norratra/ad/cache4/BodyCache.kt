/*
 * Contract for storing RspBody responses per position id, flagging single bodies as cached or not,
 * and rendering a short text description of a body.
 */
package com.norratra.ad.cache4

import com.norratra.ad.tmead.core.madmodel.RspBody

interface BodyCache {
    fun addBody(posId: String, body: RspBody): Boolean
    fun fillCache(posId: String, body: RspBody?): Boolean
    fun isCached(body: RspBody?): Boolean
    fun markCached(body: RspBody?)
    fun markUncached(body: RspBody?)
    fun cacheBody(posId: String, body: RspBody?)
    fun getBody(posId: String): RspBody?
    fun describe(body: RspBody?): String
}
