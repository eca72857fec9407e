/*
 * Host-supplied factory that provides the KvStorage implementation through a single creation
 * method.
 */
package com.norratra.ad.integration

import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.core.KvStorage
import com.norratra.ad.annotation.KeepAnnotation

@KeepSignature
@KeepAnnotation
interface ITMEAdKVFactoryProxy {
    /**
     * 此工厂类用于扩展KV存储实现，供贵司APP使用KV存储广告数据。
     */
    fun createTMEAdKVImpl(): KvStorage
}
