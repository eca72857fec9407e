/*
 * Single callback through which DomainModeChecker reports the mode it has switched to.
 */
package com.norratra.ad.domain

import com.norratra.ad.domain.HostRegistry.DomainCallback

/**
 * @description 状态变更监听
 */
interface ModeChangeListener {
    fun onModeChanged(mode: DomainCallback)
}
