/*
 * Holds process-wide mask exposure state: the request sequences already seen and a lazily created
 * count store.
 */
@file:JvmName("MaskPriorityManager")

package com.norratra.ad.maskad

import java.util.Vector

/**
 * 已曝光的请求序号
 **/
@JvmField
val exposedReqSeqs = Vector<String>()

@JvmField
val store = lazy {
    MaskPriorityStore()
}
